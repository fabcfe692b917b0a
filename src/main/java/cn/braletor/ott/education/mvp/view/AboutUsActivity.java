/*
 * Shows an about screen: it joins the app version, patch version, channel, device model and
 * Android release into one string for the version label, and focuses a button that opens
 * AgreementActivity. Opening the screen and leaving it are both reported through ReportUtil.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.os.Build;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;
import cn.braletor.ott.education.utils.report.ReportUtil;

/**
 * <pre>
 *     @desc 关于我们
 * </pre>
 */
public class AboutUsActivity extends BaseActivity<CommonH5Contract.Presenter> implements CommonH5Contract.View {

    private RelativeLayout btnAgreement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        // channelId is the second dash-separated piece of channelApp, so "tv-12-x" gives "12";
        // without any dash it stays empty.
        String channelId = "";
        if (AppConstant.channelApp.split("-").length > 1) {
            channelId = AppConstant.channelApp.split("-")[1];
        }
        // Parts are joined with underscores, so an empty channelId leaves two underscores in a
        // row.
        String vers = AppConstant.versionName + "_" + AppConstant.recentlyPatchVersion + "_" + channelId + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
        TextView version = findViewById(R.id.version);
        version.setText(vers);
        btnAgreement = findViewById(R.id.btn_agreement);
        // The agreement button starts with focus, so the first select press on the screen opens
        // the agreement.
        btnAgreement.requestFocus();
        btnAgreement.setOnClickListener(v -> {
            startActivity(new Intent(this, AgreementActivity.class));
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("ABOUT_US", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reported after the base teardown, with -1 for both trailing numeric arguments.
        ReportUtil.getInstance().Click("BACK", "NAV","",-1,-1);
    }

    @Override
    protected void initPresenter() {
        presenter = new CommonH5Presenter(this, new CommonH5Model());
    }

    @Override
    public void onError(ApiException e) {

    }
}
