/*
 * IntentService that purges expired copies from the recycle folder on its worker thread for each
 * intent it handles. getAppContext supplies the application context passed to RecycleFileUtil.
 */
package app.toolbox.full.recycle;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import core.util.ToastUtils;

public class RecycleService extends IntentService {
    public static final String TAG = RecycleService.class.getSimpleName();

    public RecycleService() {
        super(TAG);

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj != null) {
                    ToastUtils.makeText(getAppContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };

    }

    protected Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each start request scans the whole recycle folder; nothing from the intent is read.
        RecycleFileUtil.clearEmptyRecycleFiles(getAppContext());
    }
}
