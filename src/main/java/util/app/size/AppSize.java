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
import java.util.concurrent.TimeoutException;

public class AppSize {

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
        final long[] sizes = new long[2];

        PackageManager pm = context.getPackageManager();
        //noinspection JavaReflectionMemberAccess
        Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        // The observer writes this call's array, and the latch hands it back to this thread.
        getPackageSizeInfo.invoke(pm, packageName, new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                try {
                    // Reset first so the sum does not add to an earlier result. Example: code 10 +
                    // cache 2 + data 5 + external 1 = 18.
                    long total = 0;
                    total += pStats.codeSize;
                    total += pStats.cacheSize;
                    total += pStats.dataSize;
                    total += pStats.externalCodeSize;
                    total += pStats.externalDataSize;
                    sizes[0] = total;
                    sizes[1] = pStats.dataSize;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Counted down outside the try, so the caller is released even if reading the
                // stats throws.
                latch.countDown();
            }
        });

        // Without a callback within 30 s no sizes are available for this package.
        if (!latch.await(30, TimeUnit.SECONDS)) {
            throw new TimeoutException("Package size query timed out");
        }
        return sizes;
    }

}
