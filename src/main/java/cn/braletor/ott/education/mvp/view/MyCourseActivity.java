/*
 * Loads the user's course list once, when the activity opens, and shows it as a six-column
 * vertical grid. initData shows loading and asks the presenter; setMyCourse or onError ends
 * loading and fills the grid or shows the no-data text. Clicking a course opens its detail page
 * through doAction.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MyCourseAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.PersonalListClickListener;
import cn.braletor.ott.education.mvp.contract.MyCourseContract;
import cn.braletor.ott.education.mvp.interactor.MyCourseModel;
import cn.braletor.ott.education.mvp.presenter.MyCoursePresenter;
import cn.braletor.ott.education.widget.PersonalRecyclerView;

import java.util.List;

public class MyCourseActivity extends BaseActivity<MyCourseContract.Presenter> implements MyCourseContract.View,
                                                                                       PersonalListClickListener {

    private PersonalRecyclerView  recyclerViewList;
    private MyCourseAdapter       listAdapter;
    private TextView              tvNoData;

    @Override
    protected void initView() {
        recyclerViewList = findViewById(R.id.recyclerView_list);
        tvNoData = findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initData() {
        showLoading();
        presenter.goMyCourse();
    }

    @Override
    public void setMyCourse(List<MyCourseData> data) {
        // A new layout manager and adapter are made on every call; an empty list still sets an
        // empty adapter and does not show the no-data text.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false);
        recyclerViewList.setLayoutManager(layoutManager);
        listAdapter = new MyCourseAdapter(this);
        listAdapter.setProductList(data);
        listAdapter.setListener(this);
        recyclerViewList.setAdapter(listAdapter);
        hideLoading();
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Without a network connection the shared error pop is shown; when connected, a failure
        // just shows the no-data text.
        if (!AppConstant.isNetConnect) {
            showErrorPop(AppConstant.PERSONAL_REQUEST_MY_COURSE, e.getErrorCode());
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void listItemClick(String courseMmCode) {
        // The clicked course code is passed as "code" to the detail action.
        Bundle bundle = new Bundle();
        bundle.putString("code", courseMmCode);
        doAction("OPEN_DETAIL", bundle);
    }

    @Override
    protected void initPresenter() {
        presenter = new MyCoursePresenter(this, new MyCourseModel());
    }

    /**
     * Clicks come through the adapter's listener set in setMyCourse, so nothing is wired here.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course;
    }
}
