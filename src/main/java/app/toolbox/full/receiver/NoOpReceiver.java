/*
 * Broadcast receiver whose onReceive ignores every intent, so broadcasts delivered to it have no
 * effect.
 */
package app.toolbox.full.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoOpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //No OP
    }
}
