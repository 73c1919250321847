/*
 * Checks every HTML5 game tile of the flagged grid. Each title in the table must open
 * FeatureGameActivity showing that title, with JavaScript enabled in its WebView and the asset
 * page game/<folder>/index.html as the last loaded URL. The asset itself is then opened and must
 * contain a script tag, so a tile pointing at a missing folder fails in getAssets().open.
 */
package com.jaldatra.featuremore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.jaldatra.base.AppConfig;
import com.jaldatra.featuremore.module.game.FeatureGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class H5GameTest {

    @Test
    public void eachGameTileLoadsItsPage() throws Exception {
        AppConfig.setAfStatus("non-organic");
        MoreHost host = MoreHost.start();
        // Pairs of tile title and asset folder. The folder forms the expected path: for example,
        // Reversi gives game/heibaiqi/index.html.
        String[][] games = {{"2048", "2048"}, {"Magic Cube", "mofang"}, {"Pin the Gap", "jianfengchazhen"},
                {"Reversi", "heibaiqi"}, {"Stack the Blocks", "qiejimu"}, {"Spinning Hexagon", "xuanzhuanliubianxing"},
                {"Family Titles", "qinqichenghujisuan"}, {"Nobody Dies", "yigedoubunengsi"}, {"0h h1", "0hh1"}};
        for (String[] game : games) {
            // One host serves all nine games. Each open taps the tile on the same main activity
            // and builds a fresh game screen from the intent it started.
            FeatureGameActivity screen = host.open(game[0]);
            assertEquals(game[0], ((TextView) screen.findViewById(R.id.feature_game_title)).getText().toString());
            WebView web = screen.findViewById(R.id.feature_game_web);
            assertTrue(web.getSettings().getJavaScriptEnabled());
            String page = "game/" + game[1] + "/index.html";
            // The page is not run here; the WebView shadow only records the URL last passed to it.
            assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
            try (InputStream in = screen.getAssets().open(page)) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<script>"));
            }
        }
    }
}
