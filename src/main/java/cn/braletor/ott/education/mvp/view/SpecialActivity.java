/*
 * Shows a themed package: the package code from the launching intent is sent to the presenter, and
 * the reply sets a full-screen background image and fills a horizontal item list. Item clicks come
 * back through EventBus and open the chosen item. The screen reports an open event when data
 * loading starts, a click for each opened item and a back event when destroyed.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.SpecialAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.SpecialData;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.SpecialContract;
import cn.braletor.ott.education.mvp.interactor.SpecialModel;
import cn.braletor.ott.education.mvp.presenter.SpecialPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.SpecialRecycleView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialActivity extends BaseActivity<SpecialContract.Presenter> implements SpecialContract.View {

    private ImageView specialBg;
    private SpecialRecycleView specialRv;
    /**
     * Defaults to empty so that, without extras, initData goes to the error pop-up.
     */
    private String packageCode="";
    private String lastPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        specialBg = findViewById(R.id.special_bg);
        specialRv = findViewById(R.id.special_rv);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("SPE","");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lastPage=bundle.getString("lastPage","");
            packageCode = bundle.getString("code", "");
        }

        if (packageCode != null && packageCode.length() > 0) {
            showLoading();
            presenter.getSpecialData(packageCode);
        } else {
            showErrorPop(AppConstant.SPECIAL_REQUEST_DATA, "0000");
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new SpecialPresenter(this, new SpecialModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special;
    }


    @Override
    public void setSpecialData(SpecialData specialData) {
        hideLoading();
        GlideApp.with(SpecialActivity.this)
                .load(specialData.getPackagePictureUrl())
                .placeholder(R.drawable.app_bg)
                .error(R.drawable.app_bg)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(specialBg);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        specialRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SpecialAdapter specialAdapter = new SpecialAdapter(this, specialData.getListInfo());
        specialRv.setAdapter(specialAdapter);
    }

    @Override
    public void onError(ApiException e) {
        showErrorPop(AppConstant.SPECIAL_REQUEST_DATA, e.getErrorCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClickEvent(ItemClickEvent event) {
        if (event.getType() == 4) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("code",event.getCode());
            bundle1.putString("lastPage", "SPE");
            doAction(event.getActionName(), bundle1);
            ReportUtil.getInstance().Click("SPE",packageCode,"",-1,-1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK",lastPage,"",-1,-1);
    }
}
