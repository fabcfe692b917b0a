/*
 * Lets the user pick one item from a grid built from the VerificationData passed in the launching
 * intent, then either redeems it here or hands it to another screen. When the data is bound, a tap
 * opens a confirmation dialog. That dialog's callback asks the presenter to activate using the
 * stored code plus the chosen commodity and policy codes. The presenter answers through onSucceed,
 * which reports and shows a result dialog, or onError, which shows a toast. When the data is not
 * bound, the chosen asset's codes and policy list go to the price-selection action instead. Key
 * presses are swallowed while loading, and a ClearDataEvent whose finish flag is set closes the
 * screen.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.CardKeySelectAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.event.ClearDataEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.CardkeyListClickListener;
import cn.braletor.ott.education.listener.CardkeySelectDialogClickListener;
import cn.braletor.ott.education.mvp.contract.CardKeySelectContract;
import cn.braletor.ott.education.mvp.interactor.CardKeySelectModel;
import cn.braletor.ott.education.mvp.presenter.CardKeySelectPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CardKeyCourseDialog;
import cn.braletor.ott.education.widget.CardKeyDredgeSelectDialog;
import cn.braletor.ott.education.widget.CardKeyGradleDialog;
import cn.braletor.ott.education.widget.ExchangeCourseRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener: the adapter reports grid taps through CardkeyListClickListener, and
 * the dredge dialog reports confirmation through CardkeySelectDialogClickListener.
 */
public class CardKeySelectActivity extends BaseActivity<CardKeySelectContract.Presenter> implements CardKeySelectContract.View, View.OnClickListener
        , View.OnFocusChangeListener, CardkeyListClickListener, CardkeySelectDialogClickListener {
    private static final String TAG = CardKeySelectActivity.class.getSimpleName();

    private TextView tvTitle,tvTitleTwo;

    private ExchangeCourseRecyclerView recyclerView;

    private CardKeyGradleDialog cardKeyGradleDialog;
    private CardKeyCourseDialog cardKeyCourseDialog;
    private CardKeyDredgeSelectDialog cardKeyDredgeSelectDialog;

    /**
     * Copied from verificationData.isBind() in initData and used only in listItemClick to pick the
     * branch; it stays false when the intent has no extras.
     */
    private boolean isPrice = false;
    /**
     * Redemption code from the extras, passed unchanged to goActivate and into the price-select
     * bundle; it stays empty when no extras arrive.
     */
    private String code = "";
    private VerificationData verificationData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_select;
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this view, so its results come back through onSucceed and onError.
        presenter = new CardKeySelectPresenter(this, new CardKeySelectModel());
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_card_select_title);
        tvTitleTwo = findViewById(R.id.tv_card_select_title_two);

        recyclerView = findViewById(R.id.rv_card_select);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Without extras nothing is filled in: no titles, no adapter and no focus timer.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Expects a serializable "verificationData" entry, because isBind() is called on it
            // immediately.
            verificationData = (VerificationData) bundle.getSerializable("verificationData");
            isPrice = verificationData.isBind();
            code = bundle.getString("code");

            tvTitle.setText("VIP会员兑换");
            tvTitleTwo.setText("请选择您要开通的年级，选择后不可更改");

            // Three columns, filled row by row; for example, seven items give rows of 3, 3 and 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            CardKeySelectAdapter courseListAdapter = new CardKeySelectAdapter(verificationData,true);
            courseListAdapter.setCardkeyListClickListener(this);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(courseListAdapter);
            // Cancels any earlier timer so that only one delayed focus request is ever pending.
            if (delayDisposable != null) {
                delayDisposable.dispose();
                delayDisposable = null;
            }
            // Focus the first grid item once the list has been laid out
            delayDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Child 0 is the first attached item view. It is null when the list is
                        // empty or not yet laid out, and then focus is left where it is.
                        View viewById = recyclerView.getChildAt(0);
                        if (viewById != null) {
                            viewById.requestFocus();
                        }

                    });
        }
    }

    /**
     * Holds the 500 ms focus timer so onDestroy can cancel it before the callback touches views of
     * a destroyed activity.
     */
    private Disposable delayDisposable;

    @Override
    public void onClick(View view) {
        showLoading();
    }

    @Override
    public void listItemClick(VerificationData.CommodityListBean bean,int position) {
        // Bound data goes through the confirmation dialog and activation here; otherwise the
        // choice is forwarded without activating.
        if (isPrice) {
            showPointDialog(bean);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            // The position indexes the asset list, so it must be a valid index there; otherwise
            // get throws IndexOutOfBoundsException.
            bundle.putString("commodityCode", verificationData.getAssetList().get(position).getAssetCode());
            bundle.putString("commodityName",  verificationData.getAssetList().get(position).getAssetName());
            // The cast needs the returned list object to implement Serializable, or it throws
            // ClassCastException.
            bundle.putSerializable("PolicyListBeanList", (Serializable) verificationData.getAssetList().get(position).getPolicyList());
            doAction("OPEN_CARD_KEY_PRICE_SELECT", bundle);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onSucceed(ActivateData data) {
        // Clears the loading state first, which also re-enables key input in dispatchKeyEvent.
        hideLoading();
        /**
         * 上报兑换课包
         */
        ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", data.getCommodityCode(), "M", -1, 1);

        showGradlePointDialog(data);
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // A netType of 0 takes priority, so the no-network toast replaces any server error
        // message.
        if (AppConstant.netType == 0) {
            Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            // Each known code gets its own message, and E0000003 and I0000001 share the same
            // repeated-redemption text. Any other code, including null-free unknown ones, falls
            // back to a generic validation-failure toast.
            switch (e.getErrorCode()) {
                case "E0000000":
                    Toast.makeText(this, "兑换失败", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000001":
                    Toast.makeText(this, "卡号错误", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000002":
                    Toast.makeText(this, "兑换码错误", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000003":
                    Toast.makeText(this, "已兑换，重复兑换", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000004":
                    Toast.makeText(this, "兑换码已失效", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000005":
                    Toast.makeText(this, "兑换码超过时效期！", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000006":
                    Toast.makeText(this, "账户未绑定渠道商！", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000007":
                    Toast.makeText(this, "没有绑定的商品可供兑换！", Toast.LENGTH_SHORT).show();
                    break;
                case "I0000001":
                    Toast.makeText(this, "已兑换，重复兑换", Toast.LENGTH_SHORT).show();
                    break;
                case "I0000000":
                    Toast.makeText(this, "非法校验", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this, "校验失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private void showGradlePointDialog(ActivateData activateData) {
        // Each dialog is created lazily once and reused. setData runs before every show, so a
        // reused dialog displays the latest data.
        if (cardKeyGradleDialog == null) {
            cardKeyGradleDialog = new CardKeyGradleDialog();
        }

        cardKeyGradleDialog.setData(activateData);
        // All three dialogs are shown under the same fragment tag "point".
        cardKeyGradleDialog.show(getSupportFragmentManager(), "point");
    }

    private void showCoursePointDialog(ActivateData activateData) {
        if (cardKeyCourseDialog == null) {
            cardKeyCourseDialog = new CardKeyCourseDialog();
        }

        cardKeyCourseDialog.setData(activateData);
        cardKeyCourseDialog.show(getSupportFragmentManager(), "point");
    }

    private void showPointDialog(VerificationData.CommodityListBean bean) {
        if (cardKeyDredgeSelectDialog == null) {
            cardKeyDredgeSelectDialog = new CardKeyDredgeSelectDialog();
        }
        // Registers this activity so the dialog's confirmation reaches cardKeySelectDialogClick.
        cardKeyDredgeSelectDialog.setClickLinear(this);
        // Passes a literal true together with the tapped bean's commodity code, name and policy
        // code.
        cardKeyDredgeSelectDialog.setData(true, bean.getCommodityCode(), bean.getCommodityName(), bean.getPolicyCode());
        cardKeyDredgeSelectDialog.show(getSupportFragmentManager(), "point");
    }

    @Override
    public void cardKeySelectDialogClick(String commodityCode, String policyCode) {
        // Loading is shown before the request and hidden again in onSucceed or onError. In
        // between, dispatchKeyEvent blocks repeated confirmations.
        showLoading();
        presenter.goActivate(code, commodityCode, policyCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending focus callback from firing after the views are gone.
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is consumed, so a key already pressed before loading began still
        // delivers its ACTION_UP.
        if (event.getAction() == KeyEvent.ACTION_DOWN && isLoading()) { //加载中拦截按键 不让强行点击
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Runs on the main thread because finish() is a UI call. Only events whose isFinish() is true
     * close the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(ClearDataEvent event) {
        if (event.isFinish()) {
            finish();
        }
    }

}
