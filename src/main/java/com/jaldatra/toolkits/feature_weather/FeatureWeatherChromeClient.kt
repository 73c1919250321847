package com.jaldatra.toolkits.feature_weather

import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView

class FeatureWeatherChromeClient : WebChromeClient(){
    override fun onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt()
    }

    //获取定位权限提示
    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        try {
            callback?.invoke(origin, true, false)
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

    //授予网页请求的全部权限
    override fun onPermissionRequest(request: PermissionRequest?) {
        super.onPermissionRequest(request)
        request?.grant(request?.getResources());
    }
}
