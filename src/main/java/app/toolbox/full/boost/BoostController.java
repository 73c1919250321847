/*
 * Turns step events for a BoostResultView2 into the finished-state text and icon shown on it,
 * choosing them by the type held in a BoostConfig. The constructor attaches the controller to the
 * view, after which the view's showResult can read its type. Callers set the public progress and
 * amount fields before the end step, because the result text is built from them.
 */
package app.toolbox.full.boost;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;
import com.nineoldandroids.animation.Animator;

import util.CompatUtils;

public class BoostController {

    public BoostConfig config;
    public BoostResultView2 view;
    private long delayMillis = 2000;
    public int progress;
    public long amount;

    public BoostController(BoostConfig config,BoostResultView2 view) {
        this.config = config;
        this.view = view;
        view.setController(this);

    }

    private Context getContext() {
        return view.getContext();
    }

    public int getType() {
        return config.type;
    }

    /**
     * Only STEP_END does anything. On Oreo and later the title is a fixed string (the wifi string
     * for type 46) and the body shows progress, while older versions build both from amount. The
     * status line is then hidden.
     */
    public void onStep(int step,Animator animation) {
        if(BoostResultView2.STEP_START != step){
          if(BoostResultView2.STEP_END == step){
              CharSequence title = CompatUtils.hasOreo()?
                      (46 ==  getType() ? getContext().getString(R.string.wifi_completed)
                              : getContext().getString(R.string.result_message_keep_title_sdk26))
                      : BoostMessages.buildCompleteTitle(getContext(),getType(),amount);
              CharSequence body =CompatUtils.hasOreo() ? BoostMessages.buildPercentText(getContext(),progress,getType())
                      : BoostMessages.buildCompleteMessage(getContext(),getType(),amount);
              if(47== getType()) view.tickMarkShadow.setImageResource(R.drawable.ic_warn);
              view.showText(title, body);
              TextView statusText=view.root.findViewById(R.id.tv_status);
              statusText.setVisibility(View.GONE);
              view.setRunning(false);

            }
        }



    }

    public void hideViews() {
        view.spiralBackground.setVisibility(View.INVISIBLE);
        view.tickMarkShadow.setVisibility(View.INVISIBLE);
        view.completeTitle.setVisibility(View.GONE);
        view.completeBody.setVisibility(View.GONE);
    }


    /**
     * Blocks the calling thread for delayMillis; an interrupt or other exception is ignored.
     */
    public void setDelay(long delayMillis) {
        try {
            this.delayMillis = delayMillis;
            Thread.sleep(delayMillis);
        } catch (Exception e) {

        }

    }
    public interface StepListener {
        void onStepStart(int step, Animator animation);

        void onStepEnd(int step, Animator animation);
    }
}
