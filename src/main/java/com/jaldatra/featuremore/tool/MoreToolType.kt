/*
 * Enumerates every tool with its sort order, category type, enabled flag, icon and title.
 * MoreToolsBean.loadTools uses enabled to filter entries and type 1 to hide games unless the
 * config flag is set. It then uses order to sort, so these values decide what the list shows and
 * in what sequence.
 */
package com.jaldatra.featuremore.tool

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jaldatra.featuremore.R

/**
 * Arguments are positional, and order and type are both Int, so swapping them compiles but
 * reorders and refilters the list. Order values are all distinct, from -4 to 11 and then 15 to 24,
 * so the sorted result is fully determined.
 */
enum class MoreToolType(
    val order: Int,
    val type: Int,
    val enabled: Boolean,
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int
) {

    //系统
    APP_MANAGE(
        -4,
        2,
        true,
        R.drawable.more_icon_app_manager,
        R.string.app_manager_title
    ),

    /**
     * Negative orders from -4 to -1 place the four type 2 entries ahead of everything else after
     * sorting.
     */
    POWER_SAVE(
        -3,
        2,
        true,
        R.drawable.more_icon_power_saving,
        R.string.battery_save
    ),

    FILE_MANAGER(
        -2,
        2,
        true,
        R.drawable.more_icon_file_manager,
        R.string.file_manage
    ),

    SYSTEM_INFO(
        -1,
        2,
        true,
        R.drawable.more_icon_system_info,
        R.string.system_info
    ),

    //娱乐
    RANDOM_JOKE(
        0,
        0,
        true,
        R.drawable.feaure_more_icon_random_joke,
        R.string.feature_more_random_joke
    ),

    /**
     * The type 0 entries use orders 0 to 11 and are always listed when enabled.
     */
    RANDOM_LOVE_TALK(
        1,
        0,
        true,
        R.drawable.feature_more_icon_random_love_talk,
        R.string.feature_more_random_love_talk
    ),

    SCAN_QR_CODE(
        2,
        0,
        true,
        R.drawable.feature_more_qr_code_scan,
        R.string.feature_more_qr_code_scan
    ),

    CREATE_QR_CODE(
        3,
        0,
        true,
        R.drawable.feature_more_craete_qr_code,
        R.string.feature_more_qr_code_create
    ),

    CUSTOM_LIVE_WALLPAPER(
        4, 0,
        true,
        R.drawable.feature_more_live_wallpaper,
        R.string.feature_more_live_wallpaper
    ),

    SCREEN_TEST(
        5, 0,
        true,
        R.drawable.feature_more_screen_test,
        R.string.feature_more_screen_test
    ),

    FULLSCREEN_WALLPAPER(
        6,
        0,
        true, R.drawable.feature_more_fullscreen_wallpaper,
        R.string.feature_more_fullscreen_wallpaper
    ),

    //实用
    VIBRATOR(
        7,
        0,
        true, R.drawable.feature_more_vibrator,
        R.string.feature_more_vibrator
    ),

    RULER(
        8, 0,
        true, R.drawable.feature_more_ruler,
        R.string.feature_more_ruler
    ),

    COMPASS(
        9,
        0,
        true, R.drawable.feature_more_compass,
        R.string.feature_more_compass
    ),

    GRADIENTER(
        10, 0,
        true,
        R.drawable.feature_more_gradienter,
        R.string.feature_more_gradienter
    ),

    SCROLL_TEXT(
        11,
        0,
        true, R.drawable.feature_more_led_scroll_text,
        R.string.feature_more_led_scroll_subtitle
    ),

    //游戏
    GAME_2048(
        15,
        1,
        true, R.drawable.feature_more_game_2048,
        R.string.feature_more_game_2048
    ),

    /**
     * The type 1 games use orders 15 to 24, so they sort after SCROLL_TEXT at 11.
     * FeatureGameActivity maps each constant name to an asset page.
     */
    GAME_MOFANG(16,
        1,
        true,
        R.drawable.feature_more_game_mofang,
        R.string.feature_more_game_mofang
    ),
    GAME_JIANFENGCHAZHEN(17,
        1,
        true, R.drawable.feature_more_game_jianfengchazhen,
        R.string.feature_more_game_jianfengchazhen
    ),
    GAME_HEIBAIQI(18,
        1,
        true, R.drawable.feature_more_game_haibaiqi,
        R.string.feature_more_game_heibaiqi
    ),
    GAME_QIEJIMU(
        19,
        1,
        true, R.drawable.feature_more_game_qiejimu,
        R.string.feature_more_game_qiejimu
    ),
    GAME_XUANZHUANLIUBIANXING(
        20,
        1,
        true,
        R.drawable.feature_more_game_xuanzhuanliubianxing,
        R.string.feature_more_game_xuanzhuanliubianxing
    ),
    GAME_QINQI(21,
        1,
        true, R.drawable.feature_more_game_qinqi,
        R.string.feature_more_game_qinqichenghu
    ),
    GAME_YIGEDOUBUNENGSI(
        22, 1,
        true,
        R.drawable.feature_more_game_yigedoubunengsi,
        R.string.feature_more_game_yigedubunengsi
    ),
    GAME_OHH1(
        23, 1,
        true,
        R.drawable.feature_more_game_ohh1,
        R.string.feature_more_game_ohh1
    ),
    /**
     * FeatureGameActivity has no branch for this constant, so opening it loads the 2048 page.
     */
    GAME_CAISHUZI(
        24,
        1,
        true, R.drawable.feature_more_game_caishuzi,
        R.string.feature_more_game_caishuzi
    );

}
