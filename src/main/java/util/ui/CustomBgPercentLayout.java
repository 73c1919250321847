/*
 * Wraps a ring progress view, a background image and a title text in one RelativeLayout whose
 * children come from the inflated layout. The three children are looked up by id once inflation
 * finishes, so the forwarding methods only have an effect after onFinishInflate. Most methods that
 * forward to the ring do nothing when it was not found. Progress calls pass straight to
 * PercentView, with empty listeners where the caller gives none.
 */
package util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatra.toolkits.feature_clean.R;

/**
 * 自定义了背景的圆环控件
 */
public class CustomBgPercentLayout extends RelativeLayout {
	/**
	 * Null until onFinishInflate binds it, and still null afterwards if the layout has no child
	 * with that id.
	 */
	private PercentView percentView;
	private ImageView backgroundImage;

    private TextView cleanTitleView;

	public CustomBgPercentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomBgPercentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Looks children up by id, so it must run after they exist; called from a constructor it would
	 * find nothing.
	 */
	private void bindViews() {
		percentView = (PercentView) findViewById(R.id.pv_cool);
		backgroundImage = (ImageView) findViewById(R.id.iv_battery_cool_animator_bg);
        cleanTitleView = (TextView) findViewById(R.id.tv_clean_title);
	}
	
	/**
	 * Unlike the other progress setters, this one lets the caller choose the animation duration,
	 * and the listener is passed through unchanged.
	 */
	public void animateProgress(int toProgress, int duration, PercentView.OnProgressListener listener) {
		if (percentView != null) {
			percentView.animateProgressDuration(toProgress, duration, listener);
		}
	}

	/**
	 * 设置进度
	 * 
	 * @param toProgress
	 * @param updateListener
	 * @param listener
	 */
	public void animateProgressWithListener(int toProgress, PercentView.OnProgressUpdateListener updateListener, PercentView.OnProgressListener listener) {
		if (percentView != null) {
			percentView.animateProgress(toProgress, updateListener, listener);
		}
	}

	public int getProgress() {
		return percentView.getProgress();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}
	
	public void setBackgroundImage(int backgroundResourceId) {
		backgroundImage.setImageResource(backgroundResourceId);
	}

	public void setPercentViewOnlayColor(int onlayColor) {
		if (percentView != null) {
			percentView.setOnlayColor(onlayColor);
		}
	}

	/**
	 * 设置完成内圆颜色
	 * 
	 * @param underlayColor
	 */
	public void setPercentViewUnderlayColor(int underlayColor) {
		if (percentView != null) {
			percentView.setUnderlayColor(underlayColor);
		}
	}
	
	/**
	 * 设置进度
	 * 
	 * @param toProgress
	 */
	public void setProgress(int toProgress) {
		if (percentView != null) {
			// The update listener ignores each step because this layout shows no number; the
			// completion listener is null.
			percentView.animateProgress(toProgress, new PercentView.OnProgressUpdateListener() {
				@Override
				public void onProgressUpdate(final int progress) {
				}
			}, null);
		}
	}
	
	public void setProgressAnimFinish(int toProgress) {
		if (percentView != null) {
			percentView.animateProgressFrom(toProgress, new PercentView.OnProgressUpdateListener() {
				@Override
				public void onProgressUpdate(final int progress) {
				}
			});
		}
	}

	/**
	 * 设置圆环宽度占总控件宽度的比例
	 * 
	 * @param strokeWidthRatio
	 */
	public void setStrokeWidthRatio(float strokeWidthRatio) {
		if (percentView != null) {
			percentView.setStrokeWidthRatio(strokeWidthRatio);
		}
	}

    /**
     * 圆点内上方的标题
     */
    public void setcleanTitle(String cleanTitle){
        // A null title becomes empty, so the text view is cleared rather than given null.
        if (cleanTitle == null){
            cleanTitle = "";
        };
        cleanTitleView.setText(cleanTitle);
    }


}
