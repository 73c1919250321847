package com.jaldatra.featuremore.module.game

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaldatra.base.BaseActivity
import com.jaldatra.featuremore.bean.MoreToolsBean
import com.jaldatra.featuremore.tool.MoreToolType
import com.jaldatra.featuremore.viewbinding.FeatureMoreGameActivityBinding

class FeatureGameActivity : BaseActivity<FeatureMoreGameActivityBinding>() {

    override fun createBinding(): FeatureMoreGameActivityBinding {
        return FeatureMoreGameActivityBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupViews(savedInstanceState: Bundle?) {
        // The extra is rebuilt through MoreToolsBean.ParcelCreator, and the key must match the one
        // used in launch.
        val bean = intent.getParcelableExtra<MoreToolsBean>("bean")
        // With no bean there is nothing to load, so the activity closes before any binding setup.
        if (bean == null) {
            finish()
            return
        }
        binding.run {
            featureGameTitle.setText(bean.strRes)
            featureGameWeb.run {
                settings.run {
                    javaScriptEnabled = true
                    allowContentAccess = true
                    allowFileAccessFromFileURLs = true
                    allowUniversalAccessFromFileURLs = true
                    domStorageEnabled = true
                    databaseEnabled = true
                    allowFileAccess = true
                    useWideViewPort = true
                    builtInZoomControls = false
                    loadsImagesAutomatically = true
                    blockNetworkImage = false
                    defaultTextEncodingName = "utf-8"
                }

            }
            // The on-screen back button behaves the same as the system back action.
            featureGameBack.setOnClickListener { onBackPressed() }
        }
        binding.featureGameWeb.loadUrl(
            "file:///android_asset/" + when (bean.mEnum) {
                MoreToolType.GAME_2048 -> "game/2048/index.html"
                MoreToolType.GAME_HEIBAIQI -> "game/heibaiqi/index.html"
                MoreToolType.GAME_JIANFENGCHAZHEN -> "game/jianfengchazhen/index.html"
                MoreToolType.GAME_MOFANG -> "game/mofang/index.html"
                MoreToolType.GAME_OHH1 -> "game/0hh1/index.html"
                MoreToolType.GAME_QIEJIMU -> "game/qiejimu/index.html"
                MoreToolType.GAME_QINQI -> "game/qinqichenghujisuan/index.html"
                MoreToolType.GAME_XUANZHUANLIUBIANXING -> "game/xuanzhuanliubianxing/index.html"
                MoreToolType.GAME_YIGEDOUBUNENGSI -> "game/yigedoubunengsi/index.html"
                else -> "game/2048/index.html"
            }
        )
    }

    override fun onDestroy() {
        // A failure while destroying the WebView is swallowed so that super.onDestroy still runs.
        try {
            binding.featureGameWeb.destroy()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    companion object Launcher {
        /**
         * The bean is sent as a Parcelable extra under "bean", which is the key setupViews reads.
         */
        fun launch(context: Context, bean: MoreToolsBean) {
            context.startActivity(
                Intent(
                    context,
                    FeatureGameActivity::class.java
                ).apply { putExtra("bean", bean) })
        }
    }
}
