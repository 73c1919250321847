/*
 * Holds one image's fingerprint data as stored in a table row: two fingerprint strings, a
 * definition value, media id, modification time, file name and a similar count.
 */
package app.toolbox.full.clean.similar;

public class SimilarFingerRecord {
    public String aveFinger;
    public String colorFinger;
    public int similarCount;
    /**
     * -1 marks a record without a media id. The three-argument constructor leaves this value, and
     * SimilarFingerDao.saveAll skips such records.
     */
    public long mediaId = -1;
    public long lastModified;
    public String fileName;
    public double definition;

    public SimilarFingerRecord(String file, String colorFinger, String aveFinger, double definition, long mediaId, long lastModify, int isSimilar) {
        this.mediaId = mediaId;
        this.colorFinger = colorFinger;
        this.aveFinger = aveFinger;
        this.lastModified = lastModify;
        this.similarCount = isSimilar;
        this.fileName = file;
        this.definition = definition;
    }

    public SimilarFingerRecord(String colorFinger, String aveFinger, double definition) {
        this.colorFinger = colorFinger;
        this.aveFinger = aveFinger;
        this.definition = definition;
    }

    @Override
    public String toString() {
        return "PicSimilarFingerCache [id=" + this.mediaId + ", lastModified=" + this.lastModified + ", colorAlgoFinger=" + this.colorFinger + ", aveAlgoFinger=" + this.aveFinger + "]";
    }
}
