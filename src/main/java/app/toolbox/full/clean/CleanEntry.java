/*
 * Holder for a name, path, summary and size, set once by the constructor and exposed through
 * getters only.
 */
package app.toolbox.full.clean;

public class CleanEntry {
    public CleanEntry(String name, String path, String summary, String state, long size, int level,
            int progress) {
    	this.name = name;
    	this.path = path;
    	this.summary = summary;
    	this.size = size;
    }
	public String getSummary() {
        return summary;
    }
	private String summary;
    public String getName() {
        return name;
    }
    private String name;
	private long size;
    public long getSize() {
        return size;
    }
    private String path;
    public String getPath() {
        return path;
    }
    
}
