/*
 * Shows protocol text in a WebView, with an optional read label that closes the screen on a select
 * key. initView binds the views and initListener configures the WebView. initData then shows
 * loading and asks the presenter for the protocol. The presenter answers with setProtocol, which
 * loads the HTML, or with onError, which shows an error label; both hide loading. The read label
 * only becomes visible when the caller passed ifShowReadButton and the text has loaded.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.AgreementContract;
import cn.braletor.ott.education.mvp.interactor.AgreementModel;
import cn.braletor.ott.education.mvp.presenter.AgreementPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;

/**
 * <pre>
 *     @desc 免责声明
 * </pre>
 */
public class AgreementActivity extends BaseActivity<AgreementContract.Presenter> implements AgreementContract.View {

    private WebView webView;
    private TextView tvRead;
    private TextView tvError;
    private boolean ifShowReadButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        tvRead = findViewById(R.id.tv_read);
        tvError = findViewById(R.id.tv_error);
        webView = findViewById(R.id.webview);
    }

    @Override
    protected void initListener() {
        // These named JavaScript objects are removed from the WebView before JavaScript is
        // switched on below, so page scripts cannot reach anything under these names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings webSettings = webView.getSettings();
        // Settings are only applied when the WebView returns a settings object.
        if (webSettings != null) {
            // 设置是否可以保存密码
            webSettings.setSavePassword(false);
            // 设置是否支持JavaScript
            webSettings.setJavaScriptEnabled(true);
            // 设置是否让js打开新窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置是否可以访问本地文件
            webSettings.setAllowFileAccess(true);
            // 设置编码格式
            webSettings.setDefaultTextEncodingName("utf-8");
            // 自适应屏幕
            webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
            webSettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
            webSettings.setTextZoom(100); // 设置 WebView 支持的缩放程度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowUniversalAccessFromFileURLs(true);
            }

            webSettings.setDomStorageEnabled(true);
        }
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("AGREEMENT", "");
        showLoading();
        // The flag is read before getProtocol is called, so setProtocol always sees it whenever
        // the reply arrives; it defaults to false when the extra is absent.
        ifShowReadButton = getIntent().getBooleanExtra("ifShowReadButton", false);
        presenter.getProtocol();
    }

    @Override
    protected void initPresenter() {
        presenter = new AgreementPresenter(this, new AgreementModel());
    }

    @Override
    public void setProtocol(String text) {
        if (ifShowReadButton) {
            tvRead.setVisibility(View.VISIBLE);
        }
        hideLoading();
        // The protocol string is loaded as inline HTML in UTF-8 with no base URL, so relative
        // links in it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        // Focus moves to the loaded page so remote keys act on the content.
        webView.requestFocus();
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        tvError.setVisibility(View.VISIBLE);
    }

    /**
     * 键盘点击事件监听
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // The read label stands in for consent: an enter or center key closes the screen only
            // while the label is visible, after reporting the read click. The event still goes on
            // to super in every case.
            if (tvRead.getVisibility() == View.VISIBLE) {
                ReportUtil.getInstance().Click("AGREEMENT_READED", "", "", -1, -1);
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllCookie clears cookies for every WebView in the app, not only this one; the
        // field is then nulled.
        if (webView != null) {
            // 可以清自动缓存
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            webView.clearFormData();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView = null;
        }
        // Asks the runtime to collect and finalize after the WebView reference is dropped.
        System.gc();
        System.runFinalization();
        System.gc();
    }
}
