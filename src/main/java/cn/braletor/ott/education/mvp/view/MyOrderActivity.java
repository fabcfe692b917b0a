/*
 * Loads the user's orders once, when the activity opens, and shows them as a four-column grid, or
 * shows the no-data text. initData shows loading and calls presenter.getOrder; setOrderData or
 * onError hides loading and fills in the screen.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.adapter.MyOrderAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.MyOrderBean;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.MyOderContract;
import cn.braletor.ott.education.mvp.interactor.MyOrderModel;
import cn.braletor.ott.education.mvp.presenter.MyOrderPresenter;
import cn.braletor.ott.education.widget.MyOrderRecyclerView;

import java.util.List;

public class MyOrderActivity extends BaseActivity<MyOderContract.Presenter> implements MyOderContract.View {

    private MyOrderRecyclerView rv;
    private TextView tvNoData;

    @Override
    protected void initPresenter() {
        presenter = new MyOrderPresenter(this,new MyOrderModel());
    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv);
        tvNoData = findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initData() {
        showLoading();
        presenter.getOrder();
    }

    @Override
    public void setOrderData(MyOrderBean data) {
        hideLoading();
        // The adapter gets the server time from the response together with the order list, and a
        // null or empty list shows the no-data text instead.
        List<MyOrderBean.DataBean> myOrderBeanData = data.getData();
        if (myOrderBeanData != null && myOrderBeanData.size() > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(MyOrderActivity.this, 4);
            rv.setLayoutManager(layoutManager);
            MyOrderAdapter myOrderAdapter = new MyOrderAdapter(data.getTime(), myOrderBeanData);
            rv.setAdapter(myOrderAdapter);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // Any failure shows the same no-data text as an empty order list.
        tvNoData.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }
}
