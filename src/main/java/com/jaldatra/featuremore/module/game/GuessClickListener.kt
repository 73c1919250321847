/*
 * Handles one guess: it reads the input, compares it with the activity's answer, writes a
 * too-small, too-big or correct tip, and clears the field.
 */
package com.jaldatra.featuremore.module.game

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jaldatra.base.AActivity
import com.jaldatra.base.showToast
import com.jaldatra.featuremore.viewbinding.GuessNumberBinding

internal class GuessClickListener(
    private val binding: GuessNumberBinding,
    private val game: FeatureGameGuessNumber
) : View.OnClickListener {

    override fun onClick(view: View) {

        if (binding.guessNumberInputEt.text.isNullOrEmpty()) {
            showToast("请输入您要猜的数字")
            return
        }

        val v = binding.guessNumberInputEt.text.toString().toIntOrNull()

        // Text that is not a valid Int, such as an overflowing number, returns silently and leaves
        // the input in place, because the clear at the end is skipped.
        if (v == null) return

        // With answer 42, a guess of 30 shows "too small", 50 shows "too big", and 42 shows the
        // tip plus a win dialog.
        if (v < game.answer) {
            binding.guessNumberTip.text = v.toString() + " 猜小了"
        } else if (v > game.answer) {
            binding.guessNumberTip.text = v.toString() + " 猜大了"
        } else {
            binding.guessNumberTip.text = v.toString() + " 恭喜您猜对了"
            val activity: AActivity = game
            AlertDialog.Builder(activity)
                .setTitle(v.toString())
                .setMessage("恭喜您猜对了!")
                .setPositiveButton("确定", WinDialogClickListener)
                .show()
        }

        // Runs after every parsed guess, so each attempt starts from an empty field.
        binding.guessNumberInputEt.setText("")
    }
}
