/*
 * Exercises the main screen's weather header, the standalone weather screen and the SVG icon
 * loader under Robolectric, each test running after the attribution status is set to a flagged
 * value. Header tests start MainActivity through MainActivityTest's helpers, granting location
 * first where the header needs it, then check the tip text, how a tap is routed and the fields
 * parsed from the page. No page really loads, so web view behaviour is driven by calling the
 * shadow's WebViewClient and WebChromeClient callbacks directly. The HTML the page script would
 * return is handed to the last evaluateJavascript callback.
 */
package com.rendaro.clean.wifi;

import static com.rendaro.clean.wifi.MainActivityTest.idle;
import static com.rendaro.clean.wifi.MainActivityTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.widget.ImageView;

import com.jaldatra.base.AppConfig;
import com.jaldatra.toolkits.feature_weather.FeatureWeatherActivity;
import com.jaldatra.toolkits.feature_weather.FeatureWeatherWebView;
import com.rendaro.clean.wifi.binding.ActivityMainBinding;
import com.rendaro.clean.wifi.glide.BaseGlideModule;
import com.rendaro.clean.wifi.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The weather header of flagged users, the weather screen and the SVG icon loader. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Runs before every test, so each activity started below sees the "Non-Organic" status rather
     * than whatever an earlier test left in AppConfig.
     */
    @Before
    public void flagged() {
        AppConfig.setAfStatus("Non-Organic");
    }

    /**
     * Grants fine and coarse location on the application shadow before startMain, so both are
     * already held when the activity is created.
     */
    private static ActivityMainBinding mainWithLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return startMain().getBinding();
    }

    @Test
    public void headerShowsCachedTipAndTapOpensWeatherOnlyOnline() {
        // The tip is saved to prefs before the activity starts, so the header must show it from
        // the cache, with no page having been parsed yet.
        AppPrefs.INSTANCE.setWeatherTip("Sunny all day");
        ActivityMainBinding b = mainWithLocation();
        MainActivity main = (MainActivity) b.getRoot().getContext();
        assertEquals("Sunny all day", b.mainWeatherTip.getText().toString());
        // With Robolectric's default connectivity the device counts as online, so this first tap
        // starts the weather screen, and its intent is the next started activity.
        b.weatherLayout.performClick();
        assertEquals(FeatureWeatherActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Marks both the Wi-Fi and the mobile network as disconnected, so the second tap finds no
        // network and shows a toast instead of starting the screen.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        b.weatherLayout.performClick();
        assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLocationTapAsksForIt() {
        // No location permission is granted here, so the tap must request it; the check only
        // requires fine location to be among the requested permissions.
        MainActivity main = startMain();
        main.getBinding().weatherLayout.performClick();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void pageHtmlFillsTheHeader() {
        ActivityMainBinding b = mainWithLocation();
        FeatureWeatherWebView web = b.webView;
        // Calls onPageFinished by hand because Robolectric loads no page; the header reads the
        // page only after this callback.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://xw.tianqi.qq.com");
        // Runs the main looper 3000 ms ahead through MainActivityTest's idle, so work posted after
        // the page finish reaches evaluateJavascript and leaves a callback to answer.
        idle(3000);
        // Feeds the script's result directly: "晴" and "25" combine into "晴25°", the place comes
        // from the paragraph holding the icon-location span, and inside the wind-humidity block
        // the "show txt" paragraph gives the wind "东南风 2级" while the plain "txt" one gives
        // humidity "湿度 60%", both shown with the space removed. The txt-tips text is not shown in
        // these fields but stored as the cached tip.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "<p><span class=\"icon-location\"></span>深圳</p>"
                        + "<p id=\"txt-temperature\" class=\"positive\">25</p><p id=\"txt-weather\">晴</p>"
                        + "<p id=\"txt-tips\">天气不错，适合出门</p>"
                        + "<div class=\"ct-wind-humidity\"><p class=\"txt\">湿度 60%</p><p class=\"show txt\">东南风 2级</p></div>");
        assertEquals("晴25°", b.mainWeatherTip.getText().toString());
        assertEquals("深圳", b.mainWeatherLocation.getText().toString());
        assertEquals("东南风2级", b.mainWeatherWind.getText().toString());
        assertEquals("湿度60%", b.mainWeatherHumidity.getText().toString());
        // The wind row only becomes visible once a wind value has been parsed.
        assertEquals(View.VISIBLE, b.mainWeatherWind.getVisibility());
        assertEquals("天气不错，适合出门", AppPrefs.INSTANCE.getWeatherTip());
    }

    @Test
    public void weatherScreenLoadsPageAndNewsLinkClosesIt() {
        // setup() takes the activity through create, start and resume, so it has already started
        // loading its page.
        FeatureWeatherActivity a = Robolectric.buildActivity(FeatureWeatherActivity.class).setup().get();
        FeatureWeatherWebView web = a.getBinding().featureWeatherWebView;
        // The loaded address is the weather page passed through WifiHosts.url, not the bare
        // address.
        assertEquals(com.jaldatra.featurewifi.check.WifiHosts.INSTANCE.url("https://xw.tianqi.qq.com"), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://xw.tianqi.qq.com");
        // The progress bar is hidden as soon as the page reports it has finished.
        assertEquals(View.GONE, a.getBinding().featureWeatherPb.getVisibility());
        // A link to a different host does not navigate inside the web view but finishes the
        // weather screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://xw.qq.com/");
        assertTrue(a.isFinishing());
    }

    /** A request from origin for the camera; answers lists "grant" or "deny" as they are called. */
    private static PermissionRequest cameraRequest(String origin, List<String> answers) {
        // Each grant or deny appends one word to answers, so the list's order is the order of the
        // chrome client's replies.
        return new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { answers.add("grant"); }
            @Override public void deny() { answers.add("deny"); }
        };
    }

    @Test
    public void pagePermissionsAndLocationAreGivenToTheWeatherPageAlone() {
        FeatureWeatherActivity a = Robolectric.buildActivity(FeatureWeatherActivity.class).setup().get();
        FeatureWeatherWebView web = a.getBinding().featureWeatherWebView;
        WebChromeClient client = shadowOf(web).getWebChromeClient();
        String page = com.jaldatra.featurewifi.check.WifiHosts.INSTANCE.url("https://xw.tianqi.qq.com");
        List<String> answers = new ArrayList<>();
        // The request from the weather page's own origin is granted and the one from another
        // origin is denied, giving exactly "grant", "deny".
        client.onPermissionRequest(cameraRequest(page, answers));
        client.onPermissionRequest(cameraRequest("https://ads.example.com/", answers));
        assertEquals(Arrays.asList("grant", "deny"), answers);

        List<Boolean> located = new ArrayList<>();
        // The lambda stands in for the GeolocationPermissions callback and records only the allow
        // flag, so location is expected for the page origin and refused elsewhere.
        client.onGeolocationPermissionsShowPrompt(page, (origin, allow, retain) -> located.add(allow));
        client.onGeolocationPermissionsShowPrompt("https://ads.example.com/", (origin, allow, retain) -> located.add(allow));
        assertEquals(Arrays.asList(true, false), located);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadSvgDecodesAnSvgIcon() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writes a 24 by 24 SVG holding a filled circle to the cache dir, so it can be loaded
        // through a file URI.
        File svg = new File(app.getCacheDir(), "sun.svg");
        try (FileWriter w = new FileWriter(svg)) {
            w.write("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"24\" height=\"24\"><circle cx=\"12\" cy=\"12\" r=\"8\" fill=\"#FB0\"/></svg>");
        }
        ImageView icon = new ImageView(app);
        // Gives the view a 48 by 48 size up front, as Glide waits for its target to have a size
        // before it starts loading.
        icon.layout(0, 0, 48, 48);
        BaseGlideModule.loadSvg(icon, android.net.Uri.fromFile(svg).toString());
        // Loading is asynchronous, so CleanFragmentTest.waitFor polls until the decoded SVG
        // arrives as a PictureDrawable.
        CleanFragmentTest.waitFor(() -> icon.getDrawable() instanceof PictureDrawable);
        // Besides the drawable, the loader switches the view to a software layer, which is checked
        // here.
        assertEquals(View.LAYER_TYPE_SOFTWARE, icon.getLayerType());
    }
}
