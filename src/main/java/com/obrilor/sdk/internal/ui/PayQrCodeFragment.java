/*
 * Drives a TV payment screen: it loads the payment accounts for the current order, shows them as
 * tabs, requests a pay QR code for the focused tab and draws it with a logo, then polls a
 * pay-status endpoint until the order succeeds, fails or the poll limit is reached. Control starts
 * in onCreateView, which calls loadData2. Its callback downloads the tab images and calls
 * loadPayOrder for tab 0, and that call's success shows the tabs and starts polling. Tab changes
 * come back through onItemSelected, which reuses cached order data and QR bitmaps or places a new
 * order. Order outcomes go to the global order callback only when its order code matches this
 * fragment's, and poll outcomes go to the pay result callback.
 */
package com.obrilor.sdk.internal.ui;

import app.account.AppConfig;
import app.account.LoginPayState;
import app.account.ResultCallback;
import app.account.model.result.LoginRequest;
import app.account.model.result.OrderInfo;
import app.response.AccountListResponse;
import app.response.PayQrResponse;
import app.response.PayQrResponse.PayQrCode;
import app.task.AccountService;
import app.device.AppInfoUtils;
import app.device.Analytics;
import app.device.DeviceUtils2;
import app.device.DrawableUtils;
import app.device.HttpClient;
import app.device.ImageUtils;
import app.device.SystemProperties2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.PayOrderData;
import com.obrilor.sdk.api.callback.IFunPayOrderCallback;
import com.obrilor.sdk.api.callback.IFunPayResultCallback;
import com.obrilor.sdk.internal.ui.widget.LoadingDialog2;
import com.obrilor.sdk.internal.ui.widget.TabItem;
import com.obrilor.sdk.internal.ui.widget.TabListAdapter;
import com.obrilor.sdk.internal.ui.widget.TvTabIndicator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayQrCodeFragment extends Fragment implements TvTabIndicator.OnItemSelectedListener {
    /**
     * Endpoint used by pollRunnable. Being static final, it is built from AppConfig.baseUrl once,
     * when the class is initialized, so later changes to baseUrl are not seen.
     */
    private static final String PAY_STATUS_URL = AppConfig.baseUrl + "/app/v1/sdk/pay/status";

    private ImageView rightPayImageView;
    private AgreementDialog agreementDialog;
    private TextView mLoadNetBtn;
    private TextView mRetryBtn;
    private View errorView;
    private TvTabIndicator mIndicator;
    private TabListAdapter tabListAdapter;
    private TextView mActionIcon;
    private LoadingDialog2 loadingDialog;
    private TextView realMoneyTV;
    private PayOrderData payData;
    private String agreementText;
    private RelativeLayout priceLayout;
    private LinearLayout menuTipLayout;
    private TextView tipSuffix;
    /**
     * Pixel edge of the square QR bitmap and of its centre logo. Both are read from dimension
     * resources in onCreateView and used by the background QR generation in showQrCode.
     */
    private int size;
    private int logoSizeInt;
    private AtomicBoolean isPaySuccess = new AtomicBoolean(false);

    /**
     * Read from the intent extra "isAccountPay". True routes loads to loadAccountList and
     * createPayOrder; false routes them to queryAccountList and queryPayOrder.
     */
    private boolean isAccountPay = false;
    /**
     * Copy of the account list from the last successful load. Tab positions from the indicator
     * index into it, so it must be set before any selection or updateTip call.
     */
    private List<AccountListResponse.AccountInfo> payTypes;
    /**
     * Tab images keyed by each account's token, filled in the account-list callback and read by
     * showQrCode.
     */
    private HashMap<String, Bitmap> images = new HashMap<>();
    /**
     * Order QR responses, written in loadPayOrder's success callback and read back by account name
     * in onItemSelected and showQrCode.
     */
    private HashMap<String, PayQrCode> payQrCodes = new HashMap<>();
    //缓存二维码
    private HashMap<String, Bitmap> qrCodes = new HashMap<>();

    /**
     * No-argument constructor for framework recreation. payData then stays null, and onCreateView
     * reads it from the activity intent extra "data".
     */
    public PayQrCodeFragment() {
    }

    /**
     * Used when the host passes the order directly. A non-null payData here skips the intent
     * lookup.
     */
    public PayQrCodeFragment(PayOrderData payData) {
        this.payData = payData;
    }

    private View rootView;

    @Override
    public android.view.View onCreateView(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            android.os.Bundle savedInstanceState) {
        // payData must be non-null after this step, because the analytics call and loadData2 below
        // dereference it.
        if (payData == null) {
            payData = (PayOrderData) getActivity().getIntent().getSerializableExtra("data");
        }
        rootView = inflater.inflate(R.layout.pay_qrcode, container, false);
        priceLayout = rootView.findViewById(R.id.pay_price_layout);
        realMoneyTV = rootView.findViewById(R.id.real_money);
        menuTipLayout = rootView.findViewById(R.id.pay_menu_tip);
        tipSuffix = rootView.findViewById(R.id.pay_tip_suffix);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(
                getResources().getString(R.string.choose_text)
        );
        // Colours characters 0 to 5 and 6 to 13 of the prompt with two translucent colours. The
        // string resource must be at least 14 characters long, or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(0x66EEEEEE),0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0x66EB6100),6, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipSuffix.setText(spannableString);
        TextView tvInfo = rootView.findViewById(R.id.pay_tip_tel);
        // On builds whose brand contains one of three listed substrings, the help line is blanked.
        // Otherwise the help-telephone string is set only in a TV app whose package name contains
        // the listed substring, and the layout's text is kept elsewhere.
        String brand = SystemProperties2.get("ro.build.brand");
        if (brand != null && (brand.toLowerCase(Locale.getDefault()).contains("cvte")
                || brand.toLowerCase(Locale.getDefault()).contains("cultraview")
                || brand.toLowerCase(Locale.getDefault()).contains("toptech"))) {
            tvInfo.setText("");
        } else if(DeviceUtils2.checkTvApp(getActivity())){
            String pkgName = AppInfoUtils.getAppPackageName(getActivity());
            if (pkgName != null && pkgName.contains("obrilor")) {
                tvInfo.setText(R.string.help_tel_fun);
            }
        }

        mIndicator = rootView.findViewById(R.id.indicator);
        mIndicator.setOnItemSelectedListener(this);
        mActionIcon = rootView.findViewById(R.id.action_decript);
        rightPayImageView = rootView.findViewById(R.id.pay_qrcode);
        payImage = rootView.findViewById(R.id.pay_image);
        Analytics.reportPageOpen(getActivity(), payData.getAccountName());
        // The dimension values are truncated to whole pixels by the int casts.
        size = (int) getResources().getDimension(R.dimen.dimen_500px);
        logoSizeInt = (int) getResources().getDimension(R.dimen.dimen_43px);
        isAccountPay = getActivity().getIntent().getBooleanExtra("isAccountPay", false);
        // Starts the async load chain. The view is returned with the loading dialog up, before any
        // account data arrives.
        loadData2();
        return rootView;
    }

    /**
     * Public hook for the host to clear transient state: it dismisses any loading dialog and stops
     * the poll thread.
     */
    public void closePayDialog() {
        showLoading(false);
        stopPolling();
    }

    /**
     * Reads the agreement text once and builds the dialog once. If the read returns null, nothing
     * is shown, and the read is tried again on the next call.
     */
    public void showAgreement() {
        if (agreementText == null) {
            agreementText = DeviceUtils2.readPayAgreement(getActivity(), "payagreement.txt");
        }
        if (agreementText == null) {
            return;
        }
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(getActivity(), agreementText);
        }
        agreementDialog.show();
    }

    /**
     * The first listener confirms exit. It dismisses the dialog, finishes the activity if still
     * attached, reports a cancel with code 0 to the matching order callback, and stops polling. No
     * listener is passed for the second button.
     */
    public void showExitDialog() {
        final ExitConfirmDialog dialog = new ExitConfirmDialog(getActivity());
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                notifyPayCancel(0);
                stopPolling();
            }
        }, null);
        dialog.show();
    }

    /**
     * Clears the previous tab's images and hides price and tip until the new QR is ready. position
     * indexes payTypes, so selection only works after a successful load.
     */
    @Override
    public void onItemSelected(View v, int direction, int position) {
        rightPayImageView.setImageDrawable(null);
        payImage.setImageDrawable(null);
        priceLayout.setVisibility(View.INVISIBLE);
        menuTipLayout.setVisibility(View.INVISIBLE);
        AccountListResponse.AccountInfo payType = payTypes.get(position);
        PayQrCode payQrCode = payQrCodes.get(payType.accountName);
        // With an order already cached, the QR is shown again without a request. Otherwise a new
        // order is placed for this tab while the loading dialog is up.
        if (payQrCode != null) {
            refreshQrCode(payType);
        } else {
            showLoading(true);
            loadPayOrder(position);
        }
    }

    /**
     * Flag read at the start of every pollRunnable run. stopPolling clears it, so a run already
     * queued does nothing further.
     */
    private boolean polling;

    public void setPolling(boolean polling) {
        this.polling = polling;
    }

    public boolean isPolling() {
        return polling;
    }
    private HandlerThread pollThread;
    private Handler pollHandler;
    /**
     * Counts poll requests over the fragment's lifetime; stopPolling does not reset it. No run is
     * scheduled once it reaches 360, which at a 5000 ms delay is 30 minutes of polling.
     */
    private int pollCount;

    private ImageView payImage;

    /**
     * Polling starts only when a pay result callback is registered, since poll results are
     * reported only there. The HandlerThread and its Handler are created lazily and reused, and
     * the first check runs after 5000 ms. The method is synchronized with stopPolling.
     */
    private synchronized void startPolling() {
        IFunPayResultCallback callback = LoginPayState.INSTANCE.getPayResultCallback();
        Log.d("PayQrCodeFragment", "callback is null:" + (callback == null));
        if (callback != null) {
            setPolling(true);
        } else {
            return;
        }
        if (pollThread == null) {
            pollThread = new HandlerThread("pay_polling_thread");
            pollThread.start();
        }
        if (pollHandler == null) {
            pollHandler = new Handler(pollThread.getLooper());
        }
        if (pollCount < 360) {
            pollHandler.postDelayed(pollRunnable, 5000);
        }
    }

    /**
     * Runs on pay_polling_thread, so the blocking HttpClient.post stays off the main thread. Each
     * run makes one status request. Only a parsed status of success or failed ends polling; an
     * empty reply, a non-200 retCode, an unknown status or any exception schedules the next run.
     */
    private Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isPolling()) {
                return;
            }
            pollCount++;
            String params = buildPollingParams(payData.getAppOrderCode());
            String result = HttpClient.post(PAY_STATUS_URL, params);
            Log.i("PayQrCodeFragment", "result = " + result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject resJson = JSON.parseObject(result);
                    Log.i("PayQrCodeFragment", "resJson = " + resJson);
                    if (resJson != null) {
                        // getInteger returns an Integer. A missing retCode unboxes null and
                        // throws, and the catch below treats that as an unfinished poll.
                        int retCode = resJson.getInteger("retCode");
                        Log.i("PayQrCodeFragment", "retCode = " + retCode);
                        if (retCode == 200) {
                            String data = resJson.getString("data");
                            // The data field is passed through AccountService.encrypt, and the
                            // result is parsed as the JSON that holds the status.
                            String dataStr = AccountService.getInstance().encrypt(data);
                            Log.i("PayQrCodeFragment", "dataStr = " + dataStr);
                            if (!TextUtils.isEmpty(dataStr)) {
                                JSONObject dataJson = JSON.parseObject(dataStr);
                                Log.i("PayQrCodeFragment", "dataJson = " + dataJson);
                                if (dataJson != null) {
                                    String status = dataJson.getString("status");
                                    Log.i("PayQrCodeFragment", "status = " + status);
                                    // Status matching ignores case. success reports onPaySuccess
                                    // with null, and failed reports onPayFailed with code 0 and an
                                    // empty message. Both stop polling and return before any
                                    // rescheduling.
                                    if ("success".equalsIgnoreCase(status)) {
                                        IFunPayResultCallback callback = LoginPayState.INSTANCE.getPayResultCallback();
                                        if (callback != null) {
                                            callback.onPaySuccess(null);
                                        }
                                        stopPolling();
                                        return;
                                    } else if ("failed".equalsIgnoreCase(status)) {
                                        IFunPayResultCallback callback = LoginPayState.INSTANCE.getPayResultCallback();
                                        if (callback != null) {
                                            callback.onPayFailed(0, "");
                                        }
                                        stopPolling();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // pollHandler is null after stopPolling, so a run that was in flight when polling
            // stopped does not reschedule itself.
            if (pollHandler != null && pollCount < 360) {
                pollHandler.postDelayed(this, 5000);
            }
        }
    };

    /**
     * Builds the request body. A JSON of package name and order code is passed through
     * AccountService.decrypt to form sign, then wrapped as appPkgName plus sign. Needs an attached
     * activity for the package name.
     */
    public String buildPollingParams(String appOrderCode) {
        JSONObject encryObj = new JSONObject();
        encryObj.put("appPkgName", getActivity().getPackageName());
        encryObj.put("appOrderCode", appOrderCode);
        String sign = AccountService.getInstance().decrypt(JSON.toJSONString(encryObj));

        JSONObject payParamObj = new JSONObject();
        payParamObj.put("appPkgName", getActivity().getPackageName());
        payParamObj.put("sign", sign);

        return JSON.toJSONString(payParamObj);
    }

    /**
     * On success it copies the accounts and downloads each account's image synchronously inside
     * the callback, with the token as both source and cache key, then requests the order for tab
     * 0. On failure it shows a toast and the error view on the UI thread, then reports to the
     * order callback and to analytics with stage 10.
     */
    private ResultCallback createLoadCallback() {
        return new ResultCallback<AccountListResponse>() {
            @Override
            public void onSuccess(AccountListResponse accountListResponse) {
                List<AccountListResponse.AccountInfo> accountInfos = accountListResponse.getAccounts();
                payTypes = new ArrayList<AccountListResponse.AccountInfo>(accountInfos);
                if (payTypes != null) {
                    for (int i = 0; i < payTypes.size(); i++) {
                        AccountListResponse.AccountInfo type = payTypes.get(i);
                        Bitmap b1 = HttpClient.downloadBitmap(type.token);
                        images.put(type.token, b1);
                    }
                }
                //先发送请求获取二维码图片地址, 然后再加载二维码图片和logo, 生成二维码
                loadPayOrder(0);
            }

            @Override
            public void onFailure(int errCode, String s) {
                Log.i("PayQrCodeFragment", "loadData(), onFailure(), errCode=" + errCode + ", msg=" + s);
                Activity act3 = getActivity();
                // getActivity is checked here and again inside the posted runnable, because the
                // fragment can detach in between.
                if (act3 == null) {
                    Log.i("PayQrCodeFragment", "loadData(), onFailure(), getActivity() is null.");
                    return;
                }
                act3.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity act4 = getActivity();
                        if (act4 == null) {
                            Log.i("PayQrCodeFragment", "loadData(), onFailure(), runOnUiThread(), getActivity() is null.");
                            return;
                        }
                        Toast.makeText(
                                act4,
                                R.string.toast_load_failed,
                                Toast.LENGTH_SHORT).show();
                        showErrorView();
                        showLoading(false);

                    }
                });
                notifyPayFailed(errCode, s);
                Analytics.reportPayFailure(act3, payData.getAccountName(), 10, errCode);
            }
        };
    }

    /**
     * 获取支付二维码
     * @param currentFocus
     */
    private void loadPayOrder(final int currentFocus) {
        // With an out-of-range index or no loaded list this only logs. No callback fires, and the
        // loading dialog stays as it was.
        if (payTypes != null && currentFocus >= 0 && currentFocus < payTypes.size()) {
            final AccountListResponse.AccountInfo accountInfo = payTypes.get(currentFocus);
            // Builds the order from payData plus the selected account's accountName.
            OrderInfo orderInfo = new OrderInfo(payData.getAccountName(), payData.getAppOrderCode(), payData.getOrderType(),
                    new BigDecimal(payData.getPayMoney()), accountInfo.accountName, payData.getCommodityName(),
                    payData.getCommodityId(), payData.getCommodityCount(), payData.getServerName(), payData.getServerId());


            ResultCallback payOrderCallback = new ResultCallback<PayQrResponse>() {

                @Override
                public void onSuccess(PayQrResponse payQrResponse) {
                    // Stores the response, then shows the tabs and QR for the requested tab on the
                    // UI thread, tells the order callback the order was created, starts polling,
                    // and records 1 in analytics for account name "51" and 2 otherwise.
                    PayQrCode payQrCode = payQrResponse.getPayQrCode();
                    payQrCodes.put(payQrCode.qrCodeUrl, payQrCode);
                    Activity act = getActivity();
                    if (act == null) {
                        Log.i("PayQrCodeFragment", "getPayOrder(), onSuccess(), getActivity() is null.");
                        return;
                    }
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTabs(payTypes, currentFocus);
                        }
                    });

                    // Reports order creation with an empty payload. The payment result itself
                    // comes later, from polling.
                    notifyPaySuccess("");
                    //轮询获取支付状态
                    startPolling();

                    Analytics.reportPayOrder(act, payData.getAccountName(),
                            "51".equalsIgnoreCase(accountInfo.accountName) ? 1 : 2);
                }

                @Override
                public void onFailure(int errCode, String s) {
                    // The failure path shows the error view, notifies the order callback, and
                    // records analytics with the same 1 or 2 code as on success.
                    Log.i("PayQrCodeFragment", "getPayOrder(), onFailure(), errCode=" + errCode + ", msg=" + s);
                    Activity act2 = getActivity();
                    if (act2 == null) {
                        Log.i("PayQrCodeFragment", "getPayOrder(), onFailure(), getActivity() is null.");
                        return;
                    }
                    act2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorView();
                            showLoading(false);
                        }
                    });
                    notifyPayFailed(errCode, s);
                    Analytics.reportPayFailure(act2, payData.getAccountName(),
                            "51".equalsIgnoreCase(accountInfo.accountName) ? 1 : 2, errCode);
                }
            };
            if (isAccountPay) {
                AccountService.getInstance().createPayOrder(orderInfo, payOrderCallback);
            } else {
                AccountService.getInstance().queryPayOrder(orderInfo, payOrderCallback);
            }

        } else {
            Log.i("PayQrCodeFragment", "getPayOrder(), params invalid.");
        }
    }

    /**
     * Rebuilds the tab items on each call, titled by gameLoginId, with an icon for userId "1". The
     * adapter is created and focus is requested only on the first call; later calls keep that
     * adapter and only show the QR for currentFocus.
     */
    private void showTabs(final List<AccountListResponse.AccountInfo> accountInfos, final int currentFocus) {
        hideError();
        //tab title
        List<TabItem> items = new ArrayList<TabItem>();
        for (int i = 0; i < accountInfos.size(); i++) {
            TabItem item = new TabItem();
            item.setTitle(accountInfos.get(i).gameLoginId);
            if ("1".equals(accountInfos.get(i).userId)) {
                item.setIcon(getResources().getDrawable(R.drawable.privilege));
            }
            items.add(item);
        }
        if (tabListAdapter == null) {
            tabListAdapter = new TabListAdapter();
            tabListAdapter.setItems(items);
            mIndicator.setAdapter(tabListAdapter);

            // Focus is posted so that it is taken after the new adapter's views are laid out.
            mIndicator.post(new Runnable() {
                @Override
                public void run() {
                    mIndicator.gainFocus();
                }
            });

            // The listener fires on every layout pass and is never removed, so the tip is placed
            // against tab 0 whenever the indicator lays out.
            mIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    updateTip(0);
                }
            });
        }

        showQrCode(accountInfos.get(currentFocus));
    }

    /**
     * 展示二维码
     * @param info
     */
    private void showQrCode(final AccountListResponse.AccountInfo info) {
        // Shows the tab image first, then the QR. A cached bitmap is shown with price and tip at
        // once; otherwise the QR is generated in the background.
        Bitmap logo = images.get(info.token);
        if (logo != null) {
            payImage.setImageBitmap(logo);
        }
        PayQrCode payQrCode = payQrCodes.get(info.accountName);
        Bitmap qr = null;
        if (payQrCode != null) {
            qr = qrCodes.get(info.accountName);
            if (qr != null) {
                //缓存中存在二维码则直接使用缓存, 否则重新生成二维码
                rightPayImageView.setImageBitmap(qr);
                priceLayout.setVisibility(View.VISIBLE);
                realMoneyTV.setText(payData.getPayMoney() + " ");
                menuTipLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        Bitmap logo1 = null;
        // Account names "50" and "51" each pick a bundled logo for the QR centre. Any other name
        // passes a null logo into the task.
        if ("50".equalsIgnoreCase(info.accountName)) {
            Drawable dr = getResources().getDrawable(R.drawable.qrcode_ali_logo);
            logo1 = ((DrawableUtils)null).toBitmap(dr);
        } else if ("51".equalsIgnoreCase(info.accountName)) {
            Drawable dr = getResources().getDrawable(R.drawable.qrcode_weixin_logo);
            logo1 = ((DrawableUtils)null).toBitmap(dr);
        }
        final Bitmap l1 = logo1;
        AsyncTask<Bitmap, Void, Bitmap> asyncTask = new AsyncTask<Bitmap, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Bitmap... bitmap) {
                Bitmap result = null;
                PayQrCode payQrCode = payQrCodes.get(info.accountName);
                if (payQrCode != null) {
                    if (bitmap != null && bitmap.length > 0) {
                        Bitmap original = ImageUtils.createQrBitmap(payQrCode.orderId, bitmap[0], size, size, logoSizeInt);
                        result = original;
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // Skips display if the fragment detached during generation. Otherwise it shows the
                // QR, price and tip, and caches the bitmap under accountName for reselection.
                if (bitmap != null) {
                    Activity act2 = getActivity();
                    if (act2 == null) {
                        Log.i("PayQrCodeFragment", "displayImage(), doInBackground(), getActivity() is null.");
                        return;
                    }
                    rightPayImageView.setImageBitmap(bitmap);
                    priceLayout.setVisibility(View.VISIBLE);
                    realMoneyTV.setText(payData.getPayMoney() + " ");
                    menuTipLayout.setVisibility(View.VISIBLE);
                    qrCodes.put(info.accountName, bitmap);
                }
            }
        };
        asyncTask.execute(l1);
    }

    /**
     * Used on reselection: it hides any error view, dismisses loading and shows content before the
     * QR.
     */
    private void refreshQrCode(final AccountListResponse.AccountInfo accountInfo) {
        hideError();
        showQrCode(accountInfo);
    }

    /**
     * The notify methods forward only when a global order callback and order data exist and the
     * order code equals this fragment's. TextUtils.equals treats two null codes as equal.
     */
    private void notifyPaySuccess(String data) {
        IFunPayOrderCallback callback = LoginPayState.INSTANCE.getPayOrderCallback();
        PayOrderData payOrderData = LoginPayState.INSTANCE.getPayOrderData();
        if (callback != null && payOrderData != null
                && TextUtils.equals(payOrderData.getAppOrderCode(), payData.getAppOrderCode())) {
            callback.onPayOrderSuccess(data);
        }
    }

    /**
     * Public, so code outside the fragment can report a cancel. The exit dialog calls it with 0.
     */
    public void notifyPayCancel(int errCode) {
        IFunPayOrderCallback callback = LoginPayState.INSTANCE.getPayOrderCallback();
        PayOrderData payOrderData = LoginPayState.INSTANCE.getPayOrderData();
        if (callback != null && payOrderData != null
                && TextUtils.equals(payOrderData.getAppOrderCode(), payData.getAppOrderCode())) {
            callback.onPayOrderCancel(errCode);
        }
    }

    /**
     * Called from both the load and the order failure callbacks with the server error code and
     * message.
     */
    public void notifyPayFailed(int errCode, String errMsg) {
        IFunPayOrderCallback callback = LoginPayState.INSTANCE.getPayOrderCallback();
        PayOrderData payOrderData = LoginPayState.INSTANCE.getPayOrderData();
        if (callback != null && payOrderData != null
                && TextUtils.equals(payOrderData.getAppOrderCode(), payData.getAppOrderCode())) {
            callback.onPayOrderFailed(errCode, errMsg);
        }
    }

    /**
     * Shows the action label only for a userId "1" tab, centred over its title with left = x + w/2
     * - w2/2. A title at x 300 with width 200 and a label 80 wide gives 300 + 100 - 40 = 360. The
     * label text is that account's gamePwd.
     */
    private void updateTip(int index) {
        if (!"1".equals(payTypes.get(index).userId)) {
            mActionIcon.setVisibility(View.GONE);
            return;
        }
        mActionIcon.setVisibility(View.VISIBLE);
        TextView v = mIndicator.getTabLayout(index).findViewById(R.id.tab_title);

        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        int x = pos[0];
        int w = v.getWidth();
        int w2 = mActionIcon.getWidth();
        int left = x + w / 2 - w2 / 2;
        mActionIcon.setX(left);
        mActionIcon.setText(payTypes.get(index).gamePwd);
    }

    /**
     * Hides the content, inflates the error stub on first use and wires retry to loadData2; later
     * calls only make it visible. Focus moves from the indicator to retry so that remote
     * navigation lands on it.
     */
    private void showErrorView() {
        hideContentViews();
        if (errorView == null) {
            ViewStub stub = rootView.findViewById(R.id.stub);
            errorView = stub.inflate();
            mLoadNetBtn = errorView.findViewById(R.id.checknet);
            mRetryBtn = errorView.findViewById(R.id.reload);
            mLoadNetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mRetryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData2();
                }
            });
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        mIndicator.releaseFocus();
        mRetryBtn.requestFocus();
    }

    /**
     * Each view is null-checked, so this runs without error even before the views are bound.
     */
    private void hideContentViews() {
        if (mIndicator != null) {
            mIndicator.setVisibility(View.GONE);
        }
        if (mActionIcon != null) {
            mActionIcon.setVisibility(View.GONE);
        }
        if (payImage != null) {
            payImage.setVisibility(View.GONE);
        }
        if (rightPayImageView != null) {
            rightPayImageView.setVisibility(View.GONE);
        }
        if (priceLayout != null) {
            priceLayout.setVisibility(View.GONE);
        }
        if (menuTipLayout != null) {
            menuTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes every content view visible, including the action label, which updateTip hides again
     * for tabs whose userId is not "1".
     */
    private void showContentViews() {
        if (mIndicator != null) {
            mIndicator.setVisibility(View.VISIBLE);
        }
        if (mActionIcon != null) {
            mActionIcon.setVisibility(View.VISIBLE);
        }
        if (payImage != null) {
            payImage.setVisibility(View.VISIBLE);
        }
        if (rightPayImageView != null) {
            rightPayImageView.setVisibility(View.VISIBLE);
        }
        if (priceLayout != null) {
            priceLayout.setVisibility(View.VISIBLE);
        }
        if (menuTipLayout != null) {
            menuTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reset step before showing data: hides the error view, dismisses loading and shows the
     * content.
     */
    private void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        showLoading(false);
        showContentViews();
    }

    /**
     * Shows loading and requests the account list for payData's account, commodity and amount.
     * Both paths get a fresh callback, and retry runs the whole chain again.
     */
    private void loadData2() {
        showLoading(true);
        LoginRequest request = new LoginRequest(payData.getAccountName(), payData.getCommodityId(),
                payData.getPayMoney());
        if (isAccountPay) {
            AccountService.getInstance().loadAccountList(request, createLoadCallback());
        } else {
            AccountService.getInstance().queryAccountList(request, createLoadCallback());
        }
    }

    /**
     * Always dismisses the current dialog first, so at most one exists. Passing true creates and
     * shows a new one on the activity.
     */
    protected void showLoading(boolean show) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (show) {
            loadingDialog = new LoadingDialog2(getActivity());
            loadingDialog.show();
        }
    }
    /**
     * Clears the flag, removes all pending poll runs and quits the looper. A later startPolling
     * creates the thread and handler again. Synchronized with startPolling.
     */
    public synchronized void stopPolling() {
        setPolling(false);
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
            pollHandler = null;
        }
        if (pollThread != null) {
            pollThread.getLooper().quit();
            pollThread.quit();
            pollThread = null;
        }
    }
}
