package util.app.size;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.RemoteException;

import android.content.pm.IPackageStatsObserver;

import core.util.PackageUtils;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AppSize {

    private static long totalSize = 0;
    private static long dataSize = 0;

    /**
     * Gets the sizes of an installed package.
     *
     * @param context     context
     * @param packageName name of the package to measure
     * @return array[0]=totalSize; array[1]=dataSize; {0, 0} from API 26 on
     */
    public static long[] getPackageSizes(Context context, String packageName) {
        try {
            // Below API 26 the sizes come from a reflective call; from 26 on the method returns
            // {0, 0} without querying.
            if (Build.VERSION.SDK_INT < 26) {
                return queryPackageSizes(context, packageName);
            }
        } catch (Throwable e) {
            // Any failure, including a missing reflective method, falls back to PackageUtils for
            // the total, with data size reported as 0.
            return new long[]{PackageUtils.getPackageSize(context, packageName), 0};
        }
        return new long[]{0, 0};
    }

    public static long[] queryPackageSizes(Context context, String packageName) throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);

        PackageManager pm = context.getPackageManager();
        //noinspection JavaReflectionMemberAccess
        Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        // The observer writes the static fields, and the latch hands them back to this thread.
        getPackageSizeInfo.invoke(pm, packageName, new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                try {
                    // Reset first so the sum does not add to an earlier result. Example: code 10 +
                    // cache 2 + data 5 + external 1 = 18.
                    totalSize = 0;
                    totalSize += pStats.codeSize;
                    totalSize += pStats.cacheSize;
                    totalSize += pStats.dataSize;
                    totalSize += pStats.externalCodeSize;
                    totalSize += pStats.externalDataSize;
                    dataSize = pStats.dataSize;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Counted down outside the try, so the caller is released even if reading the
                // stats throws.
                latch.countDown();
            }
        });

        // The await result is ignored; after 30 s the fields are returned as they stand.
        latch.await(30, TimeUnit.SECONDS);
        return new long[]{totalSize, dataSize};
    }

}
