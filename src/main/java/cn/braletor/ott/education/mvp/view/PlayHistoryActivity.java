/*
 * Shows the user's play history in a six-column grid and lets the user delete one entry or all
 * entries from a bottom popup. initData asks the presenter for the history only when a token is
 * set. The presenter's callbacks (setAllPlayHistory, setDeletePlayHistory,
 * setDeleteAllPlayHistory, onError) fill the grid or show the empty-list notice. productLists
 * holds the same rows as the adapter, in the same order, so the adapter's focused index can pick
 * the series code to delete; both must shrink together. AppConstant.isCurrentFavorite is set to 1
 * on entry and before opening a detail page, and onResume treats 0 as a signal to drop the focused
 * item.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.PlayHistoryListAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.PersonalListClickListener;
import cn.braletor.ott.education.listener.PersonalNavFocusListener;
import cn.braletor.ott.education.mvp.contract.PlayHistoryContract;
import cn.braletor.ott.education.mvp.interactor.PlayHistoryModel;
import cn.braletor.ott.education.mvp.presenter.PlayHistoryPresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.PlayHistoryRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 播放历史的activity
 */
public class PlayHistoryActivity extends BaseActivity<PlayHistoryContract.Presenter> implements PlayHistoryContract.View, PersonalNavFocusListener, PersonalListClickListener {

    /**
     * Grid of history items; its layout manager and adapter are attached only once data arrives in
     * setAllPlayHistory.
     */
    private PlayHistoryRecyclerView recyclerViewList;

    private PlayHistoryListAdapter listAdapter;
    private String TAG = "PlayHistoryActivity";
    private TextView tvNoData;
    /**
     * Created in a field initializer, so it posts to the looper of the thread that builds the
     * activity; it is used only for the delayed empty-list notice and is cleared in onDestroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept index-aligned with the adapter's rows; the single-delete click reads the series code at
     * the adapter's focused index from here.
     */
    private List<PlayRecordData.PlayHitstorysBean> productLists = new ArrayList<>();
    /**
     * Holds the most recently created delete popup; listItemClick ignores clicks while it is
     * showing.
     */
    private PopupWindow popupWindow;


    /**
     * Posted from onResume with a 500 ms delay once the adapter reports that all items are
     * removed.
     */
    Runnable showEmptyListViewRn = new Runnable() {   //显示空列表提示
        @Override
        public void run() {
            tvNoData.setText("您暂时没有播放记录");
            tvNoData.setVisibility(View.VISIBLE);
            hideLoading();
        }
    };

    @Override
    public void initView() {
        recyclerViewList = findViewById(R.id.recyclerView_list);
        tvNoData = findViewById(R.id.tv_no_data);

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("REC", "");
        // Set to 1 here; onResume acts only when it reads 0.
        AppConstant.isCurrentFavorite = 1;
        // Without a token no request is made and loading is never shown, so the empty notice
        // appears at once.
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            Log.d(TAG, "hqhy_token is set");
            showLoading();
            presenter.getAllPlayHistory(50, 0);
        } else {
            tvNoData.setText("您暂时没有播放记录");
            tvNoData.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取到所有播放历史列表
     *
     * @param data 播放历史列表数据
     */
    @Override
    public void setAllPlayHistory(List<PlayRecordData.PlayHitstorysBean> data) {
        Log.e(TAG, "setAllCollection");
        // Clearing before adding makes a repeated call replace the rows instead of appending to
        // them.
        productLists.clear();
        productLists.addAll(data);
        // A new layout manager and adapter are built on every call, so earlier focus and adapter
        // state are discarded.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(layoutManager);
        listAdapter = new PlayHistoryListAdapter(this);
        listAdapter.setProductList(data);
        listAdapter.setListener(this);
        recyclerViewList.setAdapter(listAdapter);
        hideLoading();
    }

    @Override
    public void setDeletePlayHistory(String data) {
        hideLoading();
        AppConstant.isRefresh = true;
        // The index is read before anything is removed, so both lists drop the same position. For
        // example, with 5 rows and focus on index 3, element 3 leaves productLists and the adapter
        // goes down to 4 rows.
        int userPlayHistoryDelectItemIndex = listAdapter.getCurrentFocusedIndex();
        productLists.remove(userPlayHistoryDelectItemIndex);
        // The count is taken before removal, so a count of 1 means this delete empties the grid
        // and the notice must be shown.
        if (listAdapter.getItemCount() == 1) {
            listAdapter.removeCurrentItem();
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("您暂时没有播放记录");
            return;
        }
        listAdapter.removeCurrentItem();
    }

    @Override
    public void setDeleteAllPlayHistory(String data) {

        AppConstant.isRefresh = true;
        listAdapter.setNullData();
        hideLoading();
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("您暂时没有播放记录");
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // The error name tells which request failed. A failed history load shows the empty notice,
        // a failed single or full delete shows a "删除失败" (delete failed) toast, and any other name
        // only hides loading.
        String code = e.getErrorName();
        if (AppConstant.CENTER_REQUEST_HISTORYDATA.equals(code)) {
            tvNoData.setText("您暂时没有播放记录");
            tvNoData.setVisibility(View.VISIBLE);
        } else if (AppConstant.CENTER_REQUEST_CANCELALLHISTORY.equals(code) || AppConstant.CENTER_REQUEST_ADDORCANCELHISTORY.equals(code)) {
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void initPresenter() {
        presenter = new PlayHistoryPresenter(this, new PlayHistoryModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_history;
    }

    @Override
    public void initListener() {

    }


    @Override
    public void navfocusedItem(int position) {
        // Shows loading, hides the notice and empties the adapter; the adapter may still be null
        // if no history has arrived yet.
        showLoading();
        tvNoData.setVisibility(View.GONE);
        if (null != listAdapter) {
            listAdapter.setNullData();
        }
    }

    @Override
    public void listItemClick(String code) {

        // Clicks that arrive while the delete popup is open are ignored. Otherwise the detail page
        // opens with the item code and lastPage "FAV", and the click is reported.
        if (popupWindow == null || !popupWindow.isShowing()) {
            AppConstant.isCurrentFavorite = 1;
            Bundle data = new Bundle();
            data.putString("code", code);
            data.putString("lastPage", "FAV");
            doAction("OPEN_DETAIL", data);
            ReportUtil.getInstance().Click("REC", code, "&REC", -1, -1);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled. MENU always opens the popup. DPAD_CENTER opens it only
        // when repeatCount is nonzero, that is, while the key is held; a single press falls
        // through to super so the normal item click still runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                showDelect();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getRepeatCount() != 0) {
                    showDelect();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /***
     * 弹出删除框
     */
    public void showDelect() {
        // No popup is built before the adapter exists or when it has no rows.
        if (listAdapter != null) {
            if (listAdapter.getItemCount() == 0) {
                return;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_collection_delect, null);
            RelativeLayout rl_delect = view.findViewById(R.id.collection_delect_rl);
            RelativeLayout rl_delect_all = view.findViewById(R.id.collection_delectall_rl);
            TextView tv_delect = view.findViewById(R.id.delect);
            TextView tv_delect_all = view.findViewById(R.id.delect_all);
            int windowWidth = getResources().getDisplayMetrics().widthPixels;
            // Full screen width, and focusable is true so D-pad keys reach the popup rows instead
            // of the grid.
            popupWindow = new PopupWindow(view, windowWidth, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            // The first row is marked selected in advance to match the requestFocus call at the
            // end of this method.
            tv_delect.setSelected(true);
            // One listener serves both rows: it switches on the view id and copies focus into each
            // row's text selected state.
            View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
                switch (v.getId()) {
                    case R.id.collection_delect_rl:
                        if (hasFocus) {
                            tv_delect.setSelected(true);
                        } else {
                            tv_delect.setSelected(false);
                        }
                        break;
                    case R.id.collection_delectall_rl:
                        if (hasFocus) {
                            tv_delect_all.setSelected(true);
                        } else {
                            tv_delect_all.setSelected(false);
                        }
                        break;
                    default:
                        break;
                }
            };

            // The request is only sent here and the popup closes at once; the result comes back
            // through setDeletePlayHistory, setDeleteAllPlayHistory or onError. The member, combo
            // and service group codes come from AppConstant.
            View.OnClickListener onClickListener = v -> {
                switch (v.getId()) {
                    case R.id.collection_delect_rl:
                        showLoading();
                        // The series code is read from productLists at the adapter's focused
                        // index, so the two lists must stay aligned.
                        ReportUtil.getInstance().Click("REC_DELETE", productLists.get(listAdapter.getCurrentFocusedIndex()).getSeriesCode(), "", -1, -1);
                        presenter.requestDelate(AppConstant.memberCode, "", productLists.get(listAdapter.getCurrentFocusedIndex()).getSeriesCode(), AppConstant.comboCode, AppConstant.serviceGroupCode, "");
                        popupWindow.dismiss();
                        break;
                    case R.id.collection_delectall_rl:
                        showLoading();
                        Log.d(TAG, "delete all play history");
                        ReportUtil.getInstance().Click("REC_DELETE","","", -1, -1);
                        presenter.requestDelateAll(AppConstant.memberCode, "", AppConstant.comboCode, AppConstant.serviceGroupCode, "");
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            };

            // The interceptor returns false, so touches are not consumed and go on to the popup's
            // own views.
            popupWindow.setTouchInterceptor((v, event) -> false);
            rl_delect.setOnFocusChangeListener(onFocusChangeListener);
            rl_delect_all.setOnFocusChangeListener(onFocusChangeListener);
            rl_delect.setOnClickListener(onClickListener);
            rl_delect_all.setOnClickListener(onClickListener);
            // A semi-transparent black background behind the popup content.
            ColorDrawable dw = new ColorDrawable(0x30000000);
            popupWindow.setBackgroundDrawable(dw);
            // The grid serves only as the anchor; the popup sits at the bottom centre of the
            // window.
            popupWindow.showAtLocation(recyclerViewList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            rl_delect.requestFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag reads 0 on return, the focused item is dropped from both lists. If the
        // adapter reports everything removed, the empty notice is scheduled 500 ms later, and any
        // pending post is removed first so it runs once.
        if (AppConstant.isCurrentFavorite == 0) {
            if (listAdapter.isRemoveAll()) {
                mHandler.removeCallbacks(showEmptyListViewRn);
                mHandler.postDelayed(showEmptyListViewRn, 500);
            }
            productLists.remove(listAdapter.getCurrentFocusedIndex());
            listAdapter.removeCurrentItem();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the back event is reported, every pending handler callback is removed so the
        // delayed runnable cannot touch views after destroy.
        ReportUtil.getInstance().Click("BACK", "EDU_USER_PROFILE", "", -1, -1);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


}
