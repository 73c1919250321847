/*
 * Returns the screen to its setup state by undoing the visibility and enabled changes made on
 * start. The activity's answer is left untouched until the next start.
 */
package com.jaldatra.featuremore.module.game

import android.view.View
import com.jaldatra.featuremore.viewbinding.GuessNumberBinding

internal class ResetClickListener(private val binding: GuessNumberBinding) : View.OnClickListener {

    override fun onClick(view: View) {

        binding.guessNumberPlayingStatue.visibility = View.GONE
        binding.guessNumberStartPlay.visibility = View.VISIBLE

        binding.guessNumberTip.text = ""

        binding.guessNumberMaxEt.isEnabled = true
        binding.guessNumberMinEt.isEnabled = true

        binding.guessNumberInputEt.setText("")
        // INVISIBLE keeps the layout space of the input and the guess button, unlike the GONE used
        // for the playing status.
        binding.guessNumberInputEt.visibility = View.INVISIBLE
        binding.guessNumberToGuess.visibility = View.INVISIBLE
    }
}
