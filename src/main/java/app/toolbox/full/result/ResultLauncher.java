/*
 * Opens ResultActivity with a result type code and a cleaned size. It also maps type codes to
 * builder methods that fill a list of result items.
 */
package app.toolbox.full.result;

import android.content.Context;
import android.os.Bundle;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import i.toolbox.full.ResultActivity;

import core.util.ui.launch.Navigator;

import java.util.ArrayList;
import java.util.List;

public class ResultLauncher {

    private static void addBoostItems(Context context, List<Object> items){
        return;
    }

    private static void addCleanItems(Context context, List<Object> items){
        return;
    }

    private static void addPhoneStateItems(Context context, List<Object> items){
        return;
    }

    private static void addLockscreenItems(Context context, List<Object> items){
        String key = context.getString(R.string.sp_key_lockscreen_charge);
        return;
    }

    public static List<Object> getResultItems(Context context, int resultType){
        List<Object> items = new ArrayList<>();
        // Code 0 goes to clean items, 1 to boost, 3 to lockscreen, and 4 and 5 share the
        // phone-state items; any other code returns the new list without calling a builder.
        switch (resultType){
            case 0:
                addCleanItems(context, items);
                break;
            case 1:
                addBoostItems(context, items);
                break;
            case 4:
            case 5:
                addPhoneStateItems(context, items);
                break;
            case 3:
                addLockscreenItems(context, items);
                break;
        }
        return items;
    }

    public static void launchResult(Context context, int resultType, long cleanJunk){
        try {
            // EventBus is told the target class first; an exception while posting is printed and
            // does not stop the launch below.
            EventBus.getDefault().post(new ActivityClassHolder(ResultActivity.class));
        }catch (Exception ee){
            ee.printStackTrace();
        }

        // The type code and the cleanJunk size go to the activity as extras under these two keys.
        Bundle args = new Bundle();
        args.putInt("key_result_type",resultType);
        args.putLong("key_result_total_size",cleanJunk);
        Navigator.launch(context, ResultActivity.class, args);
    }
}
