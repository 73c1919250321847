/*
 * Lays out a progress ring with a large percent number, a smaller secondary number and three text
 * labels, all looked up by id once inflation finishes. A one-shot global layout listener then
 * sizes the texts and sets margins as fixed fractions of the ring's measured width and height,
 * unless auto layout was turned off before that pass. Progress setters animate the ring and write
 * each animation step into the percent number. The colour setters take resource ids and resolve
 * them through ThemeResources. The view registers with the default EventBus while attached to a
 * window and unregisters when detached.
 */
package util.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

import core.util.ViewUtils;

import core.skin.event.ThemeChangedEvent;
import core.theme.res.ThemeResources;


/**
 *带数字的圆环控件
 */
public class PercentLayout extends RelativeLayout {
	private PercentView percentView;
	private CustomTextView percentTextView;
	private CustomTextView boostTextView;
	private TextView boostLabel;
	private TextView infoLabel;
	private TextView summaryLabel;
	/**
	 * Ring size captured in the layout listener; zero until that first layout pass runs.
	 */
	private int viewWidth, viewHeight;
	private boolean autoLayout = true;
    private Context context;

	public PercentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.context = context;
	}

	public PercentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
	}

    /**
     * Gives EventBus a subscriber method for ThemeChangedEvent, which register requires. By
     * EventBus naming rules it is delivered on the main thread.
     */
    public void onEventMainThread(ThemeChangedEvent themeChangedEvent) {
        // 主题切换事件，此处不做处理
	}


	private void initViews() {
		percentView = (PercentView) findViewById(R.id.percent_view);
		percentTextView = (CustomTextView) findViewById(R.id.percent_text_view);
		boostTextView = (CustomTextView) findViewById(R.id.boost_text_view);
		boostLabel = (TextView) findViewById(R.id.tv_boost);
		infoLabel = (TextView) findViewById(R.id.tv_info);
		summaryLabel = (TextView) findViewById(R.id.tv_summary);


		// The boost suffix is a third of the number size and centred with the number, e.g. a 60 px
		// number gets a 20 px unit.
		boostTextView.setSuffixTextSizeRatio(0.3333333333333333f);
		boostTextView.setContentCenter(true);
		boostLabel.setTextColor(ThemeResources.getInstance().getColor(R.color.main_circle_text_info_color));
		infoLabel.setTextColor(ThemeResources.getInstance().getColor(R.color.main_circle_text_info_color));
		summaryLabel.setTextColor(ContextCompat.getColor(context, R.color.grey_999999));

		// The ring's size is only known after layout, so sizes are computed here rather than
		// directly in initViews.
		percentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				viewWidth = percentView.getWidth();
				viewHeight = percentView.getHeight();

				if (isAutoLayout()) {
					if (infoLabel.getVisibility() == View.VISIBLE) {
						// Pushes the ring down by about 37% of the parent's spare height, e.g. a
						// 570 px parent with a 300 px ring gives about 100 px.
						int infoYMargin = (int) ((((View) percentView.getParent()).getHeight() - percentView.getHeight()) * 0.37037037037037f);

						ViewUtils.setMargins(percentView, 0, infoYMargin, 0, 0);
					}

					// Worked for a 300 px square ring: percent text 120 px with a top margin of
					// 63, boost text 60 px with a top margin of 93.
					int percentTextSize = (int) ((viewHeight * 0.4f));
					percentTextView.setTextSize(percentTextSize);
					ViewUtils.setMargins(percentTextView, 0, (int) (viewWidth * 0.21276595744680851063829787234043f), 0, 0);
					// Resets the number to 0 now that it has a size.
					setPercentText("0");

					int boostTextSize = (int) ((viewHeight * 0.4f / 2));
					boostTextView.setTextSize(boostTextSize);
					ViewUtils.setMargins(boostTextView, 0, (int) (viewWidth * 0.3125f), 0, 0);

					// For a 300 px ring this gives 22 px labels and 21 px info text. Both are set
					// in raw pixels, so they scale with the ring rather than with screen density.
					int percentLabelSize = (int) ((viewHeight * 0.4f / 5.4f));
					boostLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentLabelSize);



					int infoTextSize = (int) ((viewHeight * 0.4f / 5.6f));
					infoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
					// With info shown the summary is smaller and sits nearer the bottom. For a 300
					// px ring that is 18 px with a 46 px bottom margin, otherwise 40 px with 52.
					if (infoLabel.getVisibility() == View.VISIBLE) {
						int summarizeTextSize = (int) ((viewHeight * 0.4f / 6.5f));
						summaryLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, summarizeTextSize);

						ViewUtils.setMargins(summaryLabel, 0, 0, 0, (int) (viewWidth / 6.5f));  //bottom margin
					} else {
						int summarizeTextSize = (int) ((viewHeight * 0.4f / 3.f));
						summaryLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, summarizeTextSize);

						ViewUtils.setMargins(summaryLabel, 0, 0, 0, (int) (viewWidth / 5.7f));
					}
				}

				// 不再监听
				if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					// removeOnGlobalLayoutListener exists from API 16, and older releases only
					// have removeGlobalOnLayoutListener. Once removed, later resizes of the ring
					// do not recompute sizes or margins.
					percentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					percentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

	private void setPercentText(String text) {
		percentTextView.setCustomText(text);
	}

	private void setProgressAndText(int toProgress) {
		percentView.animateProgress(toProgress, new PercentView.OnProgressUpdateListener() {
			@Override
			public void onProgressUpdate(final int progress) {
				setPercentText(progress + "");
			}
		}, null);
	}

	public PercentView getPercentView() {
		return percentView;
	}

	public int getProgress() {
		return percentView.getProgress();
	}

	public boolean isAutoLayout() {
		return autoLayout;
	}

	/**
	 * 设置控件的各个颜色
	 * 
	 * @param offColor 未完成圆环颜色
	 * @param onColor 完成部分圆环的颜色
	 * @param percentTextColor 数字和% 
	 * @param boostedInfoColor 小数字
	 * @param summaryColor 下面的文字
	 */
	public void setColors(int offColor, int onColor, int percentTextColor, int boostedInfoColor, int summaryColor) {
		// Passes 0 as the background colour resource id.
		setColorsWithBackground(offColor, onColor, percentTextColor, boostedInfoColor, summaryColor, 0);
	}

	/**
	 * 设置控件的各个颜色
	 * 
	 * @param offColor 未完成圆环颜色
	 * @param onColor 完成部分圆环的颜色
	 * @param percentTextColor 数字和% 
	 * @param boostedInfoColor 小数字
	 * @param summaryColor 下面的文字
	 * @param bgColor 背景颜色
	 */
	public void setColorsWithBackground(int offColor, int onColor, int percentTextColor, int boostedInfoColor, int summaryColor, int bgColor) {
		if (percentView != null) {
			// Each argument is a colour resource id resolved through ThemeResources, not a colour
			// value. The ripple always uses the fixed main_circle_ripple2_color resource.
			percentView.setOnlayColor(ThemeResources.getInstance().getColor(offColor));
			percentView.setUnderlayColor(ThemeResources.getInstance().getColor(onColor));
			percentView.setBgColor(ThemeResources.getInstance().getColor(bgColor));
			percentView.setRippleColor(ThemeResources.getInstance().getColor(R.color.main_circle_ripple2_color));
		}
		if (percentTextView != null) {
			percentTextView.setTextColor(ThemeResources.getInstance().getColor(percentTextColor));
			percentTextView.setSuffixTextColor(ThemeResources.getInstance().getColor(percentTextColor));
		}
		if (boostTextView != null) {
			boostTextView.setTextColor(ThemeResources.getInstance().getColor(percentTextColor));
			boostTextView.setSuffixTextColor(ThemeResources.getInstance().getColor(percentTextColor));
		}
		// The three labels are recoloured only if all were found. Number and suffix share
		// percentTextColor in both number views.
		if (boostLabel != null && infoLabel != null && summaryLabel != null) {
			boostLabel.setTextColor(ThemeResources.getInstance().getColor(boostedInfoColor));
			infoLabel.setTextColor(ThemeResources.getInstance().getColor(boostedInfoColor));
			summaryLabel.setTextColor(ThemeResources.getInstance().getColor(summaryColor));
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-attaching without this check would register the same subscriber twice, which EventBus
		// rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public void setAutoLayout(boolean autoLayout) {
		this.autoLayout = autoLayout;
	}
	/**
	 * Takes effect on the percent number's next draw, since that view does not invalidate on this
	 * change.
	 */
	public void setContentCenterOffsetRatio(float contentCenterOffsetRatio) {
		if (percentTextView != null) {
			percentTextView.setContentCenterOffsetRatio(contentCenterOffsetRatio);
		}
	}

	public void setPercentTextColor(int color) {
		percentTextView.setTextColor(color);
	}

	/**
	 * Sticks only if called after the layout pass; an earlier call is overwritten when the
	 * listener runs with auto layout on.
	 */
	public void setPercentTextSize(int textSize) {
		percentTextView.setTextSize(textSize);
	}

	public void setPercentViewOnlayColor(int onlayColor) {
		if (percentView != null) {
			percentView.setOnlayColor(onlayColor);
		}
	}

	public void setPercentViewSuffix(String suffix) {
		if (percentTextView != null) {
			percentTextView.setSuffixText(suffix);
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
			// Each animation step writes the integer progress into the percent text, so the number
			// follows the ring; no completion callback is given.
			percentView.animateProgress(toProgress, new PercentView.OnProgressUpdateListener() {
				@Override
				public void onProgressUpdate(final int progress) {
					setPercentText(progress + "");
				}
			}, null);
		}
	}
	
	public void setProgressAnimFinish(int toProgress) {
		if (percentView != null) {
			percentView.animateProgressFrom(toProgress, new PercentView.OnProgressUpdateListener() {
				@Override
				public void onProgressUpdate(final int progress) {
					// 进度为100时文字显示99
					setPercentText(progress == 100 ? (99 + "") : (progress + ""));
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
	 * Same effect as setPercentViewSuffix; the new suffix appears on the percent number's next
	 * redraw.
	 */
	public void setSuffixText(String suffixText) {
		if (percentTextView != null) {
			percentTextView.setSuffixText(suffixText);
		}
	}

	public void setSuffixTextColor(int color) {
		if (percentTextView != null) {
			percentTextView.setSuffixTextColor(color);
		}
	}

	public void setSuffixTextSizeRatio(float ratio) {
		if (percentTextView != null) {
			percentTextView.setSuffixTextSizeRatio(ratio);
		}
	}

	/**
	 * Does nothing if called before inflation finishes, so the text is lost rather than queued.
	 */
	public void setSummaryText(String summaryText) {
		if (summaryLabel != null) {
			summaryLabel.setText(summaryText);
		}
	}
}
