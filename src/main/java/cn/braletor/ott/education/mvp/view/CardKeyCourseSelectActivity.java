/*
 * Shows the commodities a redemption code can be exchanged for, and activates the one the user
 * picks. initData takes the VerificationData and the code from the launching intent, fills a
 * six-column grid and, after a short delay, moves focus to the first cell. Clicking a cell opens a
 * confirmation dialog whose callback, cardKeySelectDialogClick, shows the loading state and asks
 * the presenter to activate. The presenter answers through onSucceed or onError. While loading,
 * key-down events are swallowed so the remote cannot start a second request.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.CardKeyCourseSelectAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.CardKeyCourseListClickListener;
import cn.braletor.ott.education.listener.CardkeyListClickListener;
import cn.braletor.ott.education.listener.CardkeySelectDialogClickListener;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.mvp.contract.CardKeySelectContract;
import cn.braletor.ott.education.mvp.interactor.CardKeySelectModel;
import cn.braletor.ott.education.mvp.presenter.CardKeySelectPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CardKeyCourseDialog;
import cn.braletor.ott.education.widget.CardKeyDredgeSelectDialog;
import cn.braletor.ott.education.widget.CardKeyErrorDialog;
import cn.braletor.ott.education.widget.CardKeyGradleDialog;
import cn.braletor.ott.education.widget.PlayHistoryRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description 兑换码课程列表购买
 */
public class CardKeyCourseSelectActivity extends BaseActivity<CardKeySelectContract.Presenter> implements
        CardKeySelectContract.View, View.OnClickListener, View.OnFocusChangeListener, CardkeyListClickListener, CardkeySelectDialogClickListener {

    private static final String TAG = CardKeyCourseSelectActivity.class.getSimpleName();
    private PlayHistoryRecyclerView recyclerView;
    private TextView tvTitle, tvTitleTwo;
    /**
     * Redemption code sent with every activation request; it is replaced from the intent extras in
     * initData when a bundle is present.
     */
    private String code = "";
    /**
     * These dialogs are created on first use and reused after that; each one is shown under the
     * tag "point".
     */
    private CardKeyCourseDialog cardKeyCourseDialog;
    private CardKeyGradleDialog cardKeyGradleDialog;
    private CardKeyDredgeSelectDialog cardKeyDredgeSelectDialog;
    private CardKeyErrorDialog cardKeyErrorDialog;
    /**
     * Commodities from the verification result; it stays null when the activity starts without
     * extras.
     */
    private List<VerificationData.CommodityListBean> commodityList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key_course_select;
    }

    @Override
    protected void initPresenter() {
        presenter = new CardKeySelectPresenter(this, new CardKeySelectModel());
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_card_select_title);
        tvTitleTwo = findViewById(R.id.tv_card_select_title_two);
        recyclerView = findViewById(R.id.rv_card_select);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle is expected to carry a verificationData extra, because the next line
            // dereferences it directly.
            VerificationData verificationData = (VerificationData) bundle.getSerializable("verificationData");
            commodityList = verificationData.getCommodityList();
            code = bundle.getString("code");
            // Six columns per row, so eight commodities, for example, lay out as a row of six and
            // a row of two.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false);
            CardKeyCourseSelectAdapter adapter = new CardKeyCourseSelectAdapter(this, 0);
            adapter.setmOverAllClickListener(cardKeyCourseListClickListener);
            adapter.setListItemFocusListener(listItemFocusListener);
            // The whole list is handed over, with its full size passed as the item count.
            adapter.setProgramListData(commodityList, commodityList.size());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
            // Any earlier focus timer is disposed first, so at most one focus request is pending.
            if (delayDisposable != null) {
                delayDisposable.dispose();
                delayDisposable = null;
            }
            // Focus is requested after 500 ms on the main thread because the grid has no child
            // views until its first layout pass; if there is still no first child by then, nothing
            // gets focus.
            delayDisposable = Observable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long aLong) -> {
                        View firstLayout = recyclerView.getChildAt(0);
                        if (firstLayout != null) {
                            firstLayout.requestFocus();
                        }
                    });
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        showLoading();
    }

    /**
     * A cell click opens the activation confirmation for that commodity.
     */
    private CardKeyCourseListClickListener cardKeyCourseListClickListener = bean -> {
        showPointDialog(bean);
    };

    private ListItemFocusListener listItemFocusListener = new ListItemFocusListener() {
        @Override
        public void selectListItem(View view, int position) {

        }
    };

    @Override
    public void listItemClick(VerificationData.CommodityListBean bean, int position) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {

        }
    }

    /**
     * Handle to the delayed focus timer; it is disposed in initData before a new timer starts, and
     * again in onDestroy.
     */
    private Disposable delayDisposable;

    @Override
    public void onSucceed(ActivateData activateData) {
        hideLoading();
        // Reports the activation result with the activated commodity code and the marker "U"; the
        // price screen sends the same event with "M".
        ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", activateData.getCommodityCode(), "U", -1, 1);
        showCoursePointDialog(activateData);
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // The netType 0 check runs first, so without a network the no-network toast shows whatever
        // the error code is.
        if (AppConstant.netType == 0) {
            Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            // Known error codes each map to a short toast, and I0000001 and E0000003 share the
            // repeated-redemption message; any other code opens the error dialog instead.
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
                default:
                    showErrorDialog();
                    break;
            }
        }
    }

    private void showCoursePointDialog(ActivateData activateData) {
        if (cardKeyCourseDialog == null) {
            cardKeyCourseDialog = new CardKeyCourseDialog();
        }
        cardKeyCourseDialog.setData(activateData);
        cardKeyCourseDialog.show(getSupportFragmentManager(), "point");
    }

    private void showPointDialog(VerificationData.CommodityListBean commodityListBean) {
        if (cardKeyDredgeSelectDialog == null) {
            cardKeyDredgeSelectDialog = new CardKeyDredgeSelectDialog();
        }
        // The dialog calls back into cardKeySelectDialogClick on this activity; here it gets the
        // false flag and the commodity's own policy code, while the price screen passes true and
        // the chosen price's policy code.
        cardKeyDredgeSelectDialog.setClickLinear(this);
        cardKeyDredgeSelectDialog.setData(false, commodityListBean.getCommodityCode(), commodityListBean.getCommodityName(),
                commodityListBean.getPolicyCode());
        cardKeyDredgeSelectDialog.show(getSupportFragmentManager(), "point"
        );
    }

    @Override
    public void cardKeySelectDialogClick(String commodityCode, String policyCode) {
        // Loading is shown before the request, so dispatchKeyEvent blocks key-downs until
        // onSucceed or onError hides it.
        showLoading();
        presenter.goActivate(code, commodityCode, policyCode);
    }

    private void showErrorDialog() {
        if (cardKeyErrorDialog == null) {
            cardKeyErrorDialog = new CardKeyErrorDialog();
        }
        cardKeyErrorDialog.show(getSupportFragmentManager(), "point");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending timer from touching the grid after the activity is
        // destroyed.
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 按键的动作
        if (event.getAction() == KeyEvent.ACTION_DOWN && isLoading()) {
            // Only key-down events are consumed while loading; key-up events, and every event when
            // idle, go through normal dispatch.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
