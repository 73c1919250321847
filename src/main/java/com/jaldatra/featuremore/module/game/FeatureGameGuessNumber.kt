/*
 * Runs a guess-the-number screen: the activity owns the secret answer and hands the shared view
 * binding to a separate listener per control. The start listener draws the answer, the guess
 * listener compares input against it, and the reset listener restores the setup layout. The
 * keyboard's GO action is routed through the guess button.
 */
package com.jaldatra.featuremore.module.game

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.jaldatra.base.AActivity
import com.jaldatra.base.BaseActivity
import com.jaldatra.featuremore.viewbinding.GuessNumberBinding

class FeatureGameGuessNumber : BaseActivity<GuessNumberBinding>() {

    /**
     * Secret number for the current round; it stays 0 until a start click assigns it, and a reset
     * does not clear it.
     */
    var answer = 0

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeatureGameGuessNumber::class.java))
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.guessNumberBack.setOnClickListener { onBackPressed() }
        binding.guessNumberStartPlay.setOnClickListener(StartClickListener(binding, this))
        binding.guessNumberReset.setOnClickListener(ResetClickListener(binding))
        // Reveals whatever answer currently holds, which is 0 if no round has been started yet.
        binding.guessNumberShowAnswer.setOnClickListener {
            val activity: AActivity = this
            AlertDialog.Builder(activity)
                .setMessage("本次猜数字的答案是 " + answer)
                .setPositiveButton("确定", AnswerDialogClickListener)
                .show()
        }
        binding.guessNumberToGuess.setOnClickListener(GuessClickListener(binding, this))
        binding.guessNumberInputEt.setOnEditorActionListener(GuessEditorActionListener(binding))
    }

    override fun createBinding() = GuessNumberBinding.inflate(layoutInflater)
}
