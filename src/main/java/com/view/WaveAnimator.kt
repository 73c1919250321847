/*
 * Animates a WaveView through its property setters using ObjectAnimator. Three animations play
 * together in one AnimatorSet that showWave starts: an endless 1 s shift, an amplitude swinging
 * between 0.01 and 0.05 every 5 s, and a water level. The level animator is a single reused
 * instance that setProgress retargets from the last recorded level. Its listener stores each level
 * and switches palettes, while colorState blocks reapplying the same one.
 */
package com.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.jaldatra.base.Throttle
import com.jaldatra.base.dpToPx
import com.jaldatra.toolkits.feature_clean.R

class WaveAnimator(private val waveView: WaveView) {
    /**
     * Last level reported by the level animator; it becomes the start of the next setProgress
     * animation.
     */
    private var waterLevelRatio = 0f
    private var waterLevelAnimator: ObjectAnimator? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * It is 0 until the first applyColors call, so the first palette is always applied.
     */
    private var colorState = 0

    init {
        setupAnimators()
    }

    fun endAnimations() {
        animatorSet?.end()
    }

    fun setWaterLevelRatio(ratio: Float) {
        this.waterLevelRatio = ratio
    }

    fun setProgress(progress: Int, useAnimation: Boolean = false) {
        // Examples: 150 becomes 100, -3 becomes 5 and 42 stays 42, before division by 100.
        val targetProgress = when {
            progress > 100 -> 100
            progress < 0 -> 5
            else -> progress
        }

        // Update colors based on progress
        if (targetProgress > 60) {
            applyColors(1)
        } else {
            applyColors(2)
        }

        // While Throttle.isRecentTap() returns true, the level is not retargeted but the palette
        // has already changed; with useAnimation false, a running level animation is cancelled and
        // nothing starts.
        if (!Throttle.isRecentTap()) {
            val animator = createWaterLevelAnimator(waterLevelRatio, targetProgress / 100f)
            if (useAnimation) {
                animator.start()
            }
        }
    }

    fun showWave() {
        waveView.setShowWave(true)
        // A null set or one already running is skipped, so repeated calls don't restart the loops.
        if (animatorSet?.isRunning == false) {
            animatorSet?.start()
        }
    }

    private fun setupAnimators() {
        // animatorSet is still null during init, so this has no effect on first setup.
        endAnimations()
        val animators = mutableListOf<Animator>().apply {
            // Shift animator
            val shiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
                duration = 1000
                interpolator = LinearInterpolator()
            }
            add(shiftAnimator)

            // Water level animator
            add(createWaterLevelAnimator(0f, 0.5f))

            // Amplitude animator
            val amplitudeAnimator = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.01f, 0.05f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                duration = 5000
                interpolator = LinearInterpolator()
            }
            add(amplitudeAnimator)
        }

        // The set's initial 0 to 0.5 level animator is the same instance that setProgress later
        // retargets.
        animatorSet = AnimatorSet().apply {
            playTogether(animators)
        }
    }

    private fun createWaterLevelAnimator(start: Float, end: Float): ObjectAnimator {
        // The first call builds the animator and attaches the listener once; later calls cancel
        // and retarget it, so only one level animation runs. Both paths get 1000 ms with
        // deceleration.
        return (waterLevelAnimator?.apply {
            if (isRunning) cancel()
            setFloatValues(start, end)
        } ?: ObjectAnimator.ofFloat(waveView, "waterLevelRatio", start, end).apply {
            waterLevelAnimator = this
            addUpdateListener { animation ->
                (animation.animatedValue as? Float)?.let { value ->
                    setWaterLevelRatio(value)
                    // Levels above 0.6 use state 1, and 0.6 or lower uses state 2.
                    if (value <= 0.6f) {
                        applyColors(2)
                    } else {
                        applyColors(1)
                    }
                }
            }
        }).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
        }
    }

    private fun applyColors(state: Int) {
        // Skipping an unchanged state avoids resetting border and colours on every frame; states
        // other than 1 and 2 are ignored.
        if (colorState == state) return

        when (state) {
            1 -> {
                colorState = 1
                waveView.apply {
                    setBorder(10f.dpToPx(), ContextCompat.getColor(context, R.color.wave_view_border_color))
                    setBgColor(ContextCompat.getColor(context, R.color.wave_view_bg_color))
                    setWaveColor(
                        ContextCompat.getColor(context, R.color.wave_view_behind_wave_color),
                        ContextCompat.getColor(context, R.color.wave_view_front_wave_color)
                    )
                }
            }
            2 -> {
                colorState = 2
                waveView.apply {
                    setBorder(10f.dpToPx(), ContextCompat.getColor(context, R.color.wave_view_border_color_need_clean))
                    setBgColor(ContextCompat.getColor(context, R.color.wave_view_bg_color_need_clean))
                    setWaveColor(
                        ContextCompat.getColor(context, R.color.wave_view_behind_wave_color_need_clean),
                        ContextCompat.getColor(context, R.color.wave_view_front_wave_color_need_clean)
                    )
                }
            }
        }
    }
}
