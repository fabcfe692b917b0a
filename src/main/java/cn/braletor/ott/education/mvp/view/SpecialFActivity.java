/*
 * Shows a topic page. It reads a package code and the calling page from the launch extras, asks
 * SpecialPresenter for that package's data, and fills a title and a six-column grid through
 * SpecialAdapter. A missing code or an ApiException shows an error popup. Grid items report taps
 * as ItemClickEvent, and type 4 taps open another page for the tapped code with "SPE" as its
 * lastPage. Page open, item click and back are all reported through ReportUtil.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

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
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.PlayHistoryRecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialFActivity extends BaseActivity<SpecialContract.Presenter> implements SpecialContract.View {

    private PlayHistoryRecyclerView specialRv;
    private TextView tvSpecialTitle;
    /**
     * Starts empty, so a launch without extras fails the length check in initData and shows the
     * error popup instead of sending a request.
     */
    private String packageCode="";
    /**
     * Names the page that opened this one and is reported as the BACK target in onDestroy. It
     * stays unset when the launch carried no extras.
     */
    private String lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special2;
    }

    @Override
    public void initView() {
        tvSpecialTitle=findViewById(R.id.tv_special_title);
        specialRv=findViewById(R.id.special_rv);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("SPE", "");

        // getString with a default gives "" when a key is absent, so a missing "code" extra also
        // leads to the error branch with code "0000".
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            lastPage = bundle.getString("lastPage","");
            packageCode=bundle.getString("code","");
        }
        if(packageCode!=null && packageCode.length()>0){
            // The loading indicator stays up until setSpecialData hides it.
            showLoading();
            presenter.getSpecialData(packageCode);
        }else{
            showErrorPop(AppConstant.SPECIAL_REQUEST_DATA,"0000");
        }
    }



    @Override
    public void setSpecialData(SpecialData data) {
        hideLoading();
        tvSpecialTitle.setText(data.getPackageName());
        // No span lookup is set, so each item takes one of six spans: 13 items fill rows of 6, 6
        // and 1.
        GridLayoutManager manager=new GridLayoutManager(this,6);
        specialRv.setLayoutManager(manager);
        SpecialAdapter adapter=new SpecialAdapter(this,data.getListInfo());
        specialRv.setAdapter(adapter);

    }



    @Override
    protected void initPresenter() {
        presenter=new SpecialPresenter(this,new SpecialModel());
    }

    @Override
    public void onError(ApiException e) {
        showErrorPop(AppConstant.SPECIAL_REQUEST_DATA, e.getErrorCode());
    }


    /**
     * ThreadMode.MAIN makes EventBus deliver on the Android main thread, so the handler can start
     * screens and touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClickEvent(ItemClickEvent clickEvent) {
        // Taps of any other type are ignored here.
        if(clickEvent.getType()== 4){
            Bundle bundle = new Bundle();
            bundle.putString("code", clickEvent.getCode());
            bundle.putString("lastPage","SPE");
            doAction(clickEvent.getActionName(), bundle);
            // The click report carries this page's packageCode, not the code of the tapped item.
            ReportUtil.getInstance().Click("SPE",packageCode,"",-1,-1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK",lastPage,"",-1,-1);
    }

}
