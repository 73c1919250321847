/*
 * Static helpers that find the shared progress and status-bar views by resource id in an Activity,
 * a BaseFragment or a parent View, then set their visibility, progress or text. Activity and
 * fragment variants find the view and hand it to a View-level helper, sometimes adding a localized
 * label before the text. Most helpers skip a missing view and catch any exception, logging it
 * under TAG instead of throwing.
 */
package app.toolbox.full.clean;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

import base.util.ui.fragment.BaseFragment;

import core.util.LogUtils;

public class ProgressViews {

    private static final String TAG = "i";

    public static void setCircleProgressVisible(View view, boolean visible) {
        try {
            // If the view is null or holds no circle bar, the resulting exception is caught and
            // logged.
            ProgressBar progressBar = view.findViewById(R.id.progressbar_circle_pb);
            if (visible) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static void setFragmentCircleProgressVisible(BaseFragment fragment, boolean visible) {
        // Finds the progressbar_fl container first, then the circle bar inside it.
        setCircleProgressVisible(fragment.findView(R.id.progressbar_fl), visible);
    }

    /**
     * 在Activity中设置水平进度条
     *
     * @param activity Activity
     * @param progress progress
     * @param max      max
     */
    public static void setActivityHorizontalProgress(Activity activity, int progress, int max) {
        // This step has no try block; a missing bar gives null, which setHorizontalProgressBar
        // skips.
        ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.progressbar_horizontal_pb);
        setHorizontalProgressBar(progressBar, progress, max);
    }

    /**
     * 从父视图查找水平进度条
     *
     * @param view     Fragment 视图
     * @param progress progress
     * @param max      max
     */
    public static void setViewHorizontalProgress(View view, int progress, int max) {
        try {
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar_horizontal_pb);
            if (progressBar != null) {
                // Progress is applied before max, in that order.
                progressBar.setProgress(progress);
                progressBar.setMax(max);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * 设置水平进度条
     */
    public static void setHorizontalProgressBar(ProgressBar progressBar, int progress, int max) {
        try {
            if (progressBar != null) {
                progressBar.setProgress(progress);
                progressBar.setMax(max);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static void setFragmentHorizontalProgress(BaseFragment fragment, int progress, int max) {
        try {
            // findView already returns the bar itself. setViewHorizontalProgress then looks up the
            // same id, and View.findViewById matches the view itself, so the lookup still finds
            // it.
            setViewHorizontalProgress(fragment.findView(R.id.progressbar_horizontal_pb), progress, max);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }


    public static void setActivityScanningText(Activity activity, String text) {
        TextView textView = (TextView) activity.findViewById(R.id.progressbar_tv);
        // The text becomes the localized scanning label, a colon and a space, then the given text.
        String content = activity.getString(R.string.scanning) + ": " + text;
        setScanningTextView(textView, content);
    }

    public static void setViewScanningText(View view, String text) {
        try {
            TextView textView = (TextView) view.findViewById(R.id.progressbar_tv);
            if (textView != null) {
                // The text is set as given, with no label added.
                textView.setText(text);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static void setScanningTextView(TextView textView, String content) {
        try {
            if (textView != null) {
                textView.setText(content);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * 在Fragment中设置扫描文字
     *  @param fragment BaseFragment
     * @param text     text
     */
    public static void setFragmentScanningText(BaseFragment fragment, String text) {
        try {
            String content = fragment.getString(R.string.scanning) + ": " + text;
            // The label is added here, and the same self-match lookup as the horizontal bar case
            // finds the TextView.
            setViewScanningText(fragment.findView(R.id.progressbar_tv), content);
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * 在Activity中设置Progress的可见性
     *  @param activity Activity
     * @param visible  visible
     */
    public static void setActivityProgressVisible(Activity activity, boolean visible) {
        setProgressVisible(activity.findViewById(R.id.progressbar_fl), visible);
    }

    /**
     * 设置Progress的可见性
     */
    public static void setProgressVisible(View view, boolean visible) {
        // A null view returns quietly, with nothing logged.
        if(view == null) return;
        try {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * 在Fragment中设置Progress的可见性
     * @param fragment BaseFragment
     * @param visible visible
     */
    public static void setFragmentProgressVisible(BaseFragment fragment, boolean visible) {
        setProgressVisible(fragment.findView(R.id.progressbar_fl), visible);
    }

    /**
     * 在Activity中设置状态栏左侧文本
     * @param activity Activity
     * @param content content
     */
    public static void setActivityStatusLeftText(Activity activity, String content) {
        // The text is prefixed with the localized amount label before it goes to the left status
        // text.
        String text = activity.getString(R.string.installer_status_amount) + ": " + content;
        setStatusLeftText(activity.findViewById(R.id.statusbar_ll), text);
    }

    /**
     * 设置状态栏左侧文本
     * @param view View
     * @param content content
     */
    public static void setStatusLeftText(View view, String content) {
        try {
            // A null parent view throws here, and the exception is caught and logged.
            TextView statusLeftTv = (TextView) view.findViewById(R.id.statusbar_left_tv);
            if (statusLeftTv != null) {
                // The TextView is made visible each time text is set, so it shows even if it was
                // hidden.
                statusLeftTv.setVisibility(View.VISIBLE);
                statusLeftTv.setText(content);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * 在Activity中设置状态栏右侧文本
     * @param activity Activity
     * @param content content
     */
    public static void setActivityStatusRightText(Activity activity, String content) {
        // The text is prefixed with the localized memory-usage label before it goes to the right
        // status text.
        String text = activity.getString(R.string.memory_usage) + ": " + content;
        setStatusRightText(activity.findViewById(R.id.statusbar_ll), text);
    }

    /**
     * 设置状态栏右侧文本
     * @param view View
     * @param content content
     */
    public static void setStatusRightText(View view, String content) {
        try {
            TextView statusRightTv = (TextView) view.findViewById(R.id.statusbar_right_tv);
            if (statusRightTv != null) {
                statusRightTv.setVisibility(View.VISIBLE);
                statusRightTv.setText(content);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * 设置状态栏右侧父视图Ll
     * @param from Activity∪BaseFragment
     * @param visible visible
     */
    public static void setStatusRightVisible(Object from, boolean visible) {
        // Only an Activity or a BaseFragment is looked up; any other argument leaves the view null
        // and nothing changes.
        View statusRightLl = null;
        try {
            if (from instanceof Activity) {
                statusRightLl = ((Activity) from).findViewById(R.id.statusbar_right_ll);
            } else if (from instanceof BaseFragment) {
                statusRightLl = ((BaseFragment) from).findView(R.id.statusbar_right_ll);
            }
            if (statusRightLl != null) {
                statusRightLl.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }
}
