/*
 * Lets only the weather page's own host use location and browser permissions, and answers page
 * alerts and prompts without showing dialogs.
 */
package com.jaldatra.toolkits.feature_weather

import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView

/** [pageUrl]: the weather page, the one origin that is given location and the resources it asks for. */
class FeatureWeatherChromeClient(private val pageUrl: String) : WebChromeClient(){
    override fun onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt()
    }

    //获取定位权限提示
    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        try {
            // Location is allowed only when the requesting origin's host equals the weather page's
            // host; the last argument is false, so the answer is not kept and the page is asked
            // again next time.
            callback?.invoke(origin, Uri.parse(origin).host == Uri.parse(pageUrl).host, false)
        } catch (e: Exception) {
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Confirming at once means the page's alert never shows and its script goes on; returning
        // true tells the WebView the dialog was handled.
        result?.confirm()
        return true
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        result?.confirm()
        return true
    }

    //授予天气网页请求的全部权限, 其它来源按默认拒绝
    override fun onPermissionRequest(request: PermissionRequest?) {
        // Requests from any other host go to the default handling, which denies them; the weather
        // host is granted every resource it lists.
        if (request?.origin?.host != Uri.parse(pageUrl).host) super.onPermissionRequest(request)
        else request?.grant(request?.getResources());
    }
}
