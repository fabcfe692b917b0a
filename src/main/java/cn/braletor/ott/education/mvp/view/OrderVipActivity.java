/*
 * Shows the signed-in user's name and avatar and lists the VIP packages passed in the intent as a
 * horizontal row. Picking a package either opens the order-code page for single-purchase packages
 * or opens the pricing page for bundles. The activity finishes when a successful order posts an
 * OrderSucceedFinishData event with finish set. Back also finishes it and reports the page named
 * in lastPage.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.OrderSelectPackageAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.mvp.contract.OrderVipContract;
import cn.braletor.ott.education.mvp.interactor.OrderVipModel;
import cn.braletor.ott.education.mvp.presenter.OrderVipPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.DredgeOrderHorRecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderVipActivity extends BaseActivity<OrderVipContract.Presenter> implements OrderVipContract.View,
		OverAllClickListener
{
	private TextView tvName;
	private ImageView ivIcon;
	private ImageView ivPersonMask;
	private DredgeOrderHorRecyclerView recyclerViewPackage;
	private TextView tvExplain;

	/**
	 * Comes from the "orderPackageData" extra, and its positions match the adapter's, so clickItem
	 * can index into it.
	 */
	List<OrderPricesData.PackagePriceListBean> mPackagePriceList;
	private String productCode;
	private String seriesCode;
	/**
	 * Used only to report the Back press, and skipped when empty.
	 */
	private String lastPage;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_order_vip;
	}

	@Override
	protected void initView()
	{
		tvName = findViewById(R.id.tv_name);
		ivIcon = findViewById(R.id.iv_icon);
		ivPersonMask = findViewById(R.id.iv_person_mark);
		recyclerViewPackage = findViewById(R.id.recyclerView_package);
		tvExplain = findViewById(R.id.tv_explain);

	}

	@Override
	protected void initData()
	{
		tvName.setText(AppConstant.hqhy_userName);

		// With no token a default icon is shown and the mask is cleared by resource 0. Login ways
		// "2" and "3" load the remote picture circle-cropped, each with its own mask icon, and any
		// other way leaves the icon unchanged.
		if (TextUtils.isEmpty(AppConstant.hqhy_token))
		{
			ivIcon.setImageResource(R.drawable.login_normal_icon);
			ivPersonMask.setImageResource(0);
		} else
		{
			if ("1".equals(AppConstant.hqhy_way))
			{
				ivIcon.setImageResource(R.drawable.setting_phone_image);
				ivPersonMask.setImageResource(0);
			} else if ("2".equals(AppConstant.hqhy_way))
			{
				GlideApp.with(this)
						.load(AppConstant.hqhy_userPic)
						.apply(RequestOptions.circleCropTransform())
						.placeholder(R.drawable.setting_sanfang_default_image)
						.error(R.drawable.setting_sanfang_default_image)
						.into(ivIcon);
				ivPersonMask.setImageResource(R.drawable.weixin_icon);

			} else if ("3".equals(AppConstant.hqhy_way))
			{
				GlideApp.with(this)
						.load(AppConstant.hqhy_userPic)
						.apply(RequestOptions.circleCropTransform())
						.placeholder(R.drawable.setting_sanfang_default_image)
						.error(R.drawable.setting_sanfang_default_image)
						.into(ivIcon);
				ivPersonMask.setImageResource(R.drawable.zhifubao_icon);
			}
		}

		String title = "";

		ReportUtil.getInstance().Open("EDU_KTVIP_VIP_M", "");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			productCode = bundle.getString("productCode");
			lastPage = bundle.getString("lastPage");
			seriesCode = bundle.getString("seriesCode");
			// Unchecked cast of the serialized list. If the extra is missing, the adapter receives
			// null.
			mPackagePriceList = (List) bundle.getSerializable("orderPackageData");

			if (bundle.containsKey("title"))
			{
				// title stays "" when the key is absent and is spliced into the explanation text
				// below.
				title = bundle.getString("title");
			}
		}

		OrderSelectPackageAdapter orderSelectPackageAdapter = new OrderSelectPackageAdapter(this
				.mPackagePriceList);
		orderSelectPackageAdapter.setmOverAllClickListener(this);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
				false);
		recyclerViewPackage.setLayoutManager(mLinearLayoutManager);
		// A null item animator means item changes in the package row are not animated.
		recyclerViewPackage.setItemAnimator(null);
		recyclerViewPackage.setAdapter(orderSelectPackageAdapter);

		String text = "您选择的 [" + title + "] 课程太受欢迎啦，这几个VIP会员中都有此课程。\n您可以选择符合您孩子年龄阶段的VIP会员，订购后即享该会员内的全部课程，更有生日特权、定期送券、尊贵标识等会员权益。";
		tvExplain.setText(text);
	}


	@Override
	protected void initPresenter()
	{
		presenter = new OrderVipPresenter(this, new OrderVipModel());
	}

	@Override
	protected void initListener()
	{
	}

	@Override
	public void onError(ApiException e)
	{
	}

	@Override
	public void clickItem(String packageName, String productName, int index)
	{
		// index must be a valid position in mPackagePriceList.
		OrderPricesData.PackagePriceListBean bean = mPackagePriceList.get(index);

		ReportUtil.getInstance().Click("EDU_KTVIP_VIP", bean.getPackageCode(), "", -1, index);

		if (bean.isSingle()) // 单次订购套餐
		{
			Bundle mBundle = new Bundle();
			mBundle.putBoolean("isSingle", true);
			mBundle.putString("productName", bean.getPackageName());
			mBundle.putString("code", productCode);
			mBundle.putString("productCode", productCode);
			mBundle.putString("seriesCode", seriesCode);
			mBundle.putString("backgroundImageUrl", bean.getBackgroundImage());
			mBundle.putString("prospectImageUrl", bean.getProspectImage());
			// A single package is ordered from its first pricing entry, which supplies both the
			// order data and the policyType, so its pricing list must not be empty. productCode is
			// sent under both "code" and "productCode".
			mBundle.putSerializable("orderCodeData", bean.getPricingList().get(0));
			mBundle.putInt("policyType", bean.getPricingList().get(0).getPolicyType());
			doAction("OPEN_ORDER_CODE", mBundle);

		} else // 套餐 跳向定价页
		{
			Bundle mBundle = new Bundle();
			mBundle.putString("seriesCode", seriesCode);
			mBundle.putString("productCode", productCode);
			// Gives the pricing page this screen's page name for its own back report.
			mBundle.putString("lastPage", "ORD_GRD");
			mBundle.putSerializable("orderPriceData", bean);
			doAction("OPEN_ORDER_PRICE", mBundle);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFinishActivity(OrderSucceedFinishData data)
	{
		// Only events whose finish flag is true close this screen;
		// OrderQrCodeActivity.setOrderResult always posts one with true.
		if (data.isFinish())
		{
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.KEYCODE_BACK:
					// Back always finishes the activity, even when lastPage is empty and nothing
					// is reported, and the event is consumed.
					finish();
					if (!TextUtils.isEmpty(lastPage))
					{
						ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
					}
					return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
