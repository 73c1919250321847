/*
 * Opens the system app-details screen for a package and estimates one process's CPU share by
 * sampling CPU times over an interval. getInstance creates the shared instance lazily without
 * synchronization, and the constructor is public, so other instances can also be made.
 */
package i.toolbox.full.cooler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import util.hardware.CpuInfo;

/**
 * A single shared instance, created on the first getInstance call.
 */
public class CoolerHelper {
   private static CoolerHelper instance = null;

   public static CoolerHelper getInstance() {
      if (instance == null) {
         instance = new CoolerHelper();
      }

      return instance;
   }

   public static void openAppSettings(Context context, String pkg, Runnable completion) {
      try {
         Intent intent = new Intent();
         String pkgKey;
         // API 9 and later use the details-settings action with a package: URI. Older builds name
         // the settings component directly, and the extra key differs for API 8.
         if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", pkg, (String)null);
            intent.setData(uri);
         } else {
            if (Build.VERSION.SDK_INT == 8) {
               pkgKey = "pkg";
            } else {
               pkgKey = "com.android.settings.ApplicationPkgName";
            }

            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(pkgKey, pkg);
         }

         // Start failures are swallowed inside startIntentSafely, so completion still runs when no
         // screen opened.
         startIntentSafely(context, intent);
         if (completion != null) {
            completion.run();
         }
      } catch (Exception e) {
      }

   }

   private static void startIntentSafely(Context context, Intent intent) {
      try {
         // The value is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
         // started from a non-activity context.
         intent.setFlags(268435456);
         context.startActivity(intent);
      } catch (Exception e) {
      }

   }

   public CoolerHelper() {
   }

   // Samples process and total CPU time over the given interval and returns the share in percent, clamped to 0..100.
   public float getCpuUsage(int pid, long sampleTime) {
      float cpuUsage = 0.0F;

      try {
         long statPreProc = CpuInfo.getProcessCpuTime(pid);
         // A negative reading becomes 0; otherwise the process time is read a second time and that
         // second value is kept.
         statPreProc = statPreProc < 0L ? 0L : CpuInfo.getProcessCpuTime(pid);
         long statPreTotal = CpuInfo.getTotalCpuTime();

         try {
            // Blocks the calling thread for sampleTime milliseconds; an interrupt ends the sample
            // early.
            Thread.sleep(sampleTime);
         } catch (InterruptedException e) {
         }

         long statPostProc = CpuInfo.getProcessCpuTime(pid);
         statPostProc = statPostProc < 0L ? 0L : CpuInfo.getProcessCpuTime(pid);
         long statPostTotal = CpuInfo.getTotalCpuTime();
         float percentage = 100.0F;
         // For example, a process delta of 20 ticks over a total delta of 400 gives 5.0. A zero
         // total delta gives Infinity, which the clamp turns into 100, or NaN when both deltas are
         // zero, which passes through both checks.
         cpuUsage = 1.0F * (float)(statPostProc - statPreProc) * percentage / (float)(statPostTotal - statPreTotal);
      } catch (Exception e) {
      }

      if (cpuUsage < 0.0F) {
         cpuUsage = 0.0F;
      } else if (cpuUsage > 100.0F) {
         cpuUsage = 100.0F;
      }

      return cpuUsage;
   }
}
