package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.utils.YkSPUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * an H5 page of the stand-in in CommonH5Activity. Robolectric's WebView runs no JavaScript: the test fetches the
 * page as the WebView would and makes the calls the page's script makes on the interface "android".
 */
@RunWith(RobolectricTestRunner.class)
public class CommonH5Test {

    private static final String PHONE = "13800138000"; // the catalog's member M10001

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void thePageAsksTheAppLogsTheVisitorInAndJumps() throws Exception {
        String url = standIns.backend().url() + "h5/summer.html";
        CommonH5Activity h5 = open(url);
        WebView web = h5.findViewById(R.id.h5_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        load(web);
        assertFalse(h5.findViewById(R.id.error_tv).isShown());
        CommonH5Activity android = (CommonH5Activity) shadowOf(web).getJavascriptInterface("android");

        assertEquals("", new JSONObject(android.getData()).getString("token"));
        assertEquals("", android.getPhone());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), android.getPackageName());
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(android.getPackageName(), 0).versionName, android.getVersionName());
        android.jumpWhere("OPEN_MY_COURSE", "");
        Intent login = AppRunner.nextStarted(1000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("h5", login.getStringExtra("formWay"));
        assertEquals("OPEN_MY_COURSE", login.getStringExtra("jumpAction"));

        // the page's own phone login, its result handed to the app
        get("ums_api/member/phone/login?phoneNum=" + PHONE);
        JsonObject result = get("ums_api/member/phone/verify?phoneNum=" + PHONE + "&verifyCode="
                + standIns.backend().smsCode(PHONE));
        android.setMessage(result.get("retMsg").toString());
        assertEquals("M10001", AppConstant.memberCode);
        assertEquals("1", AppConstant.hqhy_way);
        assertEquals(AppConstant.hqhy_token, YkSPUtil.getString(h5, "hqhy_token"));
        JSONObject data = new JSONObject(android.getData());
        assertEquals(AppConstant.hqhy_token, data.getString("token"));
        assertEquals(PHONE, data.getString("phone"));

        android.jumpWhere("OPEN_MY_COURSE", "");
        assertEquals(MyCourseActivity.class.getName(), AppRunner.nextStarted(1000).getComponent().getClassName());
        android.doStudentData();
        assertEquals(StudentDataActivity.class.getName(), AppRunner.nextStarted(1000).getComponent().getClassName());
        String live = standIns.backend().url() + "video/LIVE_MATH3.m3u8";
        android.startPlay(live + "----1&三年级数学公开课&LIVE_MATH3&sum2024&" + PHONE + "&M10001");
        Intent player = AppRunner.nextStarted(1000);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(live, player.getStringExtra("playUrl"));
        assertEquals("三年级数学公开课", player.getStringExtra("title"));
        assertEquals("1", player.getStringExtra("isStartLive"));
        assertEquals("LIVE_MATH3", player.getStringExtra("classId"));
        assertEquals("M10001", player.getStringExtra("memberCode"));
        android.finishH5Activity();
        assertTrue(h5.isFinishing());
    }

    @Test
    public void backWalksThePageHistoryThenLeaves() throws IOException {
        String url = standIns.backend().url() + "h5/summer.html";
        CommonH5Activity h5 = open(url);
        WebView web = h5.findViewById(R.id.h5_webview);
        load(web);
        String rules = standIns.backend().url() + "h5/summer-rules.html"; // the page's link
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, mainFrame(rules)));
        // a link off the page's site is not followed
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, mainFrame("https://example.org/")));
        web.loadUrl(rules);
        load(web);

        AppRunner.press(h5, KeyEvent.KEYCODE_BACK);
        assertEquals(url, web.getUrl());
        assertFalse(h5.isFinishing());
        AppRunner.press(h5, KeyEvent.KEYCODE_BACK);
        assertTrue(h5.isFinishing());
    }

    @Test
    public void aPageTheServerLacksShowsTheError() throws IOException {
        CommonH5Activity h5 = open(standIns.backend().url() + "h5/winter.html");
        load(h5.findViewById(R.id.h5_webview));
        assertTrue(h5.findViewById(R.id.error_tv).isShown());
    }

    /** as a tile, message or order result opens it (OPEN_H5, code: the page's URL) */
    private static CommonH5Activity open(String url) {
        Bundle extras = new Bundle();
        extras.putString("code", url);
        extras.putString("action", "OPEN_H5");
        return AppRunner.launch(CommonH5Activity.class, extras);
    }

    /**
     * what the WebView does with the URL it was given: fetches the page, puts it in its history and tells the screen's
     * clients how it went
     */
    private static void load(WebView web) throws IOException {
        String url = web.getUrl();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            String html = response.body().string();
            shadowOf(web).pushEntryToHistory(url);
            if (!response.isSuccessful())
                shadowOf(web).getWebViewClient().onReceivedHttpError(web, mainFrame(url),
                        new WebResourceResponse("text/html", "utf-8", response.code(), "Not Found", Collections.emptyMap(), null));
            Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
            if (title.find())
                shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
        }
    }

    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** a call of the page's script to the server: the JSON answer */
    private JsonObject get(String path) throws IOException {
        Request request = new Request.Builder().url(standIns.backend().url() + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }
}
