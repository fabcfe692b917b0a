/*
 * Visitor login page: it shows the current user code as an ID and a single button that reports a
 * tourist-login click and then asks LoginActivity to move on through goPage, without calling the
 * presenter.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.view.View;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseFragment;
import cn.braletor.ott.education.mvp.contract.LoginVisitorContract;
import cn.braletor.ott.education.mvp.interactor.LoginVisitorModel;
import cn.braletor.ott.education.mvp.presenter.LoginVisitorPresenter;
import cn.braletor.ott.education.mvp.view.LoginActivity;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.umeng.analytics.MobclickAgent;

public class LoginVisitorFragment extends BaseFragment<LoginVisitorContract.Presenter> implements LoginVisitorContract.View,
        View.OnClickListener {

    private TextView touristIdTv, btnLogin;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login_visitor;
    }

    @Override
    protected void initView(View view) {
        touristIdTv = rootView.findViewById(R.id.tourist_id_tv);
        btnLogin = rootView.findViewById(R.id.btn_login);
    }

    @Override
    protected void initListener() {
        btnLogin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        touristIdTv.setText("ID:" + AppConstant.userCode);
        // The button takes focus when the page opens, so it can be pressed at once.
        btnLogin.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // The click is reported before navigation, so it is recorded even though the page is then
        // left.
        ReportUtil.getInstance().Click("EDU_LOGIN_TOUR", "", "", -1, -1);
        ((LoginActivity) getActivity()).goPage();
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginVisitorPresenter(this, new LoginVisitorModel());
    }

    public static LoginVisitorFragment newInstance() {
        LoginVisitorFragment fragment = new LoginVisitorFragment();
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginVisitorFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginVisitorFragment");
    }
}
