/*
 * Lists the price options for one commodity bought with a redemption code, and activates the
 * option the user confirms. initData reports the page open, reads the policy list, code, commodity
 * code and name from the intent, and fills a horizontal list whose adapter calls back into this
 * activity on focus and click. A click opens the confirmation dialog for that price, and
 * confirming sends the code to the presenter. The result comes back through onSucceed, which shows
 * the package dialog, or through onError, which shows a toast. Key-down events are ignored while
 * loading.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.CardKeySelectPriceAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.CardKeyPriceFocusedListener;
import cn.braletor.ott.education.listener.CardkeySelectDialogClickListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.mvp.contract.CardKeyPriceSelectContract;
import cn.braletor.ott.education.mvp.interactor.CardKeyPriceSelectModel;
import cn.braletor.ott.education.mvp.presenter.CardKeyPriceSelectPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CardKeyDredgeSelectDialog;
import cn.braletor.ott.education.widget.CardKeyGradleDialog;
import cn.braletor.ott.education.widget.OrderHorRecyclerView;

import java.util.List;

public class CardKeyPriceSelectActivity extends BaseActivity<CardKeyPriceSelectContract.Presenter> implements
        CardKeyPriceSelectContract.View, CardKeyPriceFocusedListener, OverAllClickListener, CardkeySelectDialogClickListener {

    private String TAG = CardKeyPriceSelectActivity.class.getSimpleName();
    private OrderHorRecyclerView recyclerViewPrice;
    /**
     * Values from the intent extras: code goes into every activation request, while commodityCode
     * and commodityName fill the confirmation dialog.
     */
    private String code, commodityCode, commodityName;
    private CardKeyDredgeSelectDialog cardKeyDredgeSelectDialog;
    private CardKeyGradleDialog cardKeyGradleDialog;//  开通套餐
    /**
     * Price options in adapter order; clickItem indexes into this list.
     */
    private List<VerificationData.AssetListBean.PolicyListBean> pricingList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cardkey_price;
    }

    @Override
    protected void initPresenter() {
        presenter = new CardKeyPriceSelectPresenter(this, new CardKeyPriceSelectModel());
    }

    @Override
    protected void initView() {
        recyclerViewPrice = findViewById(R.id.recyclerView_price);
    }

    @Override
    protected void initData() {
        // The page-open report is sent before the extras are read, so it fires even when there is
        // no bundle.
        ReportUtil.getInstance().Open("ORD_PKG","");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The serialized list is cast without checking element types; its items are read as
            // PolicyListBean only when a price is clicked.
            pricingList = (List) bundle.getSerializable("PolicyListBeanList");
            code = bundle.getString("code");
            commodityCode = bundle.getString("commodityCode");
            commodityName = bundle.getString("commodityName");
        }
        // When there is no bundle, the adapter receives a null list.
        CardKeySelectPriceAdapter cardKeySelectPriceAdapter = new CardKeySelectPriceAdapter(this, pricingList);
        // This activity is both the focus listener and the click listener, so adapter events
        // arrive at focusedItem and clickItem.
        cardKeySelectPriceAdapter.setmOverAllFocusedListener(this);
        cardKeySelectPriceAdapter.setmOverAllClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerViewPrice.setLayoutManager(mLayoutManager);
        // With the item animator removed, item changes in the list apply without animation.
        recyclerViewPrice.setItemAnimator(null);
        recyclerViewPrice.setAdapter(cardKeySelectPriceAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onSucceed(ActivateData activateData) {
        hideLoading();
        // Same result report as the course screen, but tagged "M".
        ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", activateData.getCommodityCode(), "M", -1, 1);
        showGradlePointDialog(activateData);
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        if(AppConstant.netType == 0){
            Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }else{
            switch (e.getErrorCode()) {
                case "I0000000":
                    Toast.makeText(this, "非法校验", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000000":
                    Toast.makeText(this, "兑换失败", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000001":
                    Toast.makeText(this, "卡号错误", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000002":
                    Toast.makeText(this, "兑换码错误", Toast.LENGTH_SHORT).show();
                    break;
                case "I0000001":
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
                // Unknown error codes end in a generic toast here, whereas the course screen opens
                // an error dialog.
                default:
                    Toast.makeText(this, "校验失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void focusedItem(int position, String commodityCode, String policyCode, int buyType) {

    }

    /**
     * For example, a click with buyType 2 opens the dialog for the policy code of
     * pricingList.get(2); the commodityCode and policyCode arguments are not used.
     */
    @Override
    public void clickItem(String commodityCode, String policyCode, int buyType) {
        // 以第三个参数作为价格列表下标，弹出开通框
        showPointDialog(pricingList.get(buyType).getPolicyCode());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 按键的动作
        if (event.getAction() == KeyEvent.ACTION_DOWN && isLoading()) {
            // Key-downs are consumed while a request is loading; all other events take normal
            // dispatch.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    // 弹出所选价格的开通框
    private void showPointDialog(String policyCode) {
        if (cardKeyDredgeSelectDialog == null) {
            cardKeyDredgeSelectDialog = new CardKeyDredgeSelectDialog();
        }
        // The reused dialog calls back into cardKeySelectDialogClick; it gets the true flag, this
        // screen's commodity code and name, and the chosen policy code.
        cardKeyDredgeSelectDialog.setClickLinear(this);
        cardKeyDredgeSelectDialog.setData(true, commodityCode, commodityName, policyCode);
        cardKeyDredgeSelectDialog.show(getSupportFragmentManager(), "point");
    }

    @Override
    public void cardKeySelectDialogClick(String commodityCode, String policyCode) {
        // The commodity and policy codes come from the dialog, and code comes from the intent;
        // loading stays on until onSucceed or onError.
        showLoading();
        presenter.goActivate(code, commodityCode, policyCode);
    }

    private void showGradlePointDialog(ActivateData activateData) {
        if (cardKeyGradleDialog == null) {
            cardKeyGradleDialog = new CardKeyGradleDialog();
        }
        // The reused package dialog is given the activation result and the true flag before it is
        // shown.
        cardKeyGradleDialog.setData(activateData, true);
        cardKeyGradleDialog.show(getSupportFragmentManager(), "point");
    }
}
