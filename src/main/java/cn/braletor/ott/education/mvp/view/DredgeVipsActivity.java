/*
 * Shows the VIP purchase screen. On start it reads the calling page and a series code from the
 * intent extras, fires four presenter requests and shows a loading state. It builds the grid once
 * the presenter delivers the item list. Grid clicks are routed through doAction and reported by
 * row number. Package clicks open the order-price screen, carrying the series code and the chosen
 * price bean. An event-bus message with its finish flag set closes the screen, and back presses
 * are reported along with the page that opened this one.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.DredgeVipAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.DredgeVipBaseData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.entity.UserOrdersData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.PackageClickListener;
import cn.braletor.ott.education.mvp.contract.DredgeVipContract;
import cn.braletor.ott.education.mvp.interactor.DredgeVipModel;
import cn.braletor.ott.education.mvp.presenter.DredgeVipPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.DerdgeVipRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DredgeVipsActivity extends BaseActivity<DredgeVipContract.Presenter> implements DredgeVipContract.View, PackageClickListener, DredgeVipAdapter.GlobalItemListener {
	private DerdgeVipRecyclerView derdgeVipRecyclerView;
	/**
	 * Filled from the "code" extra and forwarded as "seriesCode" on a package click; stays null
	 * when the activity is started without extras.
	 */
	private String seriesCode;
	private String TAG = DredgeVipsActivity.class.getSimpleName();
	/**
	 * Page name reported on a back press; null when no extras were passed.
	 */
	private String lastPage;

	@Override
	protected void initView() {
		derdgeVipRecyclerView = findViewById(R.id.derdgeVipRecyclerView);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initPresenter() {
		presenter = new DredgeVipPresenter(this, new DredgeVipModel());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dredge_vips;
	}

	@Override
	protected void initData() {
		ReportUtil.getInstance().Open("EDU_KTVIP", "");
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			lastPage = bundle.getString("lastPage");
			seriesCode = bundle.getString("code");
		}
		// The four requests run independently, and loading is hidden only in setDredgeZipData or
		// when the all-price request fails, so other failures leave the loading state shown.
		presenter.goVIPCurriculumList();
		presenter.getOrderPriceList();
		presenter.getVipRightUrl();
		presenter.goRecommendData(AppConstant.dredgeVipCardCode);
		showLoading();
	}

	@Override
	public void setDredgeZipData(List<DredgeVipBaseData> datas) {
		hideLoading();
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 60, GridLayoutManager.VERTICAL, false);
		DredgeVipAdapter adapter = new DredgeVipAdapter(this, datas, this);
		adapter.setListener(this);
		// Without an item animator, rebinds show no change animation.
		derdgeVipRecyclerView.setItemAnimator(null);
		derdgeVipRecyclerView.setLayoutManager(gridLayoutManager);
		derdgeVipRecyclerView.setAdapter(adapter);
	}

	@Override
	public void setUserAllOrder(UserOrdersData orderData) {
	}

	@Override
	public void onError(ApiException e) {
		Log.e(TAG, "onError: " + e);
		String requestName = e.getErrorName();
		// Only a failed price-list request shows an error popup; other request failures are just
		// logged.
		if (TextUtils.equals(requestName, AppConstant.ORDER_REQUEST_ALL_PRICE)) {
			hideLoading();
			showErrorPop(AppConstant.ORDER_REQUEST_ALL_PRICE, e.getErrorCode());
		}
	}

	@Override
	public void globalClick(String action, String code, String jumpNameAction, DredgeVipBaseData dredgeData) {
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		bundle.putString("lastPage", "EDU_KTVIP");
		doAction(action, bundle);

		// The row number picks the report event; rows other than 2, 4, 6 and 8 still navigate
		// through doAction but send no click report.
		if (dredgeData.getRow() == 2) {
			ReportUtil.getInstance().Click("EDU_KTVIP_SRDHM", "", "", -1, -1);
		} else if (dredgeData.getRow() == 4) {//热门课程
			ReportUtil.getInstance().Click("EDU_KTVIP_RMKTRW", dredgeData.getAssetCode(), dredgeData.getCode(), -1, dredgeData.getCoursePoint());
		} else if (dredgeData.getRow() == 6) {
			// Maps showImageType "0" to "3" onto a report tag; any other value, including null,
			// reports an empty string.
			String url = "0".equals(dredgeData.getShowImageType()) ? "HLKC" : "1".equals(dredgeData.getShowImageType()) ? "MKYX" : "2".equals(dredgeData.getShowImageType()) ? "SRLB" : "3".equals(dredgeData.getShowImageType()) ? "SXYX" : "";
			ReportUtil.getInstance().Click("EDU_KTVIP_HYQY", url, "", -1, -1);
		} else if (dredgeData.getRow() == 8) {//VIP精彩课程
			ReportUtil.getInstance().Click("EDU_KTVIP_VIPJCKC", dredgeData.getSeriesCode(), "", -1, dredgeData.getCoursePoint());
		}
	}

	@Override
	public void clickItem(String action, String orderCode, int chargingType, OrderPricesData.PackagePriceListBean priceListBean) {
		Bundle bundle = new Bundle();
		// Carries the series code received at launch, which may be null.
		bundle.putString("seriesCode", seriesCode);
		bundle.putString("lastPage", "EDU_KTVIP");
		bundle.putSerializable("orderPriceData", priceListBean);
		doAction("OPEN_ORDER_PRICE", bundle);

		// 上报vip会员开通信息
		ReportUtil.getInstance().Click("EDU_KTVIP_VIP", priceListBean.getPackageCode(), "", -1, chargingType);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFinishActivity(OrderSucceedFinishData orderSucceedFinishData) {
		// A message whose finish flag is false leaves this screen open.
		if (orderSucceedFinishData.isFinish()) {
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of a back press is reported, so one press yields one report; both
		// branches return the default dispatch result, so back handling itself is unchanged.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
			return super.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}
}
