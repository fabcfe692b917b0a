/*
 * Shows a payment QR code for an order passed in the intent extras and waits for the presenter to
 * report that the order is paid. initData picks one of three QR builders from payType and
 * policyType, and each builder ends by starting the presenter's order polling. When setOrderResult
 * arrives, polling stops, global order flags are set and an OrderSucceedFinishData event is posted
 * so that subscribed screens close. The screen then either opens an H5 page or shows the shared
 * mOrderPointDialog. The Back key shows that dialog instead of closing the page.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.OrderResultData;
import cn.braletor.ott.education.entity.OrderSucceedFinishData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.OrderQrCodeContract;
import cn.braletor.ott.education.mvp.interactor.OrderQrCodeModel;
import cn.braletor.ott.education.mvp.presenter.OrderQrCodePresenter;
import cn.braletor.ott.education.utils.IPUtil;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.ZXingUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.OrderPointDialog;

import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OrderQrCodeActivity extends BaseActivity<OrderQrCodeContract.Presenter> implements OrderQrCodeContract
		.View, View.OnClickListener
{
	private String TAG = OrderCodeActivity.class.getSimpleName();

	private RelativeLayout rlQrCode;
	private RelativeLayout rlDes;
	private ImageView ivCode;
	private TextView tvPrice;
	private TextView tvPayWay;

	/**
	 * Starts as "" but is replaced by the "OrderCode" extra whenever a bundle exists, so it can
	 * become null if that key is missing.
	 */
	private String orderCode = "";  // 订单号
	private String policyType;
	private String payType;
	private String productCode;
	private String productCodes;
	/**
	 * Amount in hundredths of the displayed unit; initData divides it by 100 before showing it.
	 */
	private int currentPrice;
	/**
	 * Used only by xiaomiPay, and defaults to "" when the extra is absent.
	 */
	private String shortKey;    // 小米 TV 订单号 二维码用
	private String vipQRCode = "";
	private OrderPointDialog mOrderPointDialog;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_order_qr_code;
	}

	@Override
	protected void initView()
	{
		rlQrCode = findViewById(R.id.rl_qr_code);
		tvPayWay = findViewById(R.id.tv_pay_way);
		ivCode = findViewById(R.id.iv_code);
		tvPrice = findViewById(R.id.tv_price);
		rlDes = findViewById(R.id.rl_des);
	}


	@Override
	protected void initData()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			payType = bundle.getString("payType");      // 1 小米 0其他
			policyType = bundle.getString("policyType");        // 1 首被 2续被
			vipQRCode = bundle.getString("vipQRCode");
			shortKey = bundle.getString("shortKey", "");
			orderCode = bundle.getString("OrderCode");
			currentPrice = bundle.getInt("currentPrice");
			productCodes = bundle.getString("productCode");
			productCode = bundle.getString("code");

			// Example: 1990 becomes 19.9 and is shown as "19.9".
			Float temp = currentPrice / 100f;
			tvPrice.setText("" + temp);
		}

		ReportUtil.getInstance().Open("1".equals(vipQRCode) ? "EDU_KTVIP_VIPM_LJZF" : "EDU_KTVIP_VIPU_LJZF", "");

		// payType "0" with policyType "2" goes to aliCodePay, and payType "0" with any other
		// policyType goes to primordialPay. Every other payType, including null when there is no
		// bundle, goes to xiaomiPay.
		if ("0".equals(payType))
		{
			// 1=自动续费,首次订购;2=支付宝,续被
			if ("2".equals(policyType))
			{
				aliCodePay();
			} else
			{
				primordialPay();
			}
		} else
		{
			xiaomiPay();    // 小米支付

		}
	}

	@Override
	protected void initPresenter()
	{
		presenter = new OrderQrCodePresenter(this, new OrderQrCodeModel());
	}

	@Override
	protected void initListener()
	{

	}

	@Override
	public void onClick(View view)
	{
	}


	// 续被  支付宝扫码
	public void aliCodePay()
	{
		tvPayWay.setText("请使用支付宝扫码支付");
		rlDes.setVisibility(View.VISIBLE);
		// This path shows the description block and hides the price, unlike the other two paths.
		tvPrice.setVisibility(View.GONE);

		Gson gson = new Gson();
		HashMap params = new HashMap();
		params.put("preOrderCode", orderCode);
		// Only this "type" value ("1" here, "0" in primordialPay) and the logo overlay separate
		// this payload from primordialPay's.
		params.put("type", "1");
		params.put("ip", IPUtil.getIpAddress(this));
		params.put("requestTime", YkDateUtils.getHUAWEIDateString(AppConstant.serverTime));
		// The parameters are serialized to JSON, then Base64-encoded, and the result becomes the
		// content query value of the QR URL.
		String content = new String(Base64.encode(gson.toJson(params).getBytes(), Base64.DEFAULT));
		String url = AppConstant.BMS_BASE_URL + "bms_api/redireactOrder?" + "&content=" + content;
		Log.e(TAG, "二维码url : " + url);
		// The QR bitmap is square; the px360 dimension is used for both sides and truncated to
		// int.
		Bitmap qRImage = ZXingUtils.createQRImage(url, (int) getResources().getDimension(R.dimen.px360),
				(int) getResources().getDimension(R.dimen.px360));
		Bitmap bitmap = ZXingUtils.addLogo(qRImage, BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_zfb));
		ivCode.setImageBitmap(bitmap);
		rlQrCode.setVisibility(View.VISIBLE);
		// Polling starts only after the QR code is visible; setOrderResult or finishPage ends the
		// flow.
		presenter.startQueryOrderRn(AppConstant.memberCode, orderCode);
	}


	// 首被
	public void primordialPay()
	{
		Gson gson = new Gson();
		HashMap params = new HashMap();
		params.put("preOrderCode", orderCode);
		params.put("type", "0");
		params.put("ip", IPUtil.getIpAddress(this));
		params.put("requestTime", YkDateUtils.getHUAWEIDateString(AppConstant.serverTime));
		String content = new String(Base64.encode(gson.toJson(params).getBytes(), Base64.DEFAULT));
		String url = AppConstant.BMS_BASE_URL + "bms_api/redireactOrder?" + "&content=" + content;
		Log.e(TAG, "二维码url : " + url);
		Bitmap qRImage = ZXingUtils.createQRImage(url, (int) getResources().getDimension(R.dimen.px360),
				(int) getResources().getDimension(R.dimen.px360));
		ivCode.setImageBitmap(qRImage);
		rlQrCode.setVisibility(View.VISIBLE);
		presenter.startQueryOrderRn(AppConstant.memberCode, orderCode);
	}


	//小米订单二维码
	public void xiaomiPay()
	{
		// 生成二维码
		String url = "https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/" + shortKey;
		Log.e(TAG, "二维码url : " + url);
		Bitmap qRImage = ZXingUtils.createQRImage(url, (int) getResources().getDimension(R.dimen.px360),
				(int) getResources().getDimension(R.dimen.px360));
		ivCode.setImageBitmap(qRImage);
		rlQrCode.setVisibility(View.VISIBLE);
		presenter.startQueryOrderRn(AppConstant.memberCode, orderCode);
	}

	@Override
	public void setCreateOrderResult()
	{
	}

	@Override
	public void setOrderResult(OrderResultData mOrderResultData)
	{
		// Polling is stopped first, so a later poll result cannot run this success handling a
		// second time.
		presenter.cancleAllRn();

		if (null != mOrderPointDialog)
		{
			mOrderPointDialog.dismiss();
			mOrderPointDialog = null;
		}

		// These global flags are read outside this screen after a successful order.
		AppConstant.isRefresh = true;
		AppConstant.isOrderFlag = true;
		AppConstant.isOrderFlagTwo = true;

		OrderSucceedFinishData orderSucceedFinishData = new OrderSucceedFinishData();
		orderSucceedFinishData.setFinish(true);
		// Posted before choosing the next screen, so subscribers such as OrderVipActivity finish
		// in both branches below.
		EventBus.getDefault().post(orderSucceedFinishData);


		// With an empty URL this activity stays open behind the point dialog (type 0). Otherwise
		// it opens the H5 page, with orderCode and from=edutv appended, and finishes.
		if (TextUtils.isEmpty(mOrderResultData.getUrl()))
		{
			showPointDialog(0);
		} else
		{
			Toast.makeText(OrderQrCodeActivity.this, "订购成功", Toast.LENGTH_LONG).show();

			Bundle bundle = new Bundle();
			bundle.putString("code", mOrderResultData.getUrl() + "?orderCode=" + orderCode + "&from=edutv");
			doAction("OPEN_H5", bundle);
			finish();
		}

		// The final argument is 1 here; the dialog's exit callback reports the same event with 0.
		ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, ("1".equals(vipQRCode) ?
				"M===" : "U===") + AppConstant.orderWay, -1, 1);
	}

	@Override
	public void finishPage()
	{
		Log.e(TAG, "关闭订购二维码页");
		finish();
	}

	// Show order point dialog
	private void showPointDialog(int jumpType)
	{
		// The dialog is created lazily and reused until a caller sets the field back to null.
		if (null == mOrderPointDialog)
		{
			mOrderPointDialog = new OrderPointDialog();
		}

		mOrderPointDialog.setType(jumpType);

		// Each call replaces the listener, so only the latest exit callback reports.
		mOrderPointDialog.setListener(new OrderPointDialog.OrderPointDialogListeber()
		{
			@Override
			public void onClickExit()
			{
				ReportUtil.getInstance().Click("EDU_ORDER_LJZF_RESULT", orderCode, ("1".equals
						(vipQRCode) ? "M===" : "U===") + AppConstant.orderWay, -1, 0);
			}
		});
		mOrderPointDialog.show(getSupportFragmentManager(), "point");
	}


	@Override
	public void onError(ApiException e)
	{
		// Only the coupon and create-order error names are handled; any other error, including
		// polling failures, is ignored.
		String method = e.getErrorName();
		if (TextUtils.equals(AppConstant.ORDER_REQUEST_COUPON, method))
		{
			hideLoading();
		} else if (TextUtils.equals(AppConstant.ORDER_REQUEST_CREATE_ORDER, method))
		{
			hideLoading();
			Toast.makeText(OrderQrCodeActivity.this, "加载失败，请重新选择", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Dismisses without clearing the field, so the next showPointDialog reuses the same
		// instance.
		if (null != mOrderPointDialog)
		{
			mOrderPointDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.KEYCODE_BACK:
					// The old dialog is discarded, so each Back press shows a fresh type-1 dialog.
					if (null != mOrderPointDialog)
					{
						mOrderPointDialog.dismiss();
						mOrderPointDialog = null;
					}
					showPointDialog(1);
					// Consuming Back keeps the activity open; all other keys and key-up events go
					// to the default handling.
					return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
