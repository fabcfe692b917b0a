/*
 * Shows one web page in a WebView and lets that page call back into the app. The page address
 * comes from the "code" extra. Navigation stays on that address's host, and load failures show an
 * error text. This activity is registered for page script under the name "android". Script calls
 * read login and device values from AppConstant, store login results, open other screens through
 * doAction and start a live player. Two flags are shared between script and lifecycle: isOpen is
 * set in startPlay and cleared in onResume, and isFinish is set by script and read on the back
 * key.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;
import cn.braletor.ott.education.utils.TokenUtil;
import cn.braletor.ott.education.utils.YkSPUtil;

import com.google.gson.Gson;

import java.io.BufferedInputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 网页H5
 */
public class CommonH5Activity extends BaseActivity<CommonH5Contract.Presenter> implements CommonH5Contract.View {

    /**
     * Set to null in onDestroy after it is torn down, so nothing may use it after that point.
     */
    private WebView h5Webview;
    /**
     * Read from the "code" extra. Its host limits navigation, and its exact string decides whether
     * a request error belongs to the main page.
     */
    private String url;
    /**
     * Set by startPlay before opening the player and reset by onResume, so only one player launch
     * can happen per visit to this screen.
     */
    private boolean isOpen = false;//视频播放保护，防多次点击
    private TextView errorTv;
    private boolean isFinish = false;//H5返回时是否直接关闭页面

    @Override
    protected void initPresenter() {
        presenter = new CommonH5Presenter(this, new CommonH5Model());
    }

    @Override
    public void initView() {
        h5Webview = findViewById(R.id.h5_webview);
        errorTv = findViewById(R.id.error_tv);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("code");
        }
        // Removes script objects under these names, so page script cannot reach anything by those
        // names.
        h5Webview.removeJavascriptInterface("searchBoxJavaBridge_");
        h5Webview.removeJavascriptInterface("accessibility");
        h5Webview.removeJavascriptInterface("accessibilityTraversal");
        WebSettings webSettings = h5Webview.getSettings();
        if (webSettings != null) {
            webSettings.setSavePassword(false);//设置 WebView 是否保存密码
            webSettings.setJavaScriptEnabled(true);//是否支持js
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
            webSettings.setAllowFileAccess(true);//设置可以访问文件
            webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
            webSettings.setLoadWithOverviewMode(true);//缩放页面至适合webview的大小
            webSettings.setUseWideViewPort(true);//将页面适应屏幕大小
            webSettings.setTextZoom(100);//字体不随系统设置缩放
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowUniversalAccessFromFileURLs(true);
            }
            webSettings.setDomStorageEnabled(true);//开启DOM storage
        }


        h5Webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Returning true makes the WebView drop the link. A link to host B while url is on
            // host A gives true, so nothing loads. A link on host A falls through to super, which
            // returns false, so the WebView loads it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                //只在打开的页面所在的站点内跳转（新版本的请求形式也经父类转到这里）
                return !TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(url).getHost())
                        || super.shouldOverrideUrlLoading(view, link);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding, so the page or
                // resource never appears.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("-----------", "onPageFinished:");
                // Pairs with showLoading in onPageStarted, so each started page load ends its
                // loading state when it finishes.
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
                Log.e("-----------", "onPageStarted:");
            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //解决6.0以下不会显示异常界面的问题
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                } else {
                    Log.e("-----------", "onReceivedError23");
                    errorTv.setVisibility(View.VISIBLE);
                    hideLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //对主页面判断展示错误信息
                if (request.getUrl().toString().equals(url)) {
                    Log.e("-----------", "onReceivedError:" + error.toString());
                    errorTv.setVisibility(View.VISIBLE);
                    hideLoading();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                //子资源的favicon请求出错时不展示错误界面
                if (request.isForMainFrame() || !request.getUrl().getPath().endsWith("/favicon.ico")) {
                    errorTv.setVisibility(View.VISIBLE);
                    hideLoading();
                }
                super.onReceivedHttpError(view, request, errorResponse);
                Log.e("-----------", "onReceivedHttpError");
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Sub-resource favicon requests are answered from the bundled empty_favicon.ico
                // asset. If the asset cannot be opened, the exception is printed and null is
                // returned, so the WebView fetches the icon itself.
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    //favicon请求直接返回本地空图标
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This legacy overload matches "/favicon.ico" anywhere in the lowercased address,
                // main frame included.
                if(url.toLowerCase().contains("/favicon.ico")){
                    //favicon请求直接返回本地空图标
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
        h5Webview.loadUrl(url);
        // Exposes every @JavascriptInterface method of this activity to page script as
        // window.android. The WebView calls these methods on a background thread, not the main
        // thread.
        h5Webview.addJavascriptInterface(this, "android");
        h5Webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Uri parse = Uri.parse(message);
                Log.e("-----------", "url:" + parse);
                Log.e("-----------", "message:" + message);
                result.cancel();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("-----------", "onReceivedTitle" + title);
                // A case-sensitive substring test on the page title. A title "Error 404" matches
                // through "404", while "Error" alone does not match "error".
                if(title.contains("404") || title.contains("500") || title.contains("error") ||title.contains("找不到网页")){
                    errorTv.setVisibility(View.VISIBLE);
                    hideLoading();
                }
            }

        });
    }

    @Override
    protected void initListener() {

    }

    private String getMess(String url) {
        url = url + "?&isLogin=" + !TextUtils.isEmpty(AppConstant.hqhy_token) + "&agentVendorCode=" + AppConstant.agentCode
                + "&serviceComboCode=" + AppConstant.comboCode + "&serviceGroupCode=" + AppConstant.serviceGroupCode
                + "&mac=" + AppConstant.macAddress;
        Log.d("url----", url);
        return url;
    }

    @JavascriptInterface
    public void jumpWhere(String path, String code) {
        if ("OPEN_ORDER_ALL".endsWith(path) || "OPEN_ORDER_VIP".endsWith(path)
                || "OPEN_ORDER_LIST".endsWith(path) || "OPEN_ORDER_DETAIL".endsWith(path)
                || "OPEN_MEMBER_CENTER".endsWith(path) || "OPEN_MY_COURSE".endsWith(path)
                || "OPEN_DREDGE_VIP".endsWith(path) || "OPEN_CARD_KEY".endsWith(path)
                || "OPEN_FAVOR".endsWith(path) || "OPEN_PLAY_HISTORY".endsWith(path)
                || "OPEN_STUDENT_DATA".endsWith(path)) {
            // An empty token means the user is not logged in. The login screen then gets formWay
            // "h5", the code and the target path as jumpAction, so it can continue to the target
            // afterwards.
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                //未登录时先打开登录界面，并带上要跳转的目标
                Bundle b = new Bundle();
                b.putString("formWay", "h5");
                b.putString("code", code);
                b.putString("jumpAction", path);
                doAction("OPEN_LOGIN", b);
            } else {
                //直接跳转
                Bundle b = new Bundle();
                b.putString("code", code);
                doAction(path, b);
            }
        } else {
            //直接跳转
            Bundle b = new Bundle();
            b.putString("code", code);
            doAction(path, b);
        }
    }


    @JavascriptInterface
    @Override
    public String getPackageName() {
        return AppConstant.packageName;
    }

    @JavascriptInterface
    public String getVersionName() {
        return AppConstant.versionName;
    }


    @JavascriptInterface
    public void doStudentData() {
        doAction("OPEN_STUDENT_DATA", null);
    }

    @JavascriptInterface
    public String getData() {
        String phone = "";
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            if (!TextUtils.isEmpty(AppConstant.hqhy_userPhoneH5)) {
                phone = AppConstant.hqhy_userPhoneH5;
            } else if ("1".equals(AppConstant.hqhy_way)) {
                phone = AppConstant.hqhy_userName;
            }
        }
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", AppConstant.hqhy_token);
            jsonObject.put("phone", phone);
            jsonObject.put("userCode", AppConstant.userCode);
            jsonObject.put("memberCode", AppConstant.memberCode);
            jsonObject.put("hqhy_way", AppConstant.hqhy_way);
            jsonObject.put("agentVendorCode", AppConstant.agentCode);
            jsonObject.put("serviceComboCode", AppConstant.comboCode);
            jsonObject.put("serviceGroupCode", AppConstant.serviceGroupCode);
            jsonObject.put("mac", AppConstant.macAddress);
            jsonObject.put("STBIP", AppConstant.phoneIP);
            json = jsonObject.toString();//将JSON 作为参数返回
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getData", "getData: " + json.length());
        return json;
    }
    @JavascriptInterface
    public String getPhone() {
        String str = "";
        if ("2".equals(AppConstant.hqhy_way) || "3".equals(AppConstant.hqhy_way)) {
            str = AppConstant.hqhy_userPhoneH5;
        }
        return str;
    }

    @JavascriptInterface
    public void setMessage(String params) {
        try {
            Gson gson = new Gson();
            LoginData loginData = gson.fromJson(params, LoginData.class);
            AppConstant.hqhy_userPhoneH5 = loginData.getMemberName();
            YkSPUtil.put(getApplicationContext(), "hqhy_userPhoneH5", loginData.getMemberName());
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                EventBus.getDefault().post(new OutLoginEvent(true));
                AppConstant.hqhy_token = loginData.getToken();
                AppConstant.hqhy_exteranlId = loginData.getExteranlId();
                AppConstant.hqhy_way = loginData.getSource();
                AppConstant.hqhy_userName = loginData.getMemberName();
                AppConstant.hqhy_userPic = loginData.getMemberShowPicture();
                // Derived from the token just assigned, so it must stay after the token
                // assignment.
                AppConstant.memberCode = TokenUtil.dealToken(AppConstant.hqhy_token);
                YkSPUtil.put(getApplicationContext(), "memberCode", AppConstant.memberCode);
                YkSPUtil.put(getApplicationContext(), "hqhy_token", loginData.getToken());
                YkSPUtil.put(getApplicationContext(), "hqhy_exteranlId", loginData.getExteranlId());
                YkSPUtil.put(getApplicationContext(), "hqhy_way", loginData.getSource());
                YkSPUtil.put(getApplicationContext(), "hqhy_userName", loginData.getMemberName());
                YkSPUtil.put(getApplicationContext(), "hqhy_userPic", loginData.getMemberShowPicture());
            }
            Log.e("-----------", "hqhy_exteranlId:" + AppConstant.hqhy_exteranlId
                    + "---hqhy_way:" + AppConstant.hqhy_way + "---hqhy_userName:" + AppConstant.hqhy_userName
                    + "---hqhy_userPic:" + AppConstant.hqhy_userPic + "---hqhy_userPhoneH5:" + AppConstant.hqhy_userPhoneH5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startPlay(String playUrl) {
        Log.e("--------", "playUrl:" + playUrl);
        try {
            if (!isOpen && !TextUtils.isEmpty(playUrl) && playUrl.contains("----")) {
                String[] split = playUrl.split("----");
                if (split.length > 1) {
                    String[] split1 = split[1].split("&");
                    // Set before doAction, so a second call arriving before this screen resumes is
                    // ignored.
                    isOpen = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("title", split1[1]);
                    if (split1[0].equals("1")) {//开启直播
                        bundle.putString("playUrl", split[0]);
                    } else {
                        bundle.putString("playUrl", "");
                    }
                    bundle.putString("isStartLive", split1[0]);
                    if (split1.length > 5) {//公开课
                        bundle.putString("classId", split1[2]);
                        bundle.putString("classKey", split1[3]);
                        bundle.putString("phone", split1[4]);
                        bundle.putString("memberCode", split1[5]);
                    }
                    doAction("OPEN_LIVE_PLAYER", bundle);
                }
            }
        } catch (Exception e) {
            Log.e("--------e", "Exception:" + e.toString());
        }
    }

    @JavascriptInterface
    public void finishH5Activity() {
        Log.e("--------", "finishH5Activity");
        finish();
    }


    @JavascriptInterface
    public void isFinish(boolean isFinish) {
        this.isFinish = isFinish;
        Log.e("--------", "isFinish:" + this.isFinish);
    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_h5;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOpen) {
            Log.e("--------------", "进了");
            isOpen = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (h5Webview != null) {
            // CookieManager is a single instance for the process, so this clears cookies for every
            // WebView in the app, not just this page.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();//清除cookie
            CookieSyncManager.getInstance().sync();//同步
            h5Webview.clearFormData();//清除表单数据
            // Detaches both clients and turns off script before the reference is dropped, so no
            // callback or bridge call reaches this activity during teardown.
            h5Webview.setWebChromeClient(null);
            h5Webview.setWebViewClient(null);
            h5Webview.getSettings().setJavaScriptEnabled(false);
            h5Webview.clearCache(true);
            h5Webview = null;
        }
        System.gc();
        System.runFinalization();
        System.gc();//通知系统回收
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView has history. Otherwise super handles it, which
        // normally closes the activity. Going back hides the error text, because the previous page
        // may have loaded correctly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && h5Webview.canGoBack()) {
            if (isFinish) {
                finish();
            } else {
                errorTv.setVisibility(View.GONE);
                h5Webview.goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
