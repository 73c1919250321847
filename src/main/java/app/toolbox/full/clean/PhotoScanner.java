/*
 * Finds photos under the external storage DCIM folder on a background thread and groups
 * near-duplicates. startScan stops any running pass, then a new thread takes the shared lock, sets
 * scanning and runs runScan: clear results, walk the folders into photos, group them and sort the
 * groups by date. It then calls the listener. The volatile scanning flag is read in every loop, so
 * stop() ends a pass early with partial results. Fingerprints are loaded from and saved to the
 * similar-finger store, and SimilarityManager decides recency, size closeness and fingerprint
 * likeness.
 */
package app.toolbox.full.clean;

import android.content.ContentResolver;
import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.toolbox.full.clean.similar.SimilarFingerDao;
import app.toolbox.full.clean.similar.SimilarFingerDbHelper;
import app.toolbox.full.clean.similar.SimilarFingerRecord;
import app.toolbox.full.clean.similar.SimilarityManager;

import com.jaldatra.base.AppConfig;

import core.util.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 照片扫描器
 * 1、直接在DCIM下遍历
 * 2、规则：过滤掉小于50kb的图片
 * 3、按时间、大小和指纹将相似照片分组
 */
public class PhotoScanner {

    private final static String TAG = "f";

    /**
     * Stays null until the first qualifying file is found, and clearResults sets it back to null.
     */
    private ArrayList<PhotoItem> photos;

    /**
     * Null until the first group of two or more photos is formed, so getGroups can return null.
     */
    private ArrayList<PhotoGroup> groups;

    /**
     * Fingerprint records keyed by file name only, so two files with the same name in different
     * folders share one record.
     */
    private HashMap<String, SimilarFingerRecord> fingerprints;

    /**
     * Static monitor that runs scan threads one at a time; a new pass waits until the previous one
     * releases it.
     */
    private static byte[] LOCK = new byte[0];

    private SimilarityManager matcher;

    /**
     * Written by stop() and by the scan thread from different threads, hence volatile; every scan
     * loop stops once it reads false.
     */
    private volatile boolean scanning = false;

    private static PhotoScanner instance;

    private Context appContext;

    private ScanListener listener;

    private PhotoScanner(Context context) {
        appContext = context.getApplicationContext();
        matcher = new SimilarityManager();
    }

    private void groupPhotos(List<PhotoItem> photos) {
        if (photos == null || photos.size() == 0) {
            return;
        }
        if (fingerprints != null) {
            fingerprints.clear();
        }
        // Collects only records computed during this pass, so saveAll at the end writes just the
        // new ones.
        HashMap<String, SimilarFingerRecord> fingerprintsNew = new HashMap<String, SimilarFingerRecord>();

        ContentResolver resolver = AppConfig.getAppContext().getContentResolver();
        // Marks a photo once it joins a group or its fingerprint fails, so later outer and inner
        // passes skip it.
        boolean[] grouped = new boolean[photos.size()];

        SimilarFingerDao dao = SimilarFingerDbHelper.getInstance(AppConfig.getAppContext()).getDao();
        fingerprints = dao.loadAll();

        for (int i = 0; i < photos.size() && scanning; i++) {
            if (grouped[i]) {
                continue;
            }
            PhotoItem left = photos.get(i);
            SimilarFingerRecord leftFingerprint = fingerprints.get(left.name);
            if (leftFingerprint == null) {
                Log.d("Finger", left.name + "is null");
                // Asks the content resolver for the photo's media id before computing the
                // fingerprint.
                left.hash = matcher.queryMediaId(resolver, left.getPath());
                leftFingerprint = matcher.fingerprintFor(left);
                //如果签名为空，则使用签名错误模板赋值，下回走缓存，不再进行对象生成
                if (leftFingerprint == null) {
                    SimilarFingerRecord fingerprintFail = new SimilarFingerRecord("fail_exception", "fail_exception" ,0);
                    fingerprintFail.fileName = left.name;
                    fingerprints.put(left.name, fingerprintFail);
                    fingerprintsNew.put(left.name, fingerprintFail);
                    // Marking the failed photo as grouped keeps it out of every group in this
                    // pass.
                    grouped[i] = true;
                    continue;
                }
                leftFingerprint.fileName = left.name;
                if(!TextUtils.isEmpty(left.hash)){
                    leftFingerprint.mediaId = Long.parseLong(left.hash);
                }
                fingerprints.put(left.name, leftFingerprint);
                fingerprintsNew.put(left.name, leftFingerprint);
            }

            left.similarity = leftFingerprint.definition;

            PhotoGroup group = new PhotoGroup();
            ArrayList<PhotoItem> groupPhotos = new ArrayList<>();
            long sizeAll = left.size;
            groupPhotos.add(left);


            // Only later photos are compared; each earlier one is already grouped or has had its
            // own turn as the outer photo.
            for (int j = i + 1; j < photos.size() && scanning; j++) {
                if (grouped[j]) {
                    continue;
                }
                PhotoItem right = photos.get(j);
                SimilarFingerRecord rightFingerprint = fingerprints.get(right.name);
                if (rightFingerprint == null) {
                    right.hash = matcher.queryMediaId(resolver, right.getPath());
                    rightFingerprint = matcher.fingerprintFor(right);
                    //如果签名为空，则使用签名错误模板赋值，下回走缓存，不再进行对象生成
                    if (rightFingerprint == null) {
                        SimilarFingerRecord fingerprintFail = new SimilarFingerRecord("fail_exception", "fail_exception" ,0);
                        fingerprintFail.fileName = right.name;
                        fingerprints.put(right.name, fingerprintFail);
                        fingerprintsNew.put(right.name, fingerprintFail);
                        grouped[j] = true;
                        continue;
                    }
                    rightFingerprint.fileName = right.name;
                    if(!TextUtils.isEmpty(right.hash)){
                        rightFingerprint.mediaId = Long.parseLong(right.hash);
                    }
                    fingerprints.put(right.name, rightFingerprint);
                    fingerprintsNew.put(right.name, rightFingerprint);
                }

                right.similarity = rightFingerprint.definition;


                // Absolute gap in milliseconds between the two timestamps, which equal each
                // photo's dateTaken.
                long intervalMillis = Math.abs(left.getTimestamp() - right.getTimestamp());
                if (matcher.isRecent(intervalMillis)) {

                    float relativeSize = matcher.sizeDifferenceRatio(left, right);
                    // Size closeness and fingerprint likeness are both required, and they are
                    // checked only after the time gap passes the recency test.
                    if (matcher.isSmallDifference(relativeSize)
                            && matcher.isSimilarFingers(leftFingerprint.aveFinger, rightFingerprint.aveFinger)) {
                        grouped[j] = true;
                        sizeAll += right.size;

                        groupPhotos.add(right);

                        // Chains the match: later photos are compared with the last photo added,
                        // not the first. If A matches B and B matches C, all three join even when
                        // A and C would not match.
                        leftFingerprint = rightFingerprint;
                        left = right;
                    }
                }
            }

            // A photo with no match forms no group.
            if (groupPhotos.size() >= 2) {
                PhotoItem photoItem = null;
                int position = 0;
                while (position < groupPhotos.size() && scanning) {
                    PhotoItem item = groupPhotos.get(position);
                    LogUtils.debug(TAG,item.path);
                    // Because of >=, when two photos have equal similarity the later one in the
                    // group becomes the best.
                    if (photoItem == null || item.similarity >= photoItem.similarity) {
                        //交换
                        photoItem = item;
                    }

                    try {
                        ExifInterface exifInterface = new ExifInterface(item.getPath());
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                        // Only orientations 3, 6 and 8 are stored; any other value, or a read
                        // error, leaves the field at 0.
                        if (orientation == 6 || orientation == 3 || orientation == 8) {
                            item.orientation = orientation;
                        }
                    } catch (Exception e) {
                    }

                    position++;
                }
                group.items = groupPhotos;
                // Taken from the group's first photo before the date sort, so it is the date of
                // the earliest-scanned member.
                group.dateTaken = groupPhotos.get(0).dateTaken;

                // photoItem stays null only when scanning turned false before the loop ran; the
                // group is then dropped.
                if (photoItem != null) {
                    photoItem.selected = false;
                    photoItem.best = true;
                    if (groups == null) {
                        groups = new ArrayList<>();
                    }
                    group.sortByDateDesc();
                    group.moveBestToFront();
                    groups.add(group);
                }
            }
        }
        if (fingerprintsNew.size() > 0) {
            // New records are saved even when the pass was stopped early.
            dao.saveAll(fingerprintsNew);
        }
    }

    public static PhotoScanner getInstance(Context context) {
        if (instance == null) {
            // Keeps only the application context. The instance is created on the first call and
            // reused afterwards.
            instance = new PhotoScanner(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 图片支持的扩展名
     * */
    private boolean isImageFile(String path) {
        // All extensions are matched regardless of case.
        String lowerPath = path.toLowerCase();
        return lowerPath.endsWith(".jpg")
                || lowerPath.endsWith(".jpeg")
                || lowerPath.endsWith(".png")
                || lowerPath.endsWith(".gif")
                || lowerPath.endsWith(".bmp");
    }

    /**
     * 重新扫描
     * */
    private void runScan() {
        // Earlier photos and groups are discarded first, so a pass that finds nothing leaves
        // groups null.
        clearResults();

        scanDirectory(Environment.getExternalStorageDirectory() + "/DCIM");

        //扫描后进行分组
        groupPhotos(photos);

        //sort groups
        if (groups != null) {
            sortGroupsByDate(groups);
        }
    }


    /**
     * 扫描指定目录
     * */
    private void scanDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        //不扫描缩略图目录
        if (path.endsWith(".thumbnails")) {
            return;
        }

        File directory = new File(path);

        if (directory.exists()) {
            File[] itemsInDirectory = directory.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read; such
            // entries are skipped.
            if (itemsInDirectory != null && itemsInDirectory.length > 0) {
                for (int i = 0, itemsInDirectoryCount = itemsInDirectory.length; i < itemsInDirectoryCount && scanning; i++) {
                    if (itemsInDirectory[i].isFile()) {
                        //路径是图片且大小大于50kb，析取相关信息
                        if (isImageFile(itemsInDirectory[i].getAbsolutePath()) && itemsInDirectory[i].length() > 50 * 1024) {
                            //不扫描名称包含aio_的图片
                            if (itemsInDirectory[i].getName().contains("aio_")) {
                                continue;
                            }

                            if (photos == null) {
                                photos = new ArrayList<>();
                            }
                            PhotoItem item = new PhotoItem();
                            item.name = itemsInDirectory[i].getName();
                            item.size = itemsInDirectory[i].length();
                            item.path = itemsInDirectory[i].getAbsolutePath();

                            // This check is case-sensitive, unlike isImageFile, so a name like
                            // IMG.JPG uses lastModified instead of EXIF.
                            if (item.name.endsWith(".jpg") || item.name.endsWith(".jpeg")) {//图片支持EXIF，可以使用ExifInterface进行读取Taken时间
                                try {
                                    ExifInterface exifInterface = new ExifInterface(item.path);
                                    String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

                                    // A missing DateTime tag gives null, which makes parse throw;
                                    // the catch then falls back to the file's last-modified time.
                                    item.dateTaken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(dateTime).getTime();
                                } catch (Exception e) {
                                    item.dateTaken = itemsInDirectory[i].lastModified();
                                }
                            } else {//图片不支持EXIF，直接读取lastModified
                                item.dateTaken = itemsInDirectory[i].lastModified();
                            }
                            // The grouping step compares these timestamps, so they must be set
                            // before the photo is added.
                            item.setTimestamp(item.dateTaken);
                            photos.add(item);
                        }
                    } else {//不然，则扫描子目录
                        // Any entry that is not a file is walked recursively, with no depth limit.
                        scanDirectory(itemsInDirectory[i].getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * 结束扫描
     * */
    public void stop() {
        // Only clears the flag; the scan thread leaves its loops the next time it checks and keeps
        // the partial results.
        scanning = false;
    }

    public void clearResults() {
        if (photos != null) {
            photos.clear();
            photos = null;
        }
        if (groups != null) {
            groups.clear();
            groups = null;
        }
    }

    /**
     * 返回组
     * */
    public ArrayList<PhotoGroup> getGroups() {
        // Returns the live list, or null after clearResults or when no group was formed.
        return groups;
    }

    /**
     * 开始扫描
     * */
    public void startScan() {
        // Stopping first makes an earlier pass unwind, so the new thread gets the lock sooner.
        stop();
        Thread thread = new Thread() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    LogUtils.debug(TAG, "start initData");
                    // The flag is set only once the lock is held; setting it earlier would let the
                    // earlier pass, still inside the lock, keep running.
                    scanning = true;
                    runScan();
                    if (listener != null) {
                        LogUtils.debug(TAG, "onScanFinished");
                        // The listener is called on the scan thread while the lock is still held.
                        listener.onScanFinished();
                    }
                }
            }
        };
        thread.start();
    }

    public void removeCachedPaths(final ArrayList<String> paths) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The delete runs on its own thread, and the DAO is closed once it is done.
                SimilarFingerDao dao = SimilarFingerDbHelper.getInstance(appContext.getApplicationContext()).getDao();
                if (dao != null) {
                    dao.deleteRecords(paths);
                    dao.close();
                }
            }
        };
        thread.start();
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public interface ScanListener {
        void onScanFinished();
    }

    /**
     * 按拍照时间降序
     */
    public void sortGroupsByDate(ArrayList<PhotoGroup> groups) {
        // A bubble sort by dateTaken, newest first, that swaps only on a strictly smaller date;
        // dates 5, 9, 9 become 9, 9, 5 with the two 9s in their old order.
        if (groups == null || groups.size() == 0) {
            return;
        }
        int i, j, length;
        long dateTakenJ;
        PhotoGroup temp;
        try {
            length = groups.size();
            for (i = 0; i < length; i++) {
                for (j = 0; j < length - 1 - i; j++) {
                    dateTakenJ = groups.get(j).dateTaken;
                    if (dateTakenJ < groups.get(j + 1).dateTaken) {
                        temp = groups.get(j);
                        groups.set(j, groups.get(j + 1));
                        groups.set(j + 1, temp);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
