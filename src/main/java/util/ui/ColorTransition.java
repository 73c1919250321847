/*
 * Animates a packed ARGB color between three fixed palette colors and reports each step to a
 * ColorListener. The constructor splits each color into RGB channel arrays. startTransition picks
 * a target array by mode, computes a per-channel step of one fifth of the distance, and runs a
 * java.util.Timer task that adds the step five times, then snaps to the target and stops. The task
 * and startTransition share the instance lock, and animation callbacks arrive on the timer's
 * background thread. While paused, the next tick jumps straight to the target and stops.
 */
package util.ui;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 简单的颜色渐变过度。多线程的animateTo
 */
public class ColorTransition {

	private int[] current, target = null;

	private Timer timer = null;
	private int mode = 1; // 1~3，依次对应构造参数的倒序
	private int[] colorFirst, colorSecond, colorThird; // RGB
	private int frame = 0;
	private ColorListener listener = null;

	private int deltaR = 0, deltaG = 0, deltaB = 0;
	private boolean paused = false;

	/**
	 * 接受三个状态的固定颜色
	 * @param colorNormal
	 * @param colorWarn
	 * @param colorError
	 */
	public ColorTransition(int colorNormal, int colorWarn, int colorError) {
		colorFirst = toChannels(colorError);
		colorSecond = toChannels(colorWarn);
		colorThird = toChannels(colorNormal);
		// Starts on a copy of the mode-1 (error) color, which matches the initial mode value.
		current = colorFirst.clone();
	}

	private void applyMode(int mode) {
		switch (mode) {
		case 1:
			target = colorFirst;
			break;
		case 2:
			target = colorSecond;
			break;
		case 3:
			target = colorThird;
			break;
		default:
			break;
		}
		if (target == null)
			return;
		// Channels are copied instead of aliasing target, so the timer task's in-place steps never
		// modify a palette array.
		current[0] = target[0];
		current[1] = target[1];
		current[2] = target[2];
		this.mode = mode;
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setListener(ColorListener listener) {
		this.listener = listener;
	}

	/**
	 * 以默认动画执行时间，过渡颜色到指定模式，
	 * 等同于 {@code startTransition(mode, 100)}
	 * @param mode 渐变的目标模式
	 */
	public void animateTo(int mode) {
		startTransition(mode, 100);
	}

	/**
	 * 开始执行渐变
	 * @param mode 目标mode
	 * @param duration 动画时长
	 */
	public synchronized void startTransition(int mode, int duration) {
		if (mode == this.mode || mode > 4 || mode < 1)
			return;

		target = null;
		switch (mode) {
		case 1:
			target = colorFirst;
			break;
		case 2:
			target = colorSecond;
			break;
		case 3:
			target = colorThird;
			break;
		default:
			break;
		}
		if (target == null)
			return;

		frame = 0;
		this.mode = mode;
		// Integer division truncates toward zero. For example, 255→0 gives a step of -51 and lands
		// exactly after five steps, while 7→0 gives -1 and leaves 2, which the snap at frame 6
		// corrects.
		deltaR = (target[0] - current[0]) / 5;
		deltaG = (target[1] - current[1]) / 5;
		deltaB = (target[2] - current[2]) / 5;
		stopTimer();

		// Each task keeps its own Timer, and a tick that finds a newer timer installed cancels
		// itself, so a superseded animation stops writing current. Ticks start at once and repeat
		// every duration ms, so the six ticks span about 500 ms for animateTo.
		final Timer owner = new Timer();
		timer = owner;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				synchronized (ColorTransition.this) {
					if (timer != owner) {
						owner.cancel();
						return;
					}
					if (current != null && target != null) {
						if (paused) {
							dispatchColor();
							stopTimer();
							return;
						}

						frame++;
						if (frame > 5) {
							if (target != null) {
								current[0] = target[0];
								current[1] = target[1];
								current[2] = target[2];
								dispatchColor();
							}
							stopTimer();
							return;
						}
						if (!paused) {
							current[0] += deltaR;
							current[1] += deltaG;
							current[2] += deltaB;
						}
						dispatchColor();
					} else {
						stopTimer();
					}
				}
			}
		}, 0, duration);
	}

	public void dispatchColor() {
		if (current == null)
			return;
		// 暂停状态下直接跳到当前模式的颜色
		if (paused)
			applyMode(mode);
		// Each channel must stay in 0..255 or the shifted values overlap; channels 0x12, 0x34,
		// 0x56 pack to 0xff123456.
		int color = 0xff000000 + (current[0] << 16) + (current[1] << 8) + (current[2]);
		if (listener != null)
			listener.onColor(color);
	}

	/**
	 * 立即变换颜色
	 * @param mode
	 */
	public void setModeImmediate(int mode) {
		applyMode(mode);
		dispatchColor();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public int[] toChannels(int colorOrigin) {
		int[] colors = new int[3];
		colors[0] = (colorOrigin & 0xff0000) >> 16;
		colors[1] = (colorOrigin & 0x00ff00) >> 8;
		colors[2] = (colorOrigin & 0x0000ff);
		return colors;
	}

	public static interface ColorListener {
		/**
		 * 返回当前颜色动画获取到的渐变色值的回调方法
		 * @param color
		 */
		public void onColor(int color);
	}
}
