/*
 * Layout that sets its own minimum height, plus static helpers that grade a byte size into a
 * degree and turn a degree into a randomized percentage. The view expects the context that
 * inflates it to be an Activity. It keeps that activity so that onFinishInflate can set a minimum
 * height that ResultViewUtil computes from it. The result_view_type attribute is read only for
 * logging.
 */
package app.toolbox.full.boost.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jaldatra.toolkits.feature_clean.R;

import app.toolbox.full.result.ResultViewUtil;

import java.util.Random;

import core.util.LogUtils;

public class BoostResultView extends RelativeLayout {
    private static final String TAG = BoostResultView.class.getSimpleName();
    private Activity activity;
    private static String adShowType = "";

    public BoostResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        // The cast throws ClassCastException when the view is inflated with a context that is not
        // an Activity, such as an application context.
        setActivity((Activity) context);
    }

    /**
     * nextInt(11) yields 0 to 10, so degrees 1 to 3 give 60-70, 70-80 or 80-90 inclusive, degree 4
     * gives 90-95 and degree 5 gives 95-99. Any other degree, including 0 and -1 from
     * sizeToDegree, keeps 60. Degree 2 with a draw of 7 returns 77.
     */
    public static int degreeToPercent(int degree){
        int percent = 60;
        if(degree == 1){
            percent = 60 + new Random().nextInt(11);
        }else if(degree == 2){
            percent = 70 + new Random().nextInt(11);
        }else if(degree == 3){
            percent = 80 + new Random().nextInt(11);
        }else if(degree == 4){
            percent = 90 + new Random().nextInt(6);
        }else if(degree == 5){
            percent = 95 + new Random().nextInt(5);
        }
        LogUtils.log(TAG, "RA::degreeToPercent " + percent);
        return percent;
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResultView);
        int resultViewType = a.getInt(R.styleable.ResultView_result_view_type, 0);
        LogUtils.log(TAG, "RV::initAttrs " + resultViewType);
        a.recycle();
    }

    public static String getEventPrefix(){
        return "v8_boostresult_";
    }

    public void setType(String type){
    }

    /**
     * Thresholds are in MiB: below 100 is 0, and 100, 300, 500, 800 and 1536 start degrees 1 to 5.
     * A negative size gives -1, and 400 MiB (419430400 bytes) lands in degree 2.
     */
    public static int sizeToDegree(long size){
        LogUtils.log(TAG, "RA::sizeToDegree ");
        int degree = -1;
        if(size >= 0) {
            if (size < 100 * 1024 * 1024L) {
                degree = 0;
            }else if (size >= 100 * 1024 * 1024L && size < 300 * 1024 * 1024L) {
                degree = 1;
            } else if (size >= 300 * 1024 * 1024L && size < 500 * 1024 * 1024L) {
                degree = 2;
            } else if (size >= 500 * 1024 * 1024L && size < 800 * 1024 * 1024L) {
                degree = 3;
            } else if (size >= 800 * 1024 * 1024L && size < 1536 * 1024 * 1024L) {
                degree = 4;
            } else if (size >= 1536 * 1024 * 1024L) {
                degree = 5;
            }
        }
        LogUtils.log(TAG, "RA::sizeToDegree " + degree);
        return degree;
    }

    public static String getAdShowType() {
        return adShowType;
    }

    private void setActivity(Activity activity){
        this.activity = activity;
    }

    public void updateMinHeight(){
        setMinimumHeight(ResultViewUtil.getMinimumHeight(activity));
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateMinHeight();
    }

    public String getResultType() {
        return "boost";
    }
}
