/*
 * Draws a square circular progress ring: a full underlay arc, plus an onlay arc of progress/max of
 * arcAngle starting at 90 degrees, the bottom of the circle. Once setAnimRatio has been called, it
 * also draws a pulsing ripple ring and a gradient wedge that follows the arc. Progress moves
 * through ObjectAnimator on the "progress" property, which calls setProgress, then invalidate,
 * then onDraw. Paints are first built in the constructor before the size is known, so
 * onSizeChanged recomputes the stroke and rectangles and rebuilds them. setAnimRatio runs a
 * two-phase mode: 0..100 fills the ring, and 100..200 empties it from its start.
 */
package util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jaldatra.toolkits.feature_clean.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * {@link #setProgress(int) 上圆设置百分比, 默认100作为最大值}
 */
public class PercentView extends View {

	private RectF arcRect = new RectF();
	private RectF innerRect = new RectF();
	private int progress = 0;
	private int onlayColor;
	private int underlayColor;
	private int bgColor;
	private float arcAngle;
	private float startAngle;
	private Paint arcPaint;
	private Paint ripplePaint;
	private Paint sweepPaint;
	private SweepGradient sweepGradient;
	private int viewWidth, viewHeight;
	private float strokeWidth;
	private float strokeWidthRatio = 0.06f;
	private int rippleColor;
	private int max;
	private ObjectAnimator animator;
	private boolean rippleEnabled = false;
	private int animRatio = 0;
	private float animFraction = 0.0f;

	public PercentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PercentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColors();
		initPaints();
	}

	/**
	 * The second parameter is the onlay sweep in degrees, not a start angle. For progress 25 of
	 * 100 the onlay covers 90° from the bottom. The 25° wedge ends at the start angle and the
	 * canvas is rotated by the sweep, so the wedge trails the leading end of the onlay.
	 */
	private void drawArc(Canvas canvas, float startAngle) {
		arcPaint.setColor(underlayColor);
		canvas.drawArc(arcRect, this.startAngle, arcAngle, false, arcPaint);
		arcPaint.setColor(onlayColor);
		canvas.drawArc(arcRect, this.startAngle, startAngle, false, arcPaint);

		if (rippleEnabled) {
			canvas.save();
			canvas.rotate(startAngle, viewWidth / 2f, viewHeight / 2f);
			canvas.drawArc(innerRect, this.startAngle - 25, 25, true, sweepPaint);
			canvas.restore();
		}
	}

	/**
	 * The onlay keeps ending where the full arc ends while its start advances by the progress
	 * share. With animRatio 150, progress is 50 and the onlay runs 180° from 270°.
	 */
	private void drawArcShifted(Canvas canvas, float sweep) {
		arcPaint.setColor(underlayColor);
		canvas.drawArc(arcRect, this.startAngle, arcAngle, false, arcPaint);
		arcPaint.setColor(onlayColor);
		canvas.drawArc(arcRect, this.startAngle + (progress * arcAngle / getMax()), sweep, false, arcPaint);

		if (rippleEnabled) {
			canvas.save();
			canvas.rotate(progress * arcAngle / getMax(), viewWidth / 2f, viewHeight / 2f);
			canvas.drawArc(innerRect, this.startAngle - 25, 25, true, sweepPaint);
			canvas.restore();
		}
	}

	/**
	 * 画一圈光圈
	 * @param canvas
	 */
	private void drawRipple(Canvas canvas) {
		// 仅 API 18 以上绘制光圈
		if (rippleEnabled && Build.VERSION.SDK_INT >= 18) {
			// The two halves draw identical pulses. Each pulse grows from the view radius to
			// radius plus 2.3 strokes while fading out; fraction 0.25 gives alpha 127 at radius
			// plus 1.15 strokes.
			float stroke = strokeWidth;
			if (animFraction <= 0.5) {
				ripplePaint.setColor(rippleColor);
				// fraction 0~0.5
				ripplePaint.setAlpha((int) ((1 - animFraction * 2) * 255));
				canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, viewWidth / 2f + stroke * 2.3f * (animFraction * 2), ripplePaint);
			}
			if (animFraction > 0.5 && animFraction <= 1.0) {
				ripplePaint.setColor(rippleColor);
				// fraction 0.5~1
				ripplePaint.setAlpha((int) ((1 - (animFraction - 0.5f) * 2) * 255));
				canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, viewWidth / 2f + stroke * 2.3f * ((animFraction - 0.5f) * 2), ripplePaint);
			}

			// A background disc just inside the ring hides the pulse's interior. All radii use
			// viewWidth, which relies on onMeasure keeping the view square.
			ripplePaint.setColor(bgColor);
			ripplePaint.setAlpha(255);
			canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, viewWidth / 2f - strokeWidth + 1, ripplePaint);
		}
	}

	/**
	 * max is set to 100 before any progress logic runs, and the zero-to-zero call only starts a
	 * 500 ms animator with no listeners.
	 */
	protected void initColors() {
		startAngle = 90;
		onlayColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.main_circle_onlay_color);
		underlayColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.main_circle_underonlay_color);
		bgColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.home_common_bg);
		rippleColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.main_circle_ripple2_color);
		arcAngle = 360;
		setMax(100);
		animateProgress(0, null, null);
	}

	protected void initPaints() {
		arcPaint = new Paint();
		arcPaint.setColor(underlayColor);
		arcPaint.setAntiAlias(true);
		// strokeWidth is still zero when the constructor calls this; onSizeChanged calls
		// initPaints again once it is computed.
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setStyle(Paint.Style.STROKE);

		ripplePaint = new Paint();
		ripplePaint.setColor(underlayColor);
		ripplePaint.setAntiAlias(true);
		ripplePaint.setStyle(Paint.Style.FILL);

		sweepPaint = new Paint();
		sweepPaint.setAntiAlias(true);
		sweepPaint.setStyle(Paint.Style.FILL);

		// Sweep-gradient positions are fractions of a turn measured from 3 o'clock clockwise, the
		// same origin drawArc uses. With startAngle 90 the colors span 65°..90°, exactly the wedge
		// drawn behind the arc, and the canvas rotation carries both together.
		float startAngle2 = this.startAngle;

		int centerColor = core.theme.res.ThemeResources.getInstance().getColor(R.color.home_circle_center_onlay_color);
		// This local shadows the bgColor field and serves only as the gradient's stronger end
		// (alpha 55, against 22 for the faint end).
		int bgColor = Color.argb(55, Color.red(centerColor), Color.green(centerColor), Color.blue(centerColor));
		int midColor = Color.argb(22, Color.red(centerColor), Color.green(centerColor), Color.blue(centerColor));

		sweepGradient = new SweepGradient(viewWidth / 2f, viewHeight / 2f, new int[] { midColor,
		bgColor }, new float[] { (startAngle2 - 25) / 360f, startAngle2 / 360f });

		sweepPaint.setShader(sweepGradient);
	}

	/**
	 * 带时间动画的设置刻度
	 * @param destProgress 刻度值
	 * @param duration 指定动画时长
	 * @param listener 动画结束回调
	 */
	public void animateProgressDuration(int destProgress, int duration, final OnProgressListener listener) {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}
		// 大于 max 则取余
		if (destProgress > getMax()) {
			// For example, 130 with max 100 becomes 30, while exactly 100 is kept.
			destProgress = destProgress % getMax();
		}

		// The animator writes each frame through setProgress, so every frame redraws the view.
		animator = ObjectAnimator.ofInt(this, "progress", progress, destProgress);
		animator.setDuration(duration);
		final int mProgress = destProgress;
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null) {
					listener.onProgress(mProgress);
				}
			}
		});
		animator.start();
	}

	/**
	 * 带动画的设置刻度
	 * @param destProgress
	 * @param update 动画过程回调
	 * @param listener 动画结束回调
	 */
	public void animateProgress(int destProgress, final OnProgressUpdateListener update, final OnProgressListener listener) {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}

		// 大于 max 则取余
		if (destProgress > getMax()) {
			destProgress = destProgress % getMax();
		}

		int startProgress = this.progress;

		// 时间视情况而定
		int duration = 500; // 基础500
		duration += Math.abs(destProgress - startProgress) * 8; // 每上升1格增加8ms

		// Distance is taken as an absolute value, so 0→60 and 60→0 both run 500 + 480 = 980 ms.
		animator = ObjectAnimator.ofInt(this, "progress", this.progress, destProgress);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				if (update != null) {
					update.onProgressUpdate(value);
				}
			}
		});
		final int mProgress = destProgress;
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null) {
					listener.onProgress(mProgress);
				}
			}
		});
		animator.start();
	}

	public int getAnimRatio() {
		return animRatio;
	}

	public float getArcAngle() {
		return arcAngle;
	}

	public int getBgColor() {
		return bgColor;
	}

	public int getMax() {
		return max;
	}

	public int getOnlayColor() {
		return onlayColor;
	}

	public int getProgress() {
		return progress;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public int getUnderlayColor() {
		return underlayColor;
	}

	/**
	 * 带动画的设置刻度
	 * @param destProgress
	 * @param update 动画过程回调
	 */
	public void animateProgressFrom(int destProgress, final OnProgressUpdateListener update) {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}

		// 大于 max 则取余
		if (destProgress > getMax()) {
			destProgress = destProgress % getMax();
		}

		// 先经过目标值前 5 格，不小于 0
		int midProgress = destProgress - 5 <= 0 ? 0 : destProgress - 5;

		// 时间视情况而定
		int duration = 500; // 基础500
		duration += Math.abs(destProgress - this.progress) * 8; // 每上升1格增加8ms

		// There are three keyframes: the current value, five below the target, and the target.
		// From 0 to 40 the value climbs to 35 and then 40; from 80 to 40 it falls to 35 and rises
		// back.
		animator = ObjectAnimator.ofInt(this, "progress", this.progress, midProgress, destProgress);
		animator.setDuration(duration);
		final int finalProgress = destProgress;
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				// Only values at or above the target are reported, so a rise reports just the
				// final value, while a fall also reports its descent down to the target.
				if (update != null && value >= finalProgress) {
					update.onProgressUpdate(value);
				}
			}
		});
		animator.start();
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawRipple(canvas);

		// An animRatio above 100 selects the emptying phase. Otherwise the sweep is computed in
		// float so small fractions of max are not truncated to zero.
		if (animRatio > 100) {
			drawArcShifted(canvas, arcAngle - progress * arcAngle / getMax());
		} else {
			drawArc(canvas, progress * 1.0f / getMax() * arcAngle);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both sides take the smaller of the two spec sizes, because all drawing assumes width
		// equals height.
		int w = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(w, w);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		strokeWidth = w * strokeWidthRatio;
		// With w = 200 and ratio 0.06 the stroke is 12, so arcRect spans 6..194 (keeping the
		// stroke inside the view) and innerRect spans 12..188.
		arcRect.set(strokeWidth / 2f, strokeWidth / 2f, w - strokeWidth / 2f, h - strokeWidth / 2f);
		innerRect.set(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
		initPaints();
	}

	/**
	 * 临时设置进度，范围是 0~100 / 100~200
	 * <ul>
	 * <li>0~100: 第一次画远定的旋转进度</li>
	 * <li>100~200: 在剩余的不动的进度上再画一次</li>
	 * </ul>
	 * @param ratio
	 */
	public void setAnimRatio(int ratio) {
		this.animRatio = ratio;
		this.rippleEnabled = true;
		// For example, 150 sets progress 50 and animFraction 0.75. Values above 200 leave progress
		// unchanged but still set animRatio and animFraction, and the ripple stays enabled after
		// the first call.
		if (ratio >= 0 && ratio <= 100) {
			progress = ratio;
		} else if (ratio <= 200) {
			progress = ratio - 100;
		}
		animFraction = ratio / 200f;

		if (sweepPaint.getShader() == null)
			sweepPaint.setShader(sweepGradient);
		invalidate();
	}

	public void setArcAngle(float arcAngle) {
		this.arcAngle = arcAngle;
		invalidate();
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
		invalidate();
	}

	public void setMax(int max) {
		// Non-positive values are ignored, which keeps the divisions by getMax in onDraw and the
		// modulo wrap away from zero.
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}

	public void setOnlayColor(int onlayColor) {
		this.onlayColor = onlayColor;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setRippleColor(int rippleColor) {
		this.rippleColor = rippleColor;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	public void setStrokeWidthRatio(float mStrokeWidthRatio) {
		// Does not redraw; the new ratio takes effect only on the next onSizeChanged.
		this.strokeWidthRatio = mStrokeWidthRatio;
	}

	public void setUnderlayColor(int underlayColor) {
		this.underlayColor = underlayColor;
		invalidate();
	}

	/**
	 * Receives the target after any wrap by max.
	 */
	public interface OnProgressListener {
		public void onProgress(int realProgress);
	}

	public interface OnProgressUpdateListener {
		public void onProgressUpdate(int value);
	}
}
