/*
 * Carries one scanned photo's file facts, the details of its similarity match and whether the user
 * selected it.
 */
package app.toolbox.full.clean;

public final class PhotoItem {
    /**
     * 名称
     */
    public String name;

    /**
     * Milliseconds from the EXIF capture time, or the file's last-modified time when no EXIF date
     * can be read.
     */
    public long dateTaken = 0;
    /**
     * 大小
     * */
    public long size;
    /**
     * 路径
     * */
    public String path;
    /**
     * 照片方向
     * 在EXIF中使用Orientation标记
     * Orientation可以是1~8八个数字中的一个，1表示被拍摄物体处于正常的位置，
     * 2表示被拍摄图片是一个正向翻转（flip）；
     * 3表示被拍摄物体正好被倒置（旋转180°）；
     * 4表示被拍摄物体被倒置了（旋转180°）却又被正向翻转了（flip）；
     * 5表示当前被拍摄图片有一个顺时针90°的旋转并且被正向翻转（flip）了；
     * 6表示当前被拍摄图片有一个顺时针90°的旋转；
     * 7表示当前被拍摄图片有一个顺时针旋转270°在被正向翻转（flip）了；
     * 8表示当前被拍摄图片有一个顺时针旋转270°；
     * */
    public int orientation;

    /**
     * Holds the media id string returned by the scanner's lookup; when it is not empty it is
     * parsed as a long into the fingerprint record.
     */
    public String hash = "";

    /**
     * Copied from the fingerprint's definition value; the highest one in a group picks the best
     * photo.
     */
    public double similarity;


    /**
     * Set on the one photo per group that is kept unselected and moved to the front.
     */
    public boolean best;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 选中
     * */
    public boolean selected = false;


    /**
     * Set equal to dateTaken by the scanner and used to measure the time gap between two photos.
     */
    private long timestamp;

    public PhotoItem() {
    }


    public String getPath() {
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void toggleSelected() {
        setSelected(!selected);
    }
}
