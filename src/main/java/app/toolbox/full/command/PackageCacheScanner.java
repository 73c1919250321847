/*
 * Measures app cache sizes by asking PackageManager, through reflection, for the stats of every
 * installed package, and collects those of at least 30 KiB into a sorted list. execute starts one
 * asynchronous stats request for each eligible package and counts a latch down for each skipped
 * one. PackageStatsCollector counts down once per callback, so the latch reaches zero when every
 * package is accounted for, unless the 60-second wait ends first. The collector updates the shared
 * itemCount and totalBytes and sends progress for each item; execute then sends the sorted list
 * and the completion. deleteItems either clears the caches of the named packages or, given no
 * list, asks the system to free storage and reports the bytes gained.
 */
package app.toolbox.full.command;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;

import com.jaldatra.toolkits.feature_clean.R;

import app.toolbox.full.clean.AClean;
import app.toolbox.full.clean.CacheItem;
import i.toolbox.full.whitelist.WhitelistManager;


import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PackageCacheScanner extends BaseCommand {
    public final static String TAG = "b";

    /**
     * Sized to the number of installed packages. Callbacks read it to work out how many packages
     * are done.
     */
    private CountDownLatch statsLatch;
    private long startTime;
    private int packageCount;
    private long itemCount;
    private long totalBytes;

    public PackageCacheScanner(Context context) {
        super(context);
    }

    /**
     * Returns the total size of the data partition, block count times block size, not its free
     * space.
     */
    private long getDataPartitionBytes() {
        String path = Environment.getDataDirectory().getPath();
        StatFs stats = new StatFs(path);
        long blockSize;
        long availableBlocks;
        // Both values are int but are stored as long, so the product is computed in long. For
        // example, 4096-byte blocks times 8,000,000 blocks is about 32.8 GB, which is beyond the
        // int range.
        blockSize = stats.getBlockSize();
        availableBlocks = stats.getBlockCount();
        return availableBlocks * blockSize;
    }

    /**
     * Asks the system to free storage up to the data partition's total size minus one byte, then
     * blocks until the observer reports that it has finished. The result is the absolute change in
     * available bytes, passed to NumberUtils.clamp together with 0 and the current free space. For
     * example, 1,000 MB free before and 1,250 MB after gives 250 MB.
     */
    public long freeStorage(final Context context) {
        final CountDownLatch statsLatch = new CountDownLatch(1);
        // startTime holds available bytes, not a time, and is reused for the difference below.
        this.startTime = device.storage.info.StorageStats.getAvailableBytes();
        try {
            PackageManager pm = context.getPackageManager();
            Class[] typeArgs = new Class[2];
            typeArgs[0] = Long.TYPE;
            typeArgs[1] = IPackageDataObserver.class;
            Method freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify", typeArgs);
            long partitionSize = getDataPartitionBytes();
            IPackageDataObserver observer = new IPackageDataObserver.Stub() {

                @Override
                public boolean onTransact(int code, Parcel data, Parcel reply,
                                          int flags) throws RemoteException {
                    return super.onTransact(code, data, reply, flags);
                }

                @Override
                public void onRemoveCompleted(String packageName,
                                              boolean succeeded) throws RemoteException {
                    statsLatch.countDown();
                }
            };
            Object[] valueArgs;
            valueArgs = new Object[] {partitionSize - 1, observer};
            freeStorageAndNotify.invoke(pm, valueArgs);
            // The await has no timeout, so the calling thread waits until the observer calls back.
            // If the reflective call throws, the exception is logged and the latch is never
            // awaited.
            statsLatch.await();
        } catch (Exception e) {
            core.util.LogUtils.error(TAG, e);
        }
        long endTime = device.storage.info.StorageStats.getAvailableBytes();
        startTime = Math.abs(endTime - startTime);
        long freeSpace = device.storage.info.StorageStats.getAvailableBytes();
        return common.utils.NumberUtils.clamp(0L, startTime, freeSpace);
    }

    @Override
    public void execute() {
        try {
            PackageManager pm = getContext().getPackageManager();
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
            PackageStatsCollector collector = new PackageStatsCollector();

            packageCount = packageInfoList.size();
            // Each package must count the latch down exactly once, either here when skipped or in
            // the stats callback, for the count to reach zero.
            statsLatch = new CountDownLatch(packageCount);
            totalBytes = 0;
            itemCount = 0;
            for (PackageInfo packageInfo : packageInfoList) {
                // After a cancel, each remaining package is counted down here, so the await
                // below returns without a stats request for it.
                if (isCancelled()) {
                    statsLatch.countDown();
                    continue;
                }
                // System apps are skipped unless they are on the whitelist.
                if (core.util.PackageUtils.isSystemApp(getContext(), packageInfo.packageName)
                        && !WhitelistManager.packages.contains(packageInfo.packageName)) {
                    statsLatch.countDown();
                    continue;
                }

                // getPackageSizeInfo is reached through reflection, and its results arrive later
                // on the collector.
                Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
                getPackageSizeInfo.setAccessible(true);
                getPackageSizeInfo.invoke(pm, packageInfo.packageName, collector);
            }
            // Waits at most 60 seconds. After a timeout the list holds only the packages reported
            // so far, and callbacks that arrive later still add to the counters.
            statsLatch.await(60, TimeUnit.SECONDS);

            List<CacheItem> list = collector.sortBySize().getItems();
            if (list != null && list.size() > 0) {
                CommandProgress progress = new CommandProgress(this);
                progress.setPath(getContext().getString(R.string.system_cache));
                // The done count is the packages minus the latch's remaining count, so 120
                // packages with 4 still outstanding gives index 116.
                progress.setIndex((int)(packageCount - statsLatch.getCount()));
                progress.setTotal(packageCount);
                progress.setData(list);
                if (!isCancelled() && getListener() != null) {
                    getListener().onItemFound(progress);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            core.util.LogUtils.error(TAG, e);
        } finally {
            // The completion is sent from finally, so it also follows an exception, carrying the
            // totals gathered up to that point.
            if (!isCancelled()) {
                notifyComplete(getContext(), itemCount, totalBytes);
            }
        }
    }

    @Override
    public void deleteItems(List... paths) {
        // An empty argument list means a device-wide clean through freeStorage instead of clearing
        // package by package.
        if (paths.length <= 0) {
            long cleanSize = freeStorage(getContext());
            notifyProgress(getContext(), -1, cleanSize);
        } else {
            for (int i = 0; i < paths[0].size(); ++i) {
                core.util.PackageUtils.cleanCache(getContext(), (String) paths[0].get(i));
            }
        }
    }

    /**
     * Receives one callback for each requested package, on the binder thread that delivers it, so
     * access to the item list is synchronized. itemCount and totalBytes are updated without a
     * lock.
     */
    private class PackageStatsCollector extends IPackageStatsObserver.Stub {
        private List<CacheItem> items = new ArrayList<>();
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            try {
                // A cancelled run still counts down in the finally block.
                if (isCancelled()) {
                    return;
                }
                PackageManager pm = getContext().getPackageManager();
                PackageInfo pInfo = pm.getPackageInfo(pStats.packageName, 0);
                ApplicationInfo aInfo = pInfo.applicationInfo;

                String packageName = pStats.packageName;

                // && binds tighter than ||, so the app's own package is skipped only when
                // supportsRuntimePermission is true, while the one hardcoded package name is
                // always skipped.
                if (AClean.supportsRuntimePermission() && TextUtils.equals(getContext().getPackageName(), packageName)
                        || TextUtils.equals("com.gameloft.android.ANMP.GloftM5HM", packageName)) {
                    return;
                }

                CharSequence label = aInfo.loadLabel(pm);
                long cacheSize = 0;
                try {
                    // The internal and external cache sizes are added. The limit 30 * 1024 is
                    // 30,720 bytes, so a 20 KiB cache is not listed.
                    cacheSize += pStats.cacheSize;
                    cacheSize += pStats.externalCacheSize;
                } catch (Throwable t) {
                }
                if (cacheSize >= 30 * 1024) {
                    itemCount += 1;
                    totalBytes += cacheSize;

                    CacheItem item = new CacheItem(packageName, label.toString(), cacheSize);
                    item.uri = "package://" + packageName;
                    synchronized (items) {
                        items.add(item);
                    }
                    CommandProgress progress = new CommandProgress(PackageCacheScanner.this);
                    progress.setPath(getContext().getString(R.string.system_cache));
                    progress.setIndex((int)(packageCount - statsLatch.getCount()));
                    progress.setTotal(packageCount);
                    if (getListener() != null) {
                        getListener().onItemFound(progress);
                    }
                }
            } catch (Exception e) {
                core.util.LogUtils.error(TAG, e);
            } finally {
                statsLatch.countDown();
            }
        }

        public List<CacheItem> getItems(){
            synchronized (items) {
                // Returns a copy so that callers can iterate over it while callbacks are still
                // adding items.
                return new ArrayList<>(items);
            }
        }

        public PackageStatsCollector sortBySize() {
            synchronized (items) {
            Collections.sort(items, new Comparator<CacheItem>() {
                @Override
                public int compare(CacheItem left, CacheItem right) {
                    // Largest cache first; equal sizes fall back to locale-aware order by label.
                    int diff = Long.compare(right.size, left.size);
                    int ret = Collator.getInstance().compare(left.label, right.label);
                    return diff == 0 ? ret : diff;
                }
            });
            }

            return this;
        }
    }
}
