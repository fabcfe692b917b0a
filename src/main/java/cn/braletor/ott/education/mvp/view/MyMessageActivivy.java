/*
 * Shows the user's messages in a vertical list loaded page by page as focus nears the end. Opening
 * the page clears the unread badge by posting a zero MyMessageRedEvent and zeroing two stored
 * counters. setMyMessage appends each page to listData, which is handed whole to the adapter, and
 * an empty page or an error sets isBottom so no more pages are asked for. Clicking a message runs
 * its action and, if unread, reports its status.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.MyMessageAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.MyMessageData;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.listener.MyMessageListClickListener;
import cn.braletor.ott.education.mvp.contract.MyMessageContract;
import cn.braletor.ott.education.mvp.interactor.MyMessageModel;
import cn.braletor.ott.education.mvp.presenter.MyMessagePresenter;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.widget.PersonalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyMessageActivivy extends BaseActivity<MyMessageContract.Presenter> implements MyMessageContract.View,
                                                                                            MyMessageListClickListener, ListItemFocusListener {

    private PersonalRecyclerView recyclerViewList;
    private MyMessageAdapter     listAdapter;
    private TextView             tvNoData;
    /**
     * Holds every page loaded so far; the adapter always gets this whole list.
     */
    private List<MyMessageData>  listData = new ArrayList<>();
    /**
     * Index of the last page asked for, starting at 0; page 0 clears the list before adding.
     */
    private int                  pageNum = 0;
    private int                  pageLimit = 20;
    /**
     * Set once an empty page or an error arrives, and never reset, so paging stops for the life of
     * the activity.
     */
    private boolean              isBottom = false;

    @Override
    protected void initView() {
        recyclerViewList = findViewById(R.id.recyclerView_list);
        tvNoData = findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().post(new MyMessageRedEvent(0));
        YkSPUtil.putInt(MyMessageActivivy.this, "MESSAGE_COUPON", 0);
        YkSPUtil.putInt(MyMessageActivivy.this, "MESSAGE_OTHER", 0);
        showLoading();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(layoutManager);
        listAdapter = new MyMessageAdapter(this);
        listAdapter.setListener(this, this);
        // Stable ids with no item animator keep the list from animating or rebinding items when a
        // new page is appended.
        listAdapter.setHasStableIds(true);
        recyclerViewList.setItemAnimator(null);
        recyclerViewList.setAdapter(listAdapter);
        presenter.goMessageData(pageNum, pageLimit);
    }

    @Override
    public void setMyMessage(List<MyMessageData> data) {
        // A null or empty result means no more data, and the no-data text shows only if nothing
        // was loaded before.
        if (data != null && data.size() > 0) {
            if (pageNum == 0) {
                listData.clear();
            }
            listData.addAll(data);
            listAdapter.setProductList(listData);
        } else {
            isBottom = true;
            if (listData.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
        hideLoading();
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        // A failed page also stops paging, and a later failure keeps the messages already shown on
        // screen.
        isBottom = true;
        if (listData.size() == 0) {
            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.PERSONAL_REQUEST_MY_MESSAGE, e.getErrorCode());
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void listItemClick(MyMessageData item) {
        // The action runs only when an action type is set, with the action value passed as "code".
        if (!TextUtils.isEmpty(item.getActionType())) {
            Bundle bundle = new Bundle();
            bundle.putString("code", item.getAction());
            doAction(item.getActionType(), bundle);
        }
        // Only a message whose isReade is "0" has its read status reported.
        if (TextUtils.equals("0", item.getIsReade())) {
            presenter.goReportMsgStatus(item.getMsgCode(), item.getCode());
        }
    }

    @Override
    public void setMessageStatus(String data) {

    }

    @Override
    public void selectListItem(View view, int position) {
        // The next page is asked for when focus reaches the second-to-last item and the list size
        // is a whole number of full pages; with 20 items, focus on position 18 asks for page 1,
        // but if that page brings 13 more, 33 % 20 is not 0, so paging ends.
        if (!isBottom && listData.size() - 2 == position && listData.size() >= pageLimit && listData.size() % pageLimit == 0) {
            pageNum++;
            presenter.goMessageData(pageNum, pageLimit);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MyMessagePresenter(this, new MyMessageModel());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }
}
