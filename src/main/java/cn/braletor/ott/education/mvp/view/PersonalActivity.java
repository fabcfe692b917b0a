/*
 * Shows the user's favourites in a six-column grid, opens an item's detail page on click, and
 * deletes one or all favourites from a bottom popup opened with Menu or a held OK key. initData
 * requests the favourites, and the presenter answers through setAllCollection,
 * setDeleteCollection, setDeleteAllCollection or onError. productLists mirrors the adapter's
 * items, so the adapter's focused index looks up item and product codes for reports and delete
 * requests; single removals drop the same index from both. The globals
 * AppConstant.isCurrentFavorite and isRefresh are shared with other screens: onResume removes the
 * focused item when it finds isCurrentFavorite set to 0.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.PersonalListAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.MyCollectionNewData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.PersonalListClickListener;
import cn.braletor.ott.education.listener.PersonalNavFocusListener;
import cn.braletor.ott.education.mvp.contract.CollectionContract;
import cn.braletor.ott.education.mvp.interactor.CollectionModel;
import cn.braletor.ott.education.mvp.presenter.CollectionPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.PersonalRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PersonalActivity extends BaseActivity<CollectionContract.Presenter> implements CollectionContract.View, PersonalNavFocusListener, PersonalListClickListener {

    private String TAG = "CollectionActivity";

    private PersonalRecyclerView recyclerViewList;
    private PersonalListAdapter listAdapter;
    /**
     * Posts the delayed empty-list runnable; all of its callbacks are cleared in onDestroy.
     */
    private Handler mHandler = new Handler();
    private TextView tvNoData;
    /**
     * From the "action" extra; "OPEN_FAVOR" makes click reports use "FAV" as the last page, and
     * any other value, including null, uses "REC".
     */
    private String actionName = "";
    /**
     * Separate list holding the same beans the adapter shows, addressed by the adapter's focused
     * index.
     */
    private List<MyCollectionNewData.FavoriteListBean> productLists = new ArrayList<>();

    //长按删除弹窗
    private PopupWindow popupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public void initView() {
        recyclerViewList = findViewById(R.id.recyclerView_list);
        tvNoData = findViewById(R.id.tv_no_data);
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void initData() {
        showLoading();
        // Set to 1 here and before opening a detail page; onResume removes an item only when it
        // finds 0.
        AppConstant.isCurrentFavorite = 1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            actionName = bundle.getString("action");
        }
        ReportUtil.getInstance().Open("FAV", "");
        presenter.getAllCollection(100, 0, 0);
    }

    @Override
    protected void initPresenter() {
        presenter = new CollectionPresenter(this, new CollectionModel());
    }

    @Override
    public void setAllCollection(List<MyCollectionNewData.FavoriteListBean> favoriteList) {
        Log.e(TAG, "setAllCollection");
        // Clearing first means a repeated response replaces the list instead of appending to it.
        productLists.clear();
        productLists.addAll(favoriteList);

        //每行6个
        GridLayoutManager manager = new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false);
        recyclerViewList.setLayoutManager(manager);
        listAdapter = new PersonalListAdapter(this);
        listAdapter.setProductList(favoriteList);
        listAdapter.setListener(this);
        recyclerViewList.setAdapter(listAdapter);
        hideLoading();
    }


    @Override
    public void setDeleteCollection(String productCode) {
        hideLoading();
        AppConstant.isRefresh = true;
        // Uses the focused index before the adapter removes its own item, so both lists drop the
        // same entry.
        productLists.remove(listAdapter.getCurrentFocusedIndex());
        // A count of 1 means the deleted favourite was the last one, so the empty message is shown
        // after removing it.
        if (listAdapter.getItemCount() == 1) {
            listAdapter.removeCurrentItem();
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            listAdapter.removeCurrentItem();
        }
    }

    @Override
    public void setDeleteAllCollection(String error) {
        AppConstant.isRefresh = true;
        listAdapter.setNullData();
        hideLoading();
        tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(ApiException errorThrowable) {
        hideLoading();
        String errorName = errorThrowable.getErrorName();
        // Failure to load the list shows an error popup with the error code when there is no
        // network, otherwise just the empty message. Failed single or bulk deletes show a toast.
        if (AppConstant.CENTER_REQUEST_COLLECTDATA.equals(errorName)) {
            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.CENTER_REQUEST_COLLECTDATA, errorThrowable.getErrorCode());
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (AppConstant.CENTER_REQUEST_CANCELALLCOLLECT.equals(errorName)
                || AppConstant.CENTER_REQUEST_ADDORCANCELCOLLECT.equals(errorName)) {
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void navfocusedItem(int position) {
        // The position is ignored: the grid is cleared and loading shown until new data arrives.
        showLoading();
        tvNoData.setVisibility(View.GONE);
        if (listAdapter != null) {
            listAdapter.setNullData();
        }
    }

    @Override
    public void listItemClick(String code) {
        // Clicks are ignored while the delete popup is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        AppConstant.isCurrentFavorite = 1;
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("lastPage", "FAV");
        doAction("OPEN_DETAIL", bundle);
        String strLastPage = "OPEN_FAVOR".equals(actionName) ? "FAV" : "REC";
        String rec = productLists.get(listAdapter.getCurrentFocusedIndex()).getItemCode();
        ReportUtil.getInstance().Click(strLastPage, rec, "&FAV", -1, -1);
    }

    //菜单键或长按确认键时弹出删除弹窗
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events count: Menu, or OK with a non-zero repeat count (the key held
        // down), opens the popup and consumes the event.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int Tag = event.getKeyCode();
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || (Tag == KeyEvent.KEYCODE_DPAD_CENTER && event.getRepeatCount() != 0)) {
                showDelect();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //长按确认键弹窗
    public void showDelect() {
        // No popup when there is nothing to delete.
        if (listAdapter == null || listAdapter.getItemCount() == 0) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_collection_delect, null);
        RelativeLayout rl_delect_last = view.findViewById(R.id.collection_delect_rl);
        RelativeLayout delect_rl_all = view.findViewById(R.id.collection_delectall_rl);
        TextView textView = view.findViewById(R.id.delect);
        TextView textView1 = view.findViewById(R.id.delect_all);
        int width = getResources().getDisplayMetrics().widthPixels;

        // Full screen width, content height; the last argument makes the popup focusable so D-pad
        // keys reach its options.
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);//设置动画
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);

        // The first option starts highlighted, matching the focus requested at the end.
        textView.setSelected(true);

        // Highlight follows focus, so the focused option is the one shown as selected.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            switch (v.getId()) {
                case R.id.collection_delect_rl:
                    textView.setSelected(hasFocus ? true : false);
                    break;
                case R.id.collection_delectall_rl:
                    textView1.setSelected(hasFocus ? true : false);
                    break;
                default:
                    break;
            }
        };
        // Single delete sends the focused item's product code; the result arrives in
        // setDeleteCollection or onError. Both options dismiss the popup right after sending the
        // request.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.collection_delect_rl:
                    showLoading();
                    ReportUtil.getInstance().Click("FAV_CANCEL_ONE", productLists.get(listAdapter.getCurrentFocusedIndex()).getItemCode(), "", -1, -1);
                    presenter.requestDelate(productLists.get(listAdapter.getCurrentFocusedIndex()).getProductCode());
                    popupWindow.dismiss();
                    break;
                case R.id.collection_delectall_rl:
                    showLoading();
                    ReportUtil.getInstance().Click("FAV_CANCEL_ALL", "", "", -1, -1);
                    presenter.requestDelateAll();
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        };
        // Returning false lets touch events go through normal handling.
        popupWindow.setTouchInterceptor((v, event) -> false);
        rl_delect_last.setOnFocusChangeListener(focusChangeListener);
        delect_rl_all.setOnFocusChangeListener(focusChangeListener);
        rl_delect_last.setOnClickListener(onClickListener);
        delect_rl_all.setOnClickListener(onClickListener);

        // Translucent dark backdrop behind the popup.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);
        //底部居中
        popupWindow.showAtLocation(recyclerViewList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Focus starts on "delete this one", so pressing OK at once deletes only the focused
        // favourite.
        rl_delect_last.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 0 on return means the focused favourite must leave the grid. If the adapter
        // reports that everything is removed, the empty message appears after 500 ms, and removing
        // earlier callbacks first keeps it from being posted twice.
        if (AppConstant.isCurrentFavorite == 0) {
            if (listAdapter.isRemoveAll()) {
                mHandler.removeCallbacks(showEmptyListViewRn);
                mHandler.postDelayed(showEmptyListViewRn, 500);
            }
            productLists.remove(listAdapter.getCurrentFocusedIndex());
            listAdapter.removeCurrentItem();
        }
    }

    Runnable showEmptyListViewRn = new Runnable() {
        @Override
        public void run() {
            tvNoData.setVisibility(View.VISIBLE);
            hideLoading();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports leaving the profile screen; clearing the handler stops a pending empty-list
        // runnable from touching views after destroy.
        ReportUtil.getInstance().Click("BACK", "EDU_USER_PROFILE", "", -1, -1);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
