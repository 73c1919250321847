/*
 * Shows the outcome of a clean, boost or cooling run. onCreate reads the result type and freed
 * size from the intent extras and loads result items. setupViews then picks the target class,
 * titles and texts for the type, posts that class on the EventBus and fills the summary;
 * setupHeaderView builds a header from the same texts, and setupJoke shows a random entry from a
 * string array. The entrance animation fades the hook layout, then swaps in the content layout
 * with a translate animation and calls onResultReady, while a slow rocking rotation on the result
 * icon runs until onDestroy cancels it.
 */
package i.toolbox.full;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.toolbox.full.boost.ABoost2;
import app.toolbox.full.clean.AClean;
import i.toolbox.full.cooler.CpuCoolerActivity;
import app.toolbox.full.result.ActivityClassHolder;
import app.toolbox.full.result.ResultLauncher;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import core.theme.res.ThemeResources;

import java.util.List;
import java.util.Random;

public class ResultActivity extends BaseTitlebarFragmentActivity {
    private View hookLayout, contentLayout;
    /**
     * True from the fade's start until its end handler consumes it, so the result step runs once
     * per animation.
     */
    private boolean animating;
    private List<Object> resultItems;

    /**
     * Stays -1 without extras; no case in setupViews matches it, so targetClass, title and the
     * texts remain null.
     */
    private int resultType = -1;
    private View headerView;
    /**
     * Freed bytes; a negative value shows the keep message instead of a size.
     */
    private long totalSize;
    private String resultSizeText, releaseText, title = null;


    private Class<?> targetClass = null;

    public class ResultEvent {

    }


    /**
     * Reads releaseText and resultSizeText, so setupViews must have run first.
     */
    private void setupHeaderView() {
        headerView = getInflater().inflate( R.layout.result_header_view, null);
        String title = this.releaseText;
        RelativeLayout headerbox = headerView.findViewById(R.id.rl_result_header);
        TextView resultReleaseSizeHeader = headerView.findViewById(R.id.result_release_size_header);
        TextView resultReleaseHeader = headerView.findViewById(R.id.result_release_header);
        resultReleaseHeader.setText(this.releaseText);
        headerbox.setBackgroundColor(ThemeResources.getInstance().getColor(R.color.common_bg));
        // From Android 8.0 every type except 6 and 7 shows the keep message and hides the label,
        // whatever totalSize is; before that only a negative size does, so type 0 on API 24 with a
        // positive size shows the formatted size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (this.resultType != 6 && this.resultType != 7)) {
            resultReleaseSizeHeader.setText(R.string.result_message_keep4);
            title = getString(R.string.result_message_keep4);
            resultReleaseHeader.setVisibility(View.GONE);
        } else if (this.totalSize < 0) {
            title = getString(R.string.result_message_keep4);
            resultReleaseSizeHeader.setText(R.string.result_message_keep4);
            resultReleaseHeader.setVisibility(View.GONE);
        } else {
            resultReleaseSizeHeader.setText(this.resultSizeText);
            resultReleaseHeader.setVisibility(View.VISIBLE);
        }
        // The local title, not the screen title field, goes here: releaseText or the keep message.
        TextView title_tv = findViewById(R.id.clean_result_title_tv);
        title_tv.setText(title);
    }



    private void setupViews() {
        //Header
        LinearLayout review = findViewById(R.id.titlebar_action_review_ll);
        review.setVisibility(View.GONE);
        // Only types 0, 1 and 4 are handled; type 4 has no release label and uses a fixed
        // completion message instead of a size.
        switch (this.resultType) {
            case 0:

                targetClass = AClean.class;
                title = getString(R.string.clean);

                releaseText = getString(R.string.result_cleaned);
                // formatFileSize turns the byte count into a short string with a unit.
                resultSizeText = Formatter.formatFileSize(getActivityContext(), totalSize);
                break;
            case 1:
                targetClass = ABoost2.class;
                title = getString(R.string.boost);
                releaseText = getString(R.string.result_released);
                resultSizeText = Formatter.formatFileSize(getActivityContext(), totalSize);
                break;

            case 4:
                targetClass = CpuCoolerActivity.class;
                title = getString(R.string.cooler_title);

                releaseText = null;
                resultSizeText = getString(R.string.cooler_boost_already_complete_msg);
                break;
        }
        // Other screens that handle ActivityClassHolder compare the class with their own and
        // finish on a match, as this activity does.
        EventBus.getDefault().post(new ActivityClassHolder(targetClass));
        setTitle(title);
        TextView toolbar_title_tv = findViewById(R.id.setting_toolbar_title_tv);
        toolbar_title_tv.setText(title);

        hookLayout = findViewById(R.id.result_hook_ll);
        contentLayout = findViewById(R.id.result_ll);

        RelativeLayout resultAdContainer = findViewById(R.id.result_ad);
        RelativeLayout resultJokeContainer = findViewById(R.id.result_info);

        sizeTextView = findViewById(R.id.result_release_size_tv);
        TextView resultReleaseTYPE = findViewById(R.id.result_release_tv);
        resultReleaseTYPE.setText(this.releaseText);

        // Same version and size split as setupHeaderView, applied to the main summary views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (this.resultType != 6 && this.resultType != 7)) {
            sizeTextView.setText(R.string.result_message_keep4);
            resultReleaseTYPE.setVisibility(View.GONE);
        } else if(totalSize < 0) {
            sizeTextView.setText(R.string.result_message_keep4);
            resultReleaseTYPE.setVisibility(View.GONE);
        } else {
            sizeTextView.setText(this.resultSizeText);
            resultReleaseTYPE.setVisibility(View.VISIBLE);
        }

        try {
            // Rotates from -30 to 30 degrees about the Y axis over 60 s and back, linearly, about
            // 1 degree per second, without end; failures are only logged.
            animator = ObjectAnimator.ofFloat(findViewById(R.id.clean_result_icon), View.ROTATION_Y, -30f, 30f);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(60000);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupJoke() {
        try {
            footerView =  getInflater().inflate(R.layout.result_foot_view, null);
            TextView tv_jok = footerView.findViewById(R.id.tv_jok);
            String[] jokes = getActivityContext().getResources().getStringArray(R.array.joke);
            // nextInt(length) picks an index from 0 to length-1; an empty array throws, which the
            // catch turns into no joke shown.
            int i = new Random().nextInt(jokes.length);
            String joke =  jokes[i];
            tv_jok.setText(joke);
            TextView result_joke_tv = findViewById(R.id.clean_result_joke_tv);
            result_joke_tv.setText(joke);
        } catch (Exception e) {

        }
    }

	private View footerView;

	Handler handler;

	Runnable runnable;

	private ObjectAnimator animator;

    TextView sizeTextView;


    public void startEntranceAnimation() {
        this.playEntranceAnimation();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Without extras resultType stays -1 and totalSize 0.
		if(bundle != null) {
			this.resultType = bundle.getInt("key_result_type");
			totalSize  = bundle.getLong("key_result_total_size");
		}
		setContentView(R.layout.result_activity);
		// The layout is set before the setup calls, and setupViews must precede setupHeaderView,
		// which reads its texts.
		this.resultItems = ResultLauncher.getResultItems(getActivityContext(), this.resultType);

        setupViews();
		setupHeaderView();
		setupJoke();
        startEntranceAnimation();
    }

    private void playEntranceAnimation() {
        try {
            Animation a = AnimationUtils.loadAnimation(getActivityContext(), R.anim.result_alpha);
            // Fill-after keeps the faded state on the hook layout until clearAnimation in the end
            // handler.
            a.setFillAfter(true);
            final Animation a2 = AnimationUtils.loadAnimation(getActivityContext(), R.anim.result_translate);
            a.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                    // The hook layout is made visible only when the fade starts.
                    hookLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hookLayout.clearAnimation();
                    hookLayout.setVisibility(View.GONE);
                    setTitlebarColor(Color.parseColor("#3ec5a7"));
                    // The content is shown and slides in only after the hook layout is hidden.
                    contentLayout.setVisibility(View.VISIBLE);
                    contentLayout.startAnimation(a2);
                    if (animating) {
                        animating = false;
                        Log.i("ResultActivity", "ResultActivity::mResultType-->" + resultType);
                        // All branches call onResultReady, an empty public method here.
                        switch (resultType) {
                            case 1:
                                onResultReady();
                                break;
                            case 0:
                                onResultReady();
                                break;
                            default:
                                onResultReady();
                                break;
                        }
                    }
                }
            });
            hookLayout.startAnimation(a);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public void onEventMainThread(ActivityClassHolder event)
    {
        try
        {
            Class<?> classHolder = event.targetClass;
            if(ResultActivity.class == classHolder)
            {
                // The isFinishing check stops repeated matching events from calling finish twice.
                if(!isFinishing())
                {
                    finish();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void onEventMainThread(ResultEvent event) {}
    public void onResultReady(){}
    @Override
    public void onBackPressed(View view) {
        // Overrides a base class method and forwards to the standard back handling.
        onBackPressed();
    }

    @Override
    public void finish()
    {
        super.finish();
    }
    @Override
	protected void onDestroy()
    {
        try {
            if(handler != null) {
                handler.removeCallbacks(runnable);
                handler = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The icon animator repeats indefinitely, so it is cancelled here to stop it outliving the
        // screen.
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
	}

    @Override
    public void onResume() {
        super.onResume();
    }
}
