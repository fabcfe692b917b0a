/*
 * Runs the login screen as one activity that swaps four fragments in a single container: a choice
 * page, phone entry, code entry and a visitor page. initData reads the launch extras, asks the
 * presenter for two wallpapers and then opens the choice page. onPageItemSelected records the
 * current page index in fragmentNum, and onKeyDown and onBack read that index to step back one
 * page. goPage decides where to go after login from the launch extras and
 * AppConstant.isSecondJump, then closes the activity.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.mvp.contract.LoginContract;
import cn.braletor.ott.education.mvp.fragment.LoginCodeFragment;
import cn.braletor.ott.education.mvp.fragment.LoginPhoneFragment;
import cn.braletor.ott.education.mvp.fragment.LoginVisitorFragment;
import cn.braletor.ott.education.mvp.fragment.LoginWayNewFragment;
import cn.braletor.ott.education.mvp.interactor.LoginModel;
import cn.braletor.ott.education.mvp.presenter.LoginPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.LoadingDialog;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class LoginActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View{

    private ImageView ivLoginBg;

    /**
     * Only onPageItemSelected writes this index; onKeyDown and onBack read it to choose the
     * previous page.
     */
    private int fragmentNum = 0;//第几个页面 0-选择 1-手机 2-验证码 3-游客

    private LoginWayNewFragment loginWayFragment;
    private LoginPhoneFragment loginPhoneFragment;
    private LoginCodeFragment loginCodeFragment;
    private LoginVisitorFragment loginVisitorFragment;
    /**
     * These are filled from the launch extras and stay null when there are none; the later checks
     * use TextUtils.isEmpty, which treats null as empty.
     */
    private String formWay,jumpAction,code;
    /**
     * This flag is passed to the choice fragment every time that page is shown.
     */
    private Boolean isShowBtnVisitor=false;
    /**
     * When non-empty, Back on the choice page reports power-off and exits the app; it is "" when
     * the extras lack the key.
     */
    private String type;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void initView() {
        ivLoginBg=findViewById(R.id.iv_login_bg);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_LOGIN_HOME","");

        Bundle bundle = getIntent().getExtras();
        if(null != bundle){
            formWay = bundle.getString("formWay");
            jumpAction = bundle.getString("jumpAction");
            code = bundle.getString("code");
            // This falls back to false when the key is missing.
            isShowBtnVisitor = bundle.getBoolean("isShowBtnVisitor", false);
            type = bundle.getString("type","");
        }

        // The two requests differ only in the last argument, 3 and 4.
        presenter.getLoginWallpaper("", "1",3);
        presenter.getLoginWallpaper("", "1",4);

        // The first page shown is the choice page, index 0.
        onPageItemSelected(0);
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(this,new LoginModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setLoginBgWallpaper(String bgWallpaperPath) {
        // The image cross-fades into the background view instead of appearing abruptly.
        GlideApp.with(this).load(bgWallpaperPath).transition(DrawableTransitionOptions.withCrossFade()).into(ivLoginBg);
    }

    @Override
    public void setLoginForeWallpaper(String foreWallpaperPath) {

    }

    /**
     * Every fragment created so far is hidden first, so only the chosen one is visible after the
     * commit. Each fragment is created once and then reused, so its state survives moving between
     * pages. For an index outside 0 to 3, everything is hidden and nothing is shown, but
     * fragmentNum still takes that value.
     */
    public void onPageItemSelected(int type) {
        this.fragmentNum = type;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (loginWayFragment!=null){
            transaction.hide(loginWayFragment);
        }
        if (loginPhoneFragment!=null){
            transaction.hide(loginPhoneFragment);
        }
        if (loginCodeFragment!=null){
            transaction.hide(loginCodeFragment);
        }
        if (loginVisitorFragment!=null){
            transaction.hide(loginVisitorFragment);
        }
        switch (type) {
            case 0://选择页
                if (null == loginWayFragment) {
                    loginWayFragment = LoginWayNewFragment.newInstance();
                    transaction.add(R.id.contianer, loginWayFragment);
                } else {
                    transaction.show(loginWayFragment);
                }
                // This runs after both the add and the show branch, so the latest flag always
                // reaches the fragment.
                loginWayFragment.setShowBtnVisitor(isShowBtnVisitor);
                break;
            case 1://手机号输入页
                if (null == loginPhoneFragment) {
                    loginPhoneFragment = LoginPhoneFragment.newInstance();
                    transaction.add(R.id.contianer, loginPhoneFragment);
                } else {
                    transaction.show(loginPhoneFragment);
                }
                break;
            case 2://验证码输入页
                // This reads from the phone fragment, so page 2 must only be opened after page 1
                // has been created.
                String tempPhone=loginPhoneFragment.getCurrentPhone();
                if (null == loginCodeFragment) {
                    loginCodeFragment = LoginCodeFragment.newInstance(tempPhone);
                    transaction.add(R.id.contianer, loginCodeFragment);
                } else {//已存在,比较手机号是否一致,不一致则重新覆盖上去
                    // For example, if the user goes back and changes the number, the old code
                    // fragment is removed and rebuilt for the new number. The same number reuses
                    // the existing fragment and keeps its state.
                    if(tempPhone.equals(loginCodeFragment.getCurrentPhone())){//一致,则显示该页面
                        transaction.show(loginCodeFragment);
                    }else{//不一致,移除后,重新添加
                        transaction.remove(loginCodeFragment);
                        loginCodeFragment=null;
                        loginCodeFragment = LoginCodeFragment.newInstance(tempPhone);
                        transaction.add(R.id.contianer, loginCodeFragment);
                    }
                }
                break;
            case 3://加载游客界面
                if (null == loginVisitorFragment) {
                    loginVisitorFragment = LoginVisitorFragment.newInstance();
                    transaction.add(R.id.contianer, loginVisitorFragment);
                } else {
                    transaction.show(loginVisitorFragment);
                }
                break;
        }
        // All hides, adds and shows are applied together in this one commit.
        transaction.commit();
    }

    protected LoadingDialog loadingDialog;
    /**
     * One dialog instance is reused; its text is replaced on each call and it is shown under the
     * tag "loading".
     */
    public void showLoading(String text) {
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog.newInstance();
        }
        loadingDialog.setTextInfo(text);
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a Back key-down gets special handling; other keys go straight to the default
        // behaviour.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // On any sub-page, Back moves back one page and consumes the event, so the activity
            // does not close.
            if (fragmentNum != 0) {
                onBack();
                return true;
            }else {
                // On the choice page the event still falls through to super after this branch.
                if (!TextUtils.isEmpty(type)){
                    ReportUtil.getInstance().PowerOff();
                    finishApp();
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Code goes back to phone, while phone and visitor go back to the choice page; the choice page
     * does nothing.
     */
    public void onBack() {
        switch (fragmentNum){
            case 0:

                break;
            case 1:
                onPageItemSelected(0);
                break;
            case 2:
                onPageItemSelected(1);
                break;
            case 3:
                onPageItemSelected(0);
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    public void goPage(){
        // This action receives a fresh bundle carrying only the code extra.
        if (!TextUtils.isEmpty(jumpAction)){
            Bundle bundle=new Bundle();
            bundle.putString("code",code);
                doAction(jumpAction,bundle);
        }

        // Routing only happens without formWay: with the second-jump flag set and extras present,
        // the extras' secondAction runs; otherwise OPEN_MAIN runs.
        if (TextUtils.isEmpty(formWay)){
            if (AppConstant.isSecondJump){
                Bundle bundle=getIntent().getExtras();
                if (bundle!=null){
                    String path = bundle.getString("secondAction");
                    doAction(path,bundle);
                }else {
                    doAction("OPEN_MAIN",null);
                }
            }else {
                doAction("OPEN_MAIN",null);
            }
        }
        // The activity finishes on every path, whatever was launched above.
        finish();
    }
}
