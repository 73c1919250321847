package base.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class JunkShadowText extends ShadowText implements
		Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
	private ValueAnimator sizeAnimator = null;
	private long animDuration = 200;
	private boolean animating = false;
	private long lastUpdateTime = 0l;
	private JunkSizeCallback sizeCallback = null;

    public boolean stopScanFlag = false;

	private long lastTarget = 0;
	private long finalSize = 0;
	private long currentSize = 0;

	/**
	 * Interpolates between two longs and clamps to the end value in either direction, so a
	 * fraction above 1 never overshoots. For example, start 100, end 200 and fraction 1.2 give
	 * 220, which is clamped to 200.
	 */
	TypeEvaluator<Long> sizeEvaluator = new TypeEvaluator<Long>() {
		@Override
		public Long evaluate(float fraction, Long startValue, Long endValue) {
			long start = startValue;
			long end = endValue;
			long value = (long) (start + (fraction) * (end - start));
			if (start < end ? value > end : value < end)
				value = end;
			return value;
		}
	};

	public JunkShadowText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// A new target moves half of the remaining distance, later steps a tenth.
	private long getNextStepSize() {
		// For example, with current 0 and final 1000 the first step goes to 500 and the next to
		// 550. Integer division makes the step 0 once fewer than 10 units remain, which ends the
		// chain.
		long nextTarget;
		if (lastTarget != finalSize) {
			lastTarget = finalSize;
			nextTarget = (finalSize - currentSize) / 2;
		} else {
			nextTarget = (finalSize - currentSize) / 10;
		}

		nextTarget += currentSize;
		return nextTarget;
	}

	private void animateStep() {
		// At most one animator exists at a time. A pending one blocks a new step until the field
		// is cleared.
		if (currentSize == finalSize) {
			return;
		}
		if (sizeAnimator != null) {
			return;
		}
		long nextTarget = getNextStepSize();
		// A zero-length step is not animated, so currentSize can stop just short of finalSize.
		if (nextTarget == currentSize) {
			return;
		}
		sizeAnimator = new ValueAnimator();
		sizeAnimator.setDuration(animDuration);
		sizeAnimator.addListener(this);
		sizeAnimator.addUpdateListener(this);
		sizeAnimator.setObjectValues(currentSize, nextTarget);
		sizeAnimator.setEvaluator(sizeEvaluator);
		sizeAnimator.start();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Clears the field so animateStep can create the next animator, then continues stepping
		// unless scanning is stopped.
		if (sizeAnimator != null) {
			sizeAnimator.removeUpdateListener(this);
			sizeAnimator.removeListener(this);
		}
		sizeAnimator = null;
		if (!stopScanFlag&&!animating) {
			animateStep();
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		animating = true;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		animating = false;
		lastUpdateTime = 0l;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
	    // stopScanning only drops the reference, so a still-running animation is cancelled here on
	    // its next call.
	    if(stopScanFlag){
	        animation.cancel();
            return;
        }
		long val = (Long) animation.getAnimatedValue();
		if (val == currentSize)
			return;
		// Display updates are throttled to one per 100 ms. Skipped values leave currentSize
		// unchanged, and d() resets the clock.
		if (System.currentTimeMillis() - lastUpdateTime < 100)
			return;
		String size = formatSize(val);
		// formatSize output ends in a two-letter unit, which is split off and drawn separately.
		if (size != null && size.length() >= 2) {
			lastUpdateTime = System.currentTimeMillis();
			currentSize = val;
			setNumber(size.substring(0, size.length() - 2));
			setUnit(size.substring(size.length() - 2));
			if (sizeCallback != null) {
				sizeCallback.onJunkSizeChanged(val);
			}
			invalidate();
		}
	}

	public long getFinalSize() {
		return finalSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		textOffset = textPaint.descent();
		super.onDraw(canvas);
	}

	/**
	 * Takes a size in bytes. Units switch at 1000 rather than 1024, so at most three integer
	 * digits are shown. For example, 1,500,000 becomes 1464.8 KB, then 1.43 MB.
	 */
	public String formatSize(long size) {
		float t;
		String unit = "KB";
		t = (float) (size / 1024.0);

		if (t >= 1000) {
			t /= 1024;
			unit = "MB";
		}
		if (t >= 1000) {
			t /= 1024;
			unit = "GB";
		}
		String precision = "#0.00";

		if (t > 100) {
			precision = "#0";
		} else if (t > 10) {
			precision = "#0.0";
		}

		DecimalFormat fmt = new DecimalFormat(precision);
		DecimalFormatSymbols dfs = fmt.getDecimalFormatSymbols();
		// Forces '.' so the split and the display do not depend on the locale.
		dfs.setDecimalSeparator('.');
		fmt.setDecimalFormatSymbols(dfs);

		StringBuilder sb = new StringBuilder(fmt.format(t));

		sb.append(unit);

		return sb.toString().replaceAll("-", ".");
	}

	public void stopScanning() {
		stopScanFlag = true;
		sizeAnimator = null;
	}

	public void resumeScanning() {
		stopScanFlag=false;
	}
	public void showJunkSize(long targetSize){
		stopScanFlag=true;
		setJunkSize(targetSize);
	}
	public void setJunkCustomColor(int color){
		setShadowTextBackgroundColor(color);
	}
	public void setJunkSize(long targetSize) {
		String str = formatSize(targetSize);
		if (str == null || str.length() < 2) {
			return;
		}

		if (sizeAnimator != null) {
			sizeAnimator.cancel();
		}
		// A negative target resets the tracked sizes to zero, and the callback fires only for
		// non-negative targets.
		if (targetSize < 0) {
			lastTarget = currentSize = finalSize = 0l;
		} else {
			// While scanning is stopped, the tracked sizes only ever increase.
			if (stopScanFlag) {
				if (targetSize > currentSize) {
					lastTarget = currentSize = finalSize = targetSize;
				}
			} else {
				lastTarget = currentSize = finalSize = targetSize;
			}
			if (sizeCallback != null) {
				sizeCallback.onJunkSizeChanged(targetSize);
			}
		}
		setNumber(str.substring(0, str.length() - 2));
		setUnit(str.substring(str.length() - 2));
		invalidate();
		return;
	}

	public void setJunkSizeCallback(JunkSizeCallback callback) {
		this.sizeCallback = callback;
	}

	public void setJunkSizeForWhiteList(long targetSize) {
		String str = formatSize(targetSize);
		currentSize = targetSize;
		finalSize = targetSize;
		lastTarget = currentSize;
		setNumber(str.substring(0, str.length() - 2));
		setUnit(str.substring(str.length() - 2));
		invalidate();
	}

	@Override
	public void setMaxTextSize(int size) {
		super.setMaxTextSize(size);
	}

	/**
	 * Shrinking steps take 200 ms and growing steps 400 ms. The duration applies only to the next
	 * animator that is created.
	 */
	public void setSizeSmoothly(long size) {
		if (finalSize > size) {
			animDuration = 200;
		} else if (finalSize < size) {
			animDuration = 400;
		} else {
			return;
		}
		finalSize = size;
		animateStep();
	}
	
	public void setStopScanFlag(boolean flag) {
		this.stopScanFlag = flag;
	}


    public void setSizeRapidly(long size) {
        if (finalSize > size) {
            animDuration = 10;
        } else if (finalSize < size) {
            animDuration = 10;
        } else {
            return;
        }
        finalSize = size;
        animateStep();
    }

	public static interface JunkSizeCallback {
		public void onJunkSizeChanged(long val);
	}
}
