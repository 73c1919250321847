/*
 * Validates the min and max fields, then draws a random answer within them into the activity. It
 * then switches the screen into playing mode by locking the range inputs and showing the guess
 * controls.
 */
package com.jaldatra.featuremore.module.game

import android.view.View
import com.jaldatra.base.showToast
import com.jaldatra.featuremore.viewbinding.GuessNumberBinding
import kotlin.random.Random

internal class StartClickListener(
    private val binding: GuessNumberBinding,
    private val game: FeatureGameGuessNumber
) : View.OnClickListener {

    override fun onClick(view: View) {

        if (binding.guessNumberMaxEt.text.isNullOrEmpty()) {
            showToast("请输入要猜的最大数")
            return
        }

        if (binding.guessNumberMinEt.text.isNullOrEmpty()) {
            showToast("请输入要猜的最小数")
            return
        }

        val minA = binding.guessNumberMinEt.text.toString().toIntOrNull()
        val maxA = binding.guessNumberMaxEt.text.toString().toIntOrNull()

        // Text that is not a valid Int, such as an overflowing number, aborts silently without a
        // toast.
        if (minA == null || maxA == null) {
            return
        }

        // Equal bounds are rejected too, so the range always holds at least two values.
        if (minA >= maxA) {
            showToast("最小数只能小于最大数")
            return
        }

        // IntRange includes both ends: with min 1 and max 10, the answer can be 1 or 10.
        val guessA = IntRange(minA, maxA)
        game.answer = guessA.random(Random)

        binding.guessNumberStartPlay.visibility = View.GONE
        binding.guessNumberPlayingStatue.visibility = View.VISIBLE

        binding.guessNumberMaxEt.isEnabled = false
        binding.guessNumberMinEt.isEnabled = false

        binding.guessNumberInputEt.visibility = View.VISIBLE
        binding.guessNumberToGuess.visibility = View.VISIBLE
    }
}
