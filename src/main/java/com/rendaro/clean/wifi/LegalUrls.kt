/*
 * Holds two fixed legal document addresses and hands them out through getters.
 */
package com.rendaro.clean.wifi

object LegalUrls {
    private const val firstUrl = "https://legal.example/raw/master/用户协议"
    private const val secondUrl = "https://legal.example/raw/master/隐私协议.txt"

    fun getFirstUrl(): String = firstUrl
    fun getSecondUrl(): String = secondUrl

}
