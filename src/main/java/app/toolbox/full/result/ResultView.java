/*
 * RelativeLayout for the result screen whose type comes from the result_view_type XML attribute as
 * a string such as "clean" or "cpucooler". The constructor reads that attribute and keeps the
 * hosting Activity, and onFinishInflate then sets a minimum height from the bar heights that
 * ResultViewUtil measures. initViews looks up child rows by id and shows or hides them. Its
 * choices depend on the type and on whether a social app is installed, and it also shows a random
 * joke.
 */
package app.toolbox.full.result;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.PackageUtils;

import core.util.LogUtils;

import java.util.Random;

public class ResultView extends RelativeLayout {

    private static final String TAG = ResultView.class.getSimpleName();

    private Activity activity;

    private static String adShowType = "";

    private String resultType = "clean";

    private int animDegree = 0;

    public ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        // The cast needs an Activity context; inflating with any other context throws
        // ClassCastException here.
        setActivity((Activity) context);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ResultView);
        // A missing attribute reads as 0, which maps to "clean".
        int resultTypeInt = typedArray.getInt(R.styleable.ResultView_result_view_type, 0);
        LogUtils.info(TAG, "RV::initAttrs " + resultTypeInt);
        setResultType(resultTypeFromInt(resultTypeInt));
        // recycle hands the TypedArray back to the framework, so it must come after the last read.
        typedArray.recycle();
    }

    public static String getAdShowType() {
        return adShowType;
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void adjustMinimumHeight(){
        // Uses the activity field, which the constructor sets before onFinishInflate runs.
        int mh = ResultViewUtil.getMinimumHeight(activity);
        setMinimumHeight(mh);
    }

    /**
     * 初始化UI 。
     */
    public void initViews() {
        initialized = false;
        LogUtils.info(TAG, "RV::initViews " + getResultType());
        final RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.rl_result);

        final View advancedLayout = findViewById(R.id.advanced_rl);
        // Each row lookup is null-checked, so a layout may leave out a row.
        if (null != advancedLayout) {
            advancedLayout.setVisibility("clean".equals(getResultType()) ? VISIBLE : GONE);
        }

        final View advancedTextView = findViewById(R.id.advanced_btn_tv);
        if(null != advancedTextView) {
            advancedTextView.setOnClickListener(clickListener);
        }

        final View shortcutRl = findViewById(R.id.shortcut_rl);
        if (null != shortcutRl) {
            // For cpucooler, the shortcut and share rows are mutually exclusive: if Facebook,
            // Facebook Lite or Instagram is installed, only share shows; otherwise only shortcut
            // shows. Other types show neither.
            shortcutRl.setVisibility("cpucooler".equals(getResultType()) ? VISIBLE : GONE);
            if (isSocialAppInstalled(getContext())) {
                shortcutRl.setVisibility(GONE);
            }
            if (shortcutRl.getVisibility() == VISIBLE) {
                // The tag tells the two rows apart, since both use shortcutClickListener.
                shortcutRl.setTag("shortcut_btn_tv");
                shortcutRl.setOnClickListener(shortcutClickListener);
            }
        }

        final View shareRl = findViewById(R.id.share_rl);
        if (null != shareRl) {
            shareRl.setVisibility("cpucooler".equals(getResultType()) ? VISIBLE : GONE);
            if (!isSocialAppInstalled(getContext())) {
                shareRl.setVisibility(GONE);
            }
            if (shareRl.getVisibility() == VISIBLE) {
                shareRl.setTag("share_btn_tv");
                shareRl.setOnClickListener(shortcutClickListener);
            }
        }

        final RelativeLayout cleanRl = (RelativeLayout) findViewById(R.id.clean_rl);

        try {
            TextView cleanJokeTv = (TextView) findViewById(R.id.battery_clean_joke);
            if (null != cleanJokeTv) {
                String[] jokes = this.getContext().getResources().getStringArray(R.array.joke);
                Random r = new Random();
                // Picks a uniformly random entry; a missing joke array throws
                // Resources.NotFoundException, which is caught and printed.
                cleanJokeTv.setText(jokes[r.nextInt(jokes.length)]);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // cleanRl has no null check, so the layout must contain clean_rl; it is shown only for the
        // "battery" type.
        if ("battery".equals(getResultType())) {
            cleanRl.setVisibility(View.VISIBLE);
            cleanRl.setOnClickListener(clickListener);
        } else {
            cleanRl.setVisibility(View.GONE);
        }
    }

    public boolean isSocialAppInstalled(Context context) {
        // Any one of the three packages being installed makes the result true.
        boolean isInstalled = PackageUtils.isInstalled(context, "com.facebook.katana")
                || PackageUtils.isInstalled(context, "com.facebook.lite")
                || PackageUtils.isInstalled(context, "com.instagram.android");
        return isInstalled;
    }

    private View.OnClickListener shortcutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onButtonClick(v);
        }

    };

    private void onButtonClick(View v) {

    }

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onButtonClick(v);
        }
    };

    public Activity getActivity() {
        return activity;
    }

    public int getAnimDegree() {
        return animDegree;
    }

    public String getResultType() {
        return resultType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //adjust layout for diff situation
        adjustMinimumHeight();
    }

    public void setAnimDegree(int animDegree) {
        this.animDegree = animDegree;
    }

    public void setResultType(String type) {
        this.resultType = type;
    }

    private String resultTypeFromInt(int resultType){
        // 1 maps to boost, 2 to toolbox and 3 to cpucooler; 0 and any unknown code fall back to
        // "clean".
        String res = "clean";
        switch (resultType){
            case 1:
                res = "boost";
                break;
            case 3:
                res = "cpucooler";
                break;
            case 2:
                res = "toolbox";
                break;
            case 0:
            default:
        }

        return res;
    }

    public boolean initialized = false;

    public static class Placeholder {
    }
}
