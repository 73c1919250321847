/*
 * Builds and shows a full-screen popup that asks the user to accept a user agreement and a privacy
 * policy. The welcome tip text is cut at its markers and rebuilt around two colored, clickable
 * segments that open the LegalUrls addresses. Only the textOne button closes the popup and runs
 * the caller's callback, while textThree just shows a toast. setWindowAlpha is called with 0.5
 * when the popup is shown and with 1 on dismiss, unless the activity is finishing. The popup is
 * returned so the caller can keep or dismiss it.
 */
package com.rendaro.clean.wifi

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.jaldatra.base.AActivity
import com.jaldatra.base.AppUtil
import com.jaldatra.base.showToast
import com.rendaro.clean.wifi.binding.DialogPrivacyBinding

fun showPrivacyDialog(activity: AActivity,rootView:ViewGroup,agreeInvoke:()->Unit):PopupWindow
{
    // attachToRoot is false, so rootView only supplies layout params and the PopupWindow becomes
    // the view's parent.
    val binding=DialogPrivacyBinding.inflate(activity.layoutInflater,rootView,false)
    // The last argument makes the popup non-focusable, and both sizes fill the window.
    val popupWindow=PopupWindow(binding.root, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,false)
    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // ClickableSpan taps in the TextView are only delivered when LinkMovementMethod is set.
    binding.dialogPrivacyDesc.movementMethod=LinkMovementMethod.getInstance()
    val privacys=activity.getString(R.string.privacy)
    val spanPrivacys=SpannableString(privacys)
    // The privacy text opens the second LegalUrls address, while the agreement text below opens
    // the first.
    spanPrivacys.setSpan(object :ClickableSpan(){
        override fun onClick(widget: View) {
            AppUtil.openUrl(activity,LegalUrls.getSecondUrl())
        }
    },0,spanPrivacys.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    val useragrees=activity.getString(R.string.useragree)
    val spanagrees=SpannableString(useragrees)
    spanagrees.setSpan(object :ClickableSpan(){
        override fun onClick(widget: View) {
            AppUtil.openUrl(activity,LegalUrls.getFirstUrl())
        }
    },0,spanagrees.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    // Both link texts take colorPrimary over their full length, each through its own span
    // instance.
    val colorProvacyUse=ForegroundColorSpan(ContextCompat.getColor(activity,R.color.colorPrimary))
    val colorUseagree=ForegroundColorSpan(ContextCompat.getColor(activity,R.color.colorPrimary))
    spanPrivacys.setSpan(colorProvacyUse,0,spanPrivacys.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spanagrees.setSpan(colorUseagree,0,spanagrees.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    val welcomeTip=activity.getString(R.string.welcomeTip)
    // "—s" marks the places where the two links are put into the tip text
    val willtips=welcomeTip.split("—s")
    // The tip must contain the marker at least twice, or indexing willtips[2] throws. For
    // "A—sB—sC" the text becomes A, then the agreement link, then B, then the privacy link, then
    // C. Any parts after the third are dropped.
    val spannableText=SpannableStringBuilder().apply {
        append(willtips[0])
        append(spanagrees)
       append(willtips[1])
        append(spanPrivacys)
        append(willtips[2])
    }
    binding.dialogPrivacyDesc.text=spannableText
    // This button leaves the popup open and only repeats the please-agree toast.
    binding.textThree.setOnClickListener {
        activity.getString(R.string.please_agree_to_use).showToast()
    }
    // The popup is dismissed before the callback runs, so the dismiss listener has its turn first.
    binding.textOne.setOnClickListener {
        popupWindow.dismiss()
        agreeInvoke.invoke()
    }
    // This listener fires on every dismiss, including one made by the caller through the returned
    // PopupWindow.
    popupWindow.setOnDismissListener {
        if(!activity.isFinishing)
        {
            activity.setWindowAlpha(1f)
        }
    }
    activity.setWindowAlpha(0.5f)
    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0,0)
    return popupWindow
}
