/*
 * Shows a battery-saver result screen. onCreate reads the total size and count from the intent
 * extras, sets the layout, then fills the title, the summary text and a separately inflated header
 * view from those two numbers, and builds a 50 dp spacer. initViews posts an ActivityClassHolder
 * on the EventBus, and the ActivityClassHolder handler finishes this activity when such an event
 * names DialogResultActivity. A ThemeChangedEvent handler repaints the header background.
 */
package i.toolbox.full;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.toolbox.full.result.ActivityClassHolder;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.ViewUtils;

import de.greenrobot.event.EventBus;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;

public class DialogResultActivity extends BaseTitlebarFragmentActivity
{
    /**
     * Both totals stay 0 when the intent has no extras, which selects the nothing-done message in
     * both views.
     */
    private long totalSize;

    private View hookLayout;
    private TextView sizeTextView;

    private String title = null;
    private Class<?> resultClass = null;

    private View headerView;

    private View spacerView;

    private long totalCount;

    /**
     * Both are set in initViews and read by initHeaderView, so initViews must run first; otherwise
     * the single-item header branch would get a null text.
     */
    private String hibernatedText, releaseText;

    public class DialogResultEvent
    {

        public DialogResultEvent()
        {

        }
    }

    private void initSpacerView() {
        // AbsListView layout params, 50 dp tall, so the spacer fits as a list header or footer
        // row.
        spacerView = new View(getActivityContext());
        spacerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getActivityContext(),50)));
    }

    private void initHeaderView()
    {
        // Inflated with no parent, so the root's layout params from XML are not applied.
        headerView = getInflater().inflate( R.layout.result_header_view, null);
        RelativeLayout headerBox = headerView.findViewById(R.id.rl_result_header);
        TextView resultReleaseSizeHeader = headerView.findViewById(R.id.result_release_size_header);
        TextView resultReleaseHeader = headerView.findViewById(R.id.result_release_header);
        resultReleaseHeader.setText(this.releaseText);
        headerBox.setBackgroundColor(ThemeResources.getInstance().getColor(R.color.common_bg));

        // Three cases: nothing counted or freed shows the keep message and hides the label; size
        // above 0 with exactly one item reuses the text from initViews; anything else formats the
        // count, so count 3 with size 0 gives the formatted string with 3.
        if(totalCount <= 0 && totalSize <= 0) {
            resultReleaseSizeHeader.setText(R.string.result_message_keep4);
            resultReleaseHeader.setVisibility(View.GONE);
        } else if (totalSize > 0 && totalCount == 1){
            resultReleaseSizeHeader.setText(this.hibernatedText);
            resultReleaseHeader.setVisibility(View.VISIBLE);
        } else {
            this.hibernatedText = String.format(this.getString(R.string.battery_result_hibernated_count), this.totalCount);
            resultReleaseSizeHeader.setText(this.hibernatedText);
            resultReleaseHeader.setVisibility(View.VISIBLE);
        }
    }

    private void initViews()
    {
        //Header
        LinearLayout review = findViewById(R.id.titlebar_action_review_ll);
        review.setVisibility(View.GONE);
        // The hibernate result: the title names the battery saver, the label sums up what was done.
        title = getString(R.string.battery_save);
        releaseText = getString(R.string.battery_boost_complete_summary);
        // Posted before any view lookup; handlers of ActivityClassHolder compare its class with
        // their own, as onEventMainThread below does.
        EventBus.getDefault().post(new ActivityClassHolder(resultClass));
        setTitle(this.title);

        hookLayout = findViewById(R.id.result_hook_ll);
        View contentLayout = findViewById(R.id.result_ll);

        RelativeLayout resultAdContainer = findViewById(R.id.result_ad);
        RelativeLayout resultJokeContainer = findViewById(R.id.result_info);

        sizeTextView = findViewById(R.id.result_release_size_tv);
        TextView resultReleaseTYPE = findViewById(R.id.result_release_tv);
        resultReleaseTYPE.setText(this.releaseText);

        // Same split as the header; the single-item branch formats the count here too, which is
        // what leaves hibernatedText ready for initHeaderView.
        if(totalCount <= 0 && totalSize <= 0) {
            sizeTextView.setText(R.string.result_message_keep4);
            resultReleaseTYPE.setVisibility(View.GONE);
        } else if (totalSize > 0 && totalCount == 1){
            this.hibernatedText = String.format(this.getString(R.string.battery_result_hibernated_count), this.totalCount);
            sizeTextView.setText(this.hibernatedText);
            resultReleaseTYPE.setVisibility(View.VISIBLE);
        } else {
            this.hibernatedText = String.format(this.getString(R.string.battery_result_hibernated_count), this.totalCount);
            sizeTextView.setText(this.hibernatedText);
            resultReleaseTYPE.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            bundle.getInt("key_result_type");
            totalSize  = bundle.getLong("key_result_total_size");
            totalCount = bundle.getLong("key_result_total_count");
        }

        // The layout must be set before initViews, since every findViewById there depends on it.
        setContentView(R.layout.result_activity);
        initViews();
		initHeaderView();
        initSpacerView();
        setupFooter();

        hookLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy()
    {
        // Drops any pending runnable posted on handler; both fields are package-visible, and
        // errors are only logged.
        try {
            if(handler != null) {
                handler.removeCallbacks(runnable);
                handler = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Repaints only the header background with the theme's current common_bg color; any exception
     * is ignored.
     */
    public void onEventMainThread(ThemeChangedEvent event) {
        try {
            if (headerView != null) {
                RelativeLayout headerbox = headerView.findViewById(R.id.rl_result_header);
                headerbox.setBackgroundColor(ThemeResources.getInstance().getColor(R.color.common_bg));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEventMainThread(ActivityClassHolder event)
    {
        try
        {
            Class<?> classHolder = event.targetClass;
            if(DialogResultActivity.class == classHolder)
            {
                // The isFinishing check keeps repeated matching events from calling finish twice.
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

    public void onEventMainThread(DialogResultEvent event) {}
    private void setupFooter() {
    }

    Handler handler;
    Runnable runnable;

}
