/*
 * A filter screen for a remote-driven device that shows four horizontal rows of filter tags above
 * a six-column grid of results. After the presenter is registered and asked for tags, it calls
 * back setTagBrand, setTagGrade, setTagSubject and setTagVersion; the last of these starts the
 * first result query. Picking a tag rebuilds the filter string and reloads page one, and focusing
 * deep into the grid fetches the next page. The fields focusedIndex, pageNum and totalCount are
 * shared between the key handling, the paging and the error path, so changes to one must keep the
 * others consistent.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.ChooseListAdapter;
import cn.braletor.ott.education.adapter.ChooseTagAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.ChooseClickListener;
import cn.braletor.ott.education.listener.OnTagListFocusedListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.mvp.contract.ChooseContract;
import cn.braletor.ott.education.mvp.interactor.ChooseModel;
import cn.braletor.ott.education.mvp.presenter.ChoosePresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.ChooseListRecyclerView;
import cn.braletor.ott.education.widget.ChooseTagRecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

//选择列表设置
public class ChooseActivity extends BaseActivity<ChooseContract.Presenter> implements ChooseContract.View,ChooseClickListener, OverAllClickListener,OnTagListFocusedListener {

    private String TAG = "ChooseActivity";
    private AppBarLayout appbar;
    private ChooseTagRecyclerView tabTagOne,tabTagTwo,tabTagThree;
    private TextView tvNumOne,tvNumTwo,tvNumThree;
    private ChooseTagRecyclerView tabTagFour;
    private ChooseTagAdapter  oneTagAdapter;
    private ChooseTagAdapter twoTagAdapter;
    private ChooseTagAdapter threeTagAdapter;
    private ChooseTagAdapter fourTagAdapter;
    private ChooseListRecyclerView recyclerViewList;
    private LinearLayout containerNoData;
    private TextView tvNumFour;
    private ImageView maskTop, maskBottom;
    private TextView tvMaskTop;

    /**
     * Which row holds the D-pad highlight: 1 to 4 are the tag rows and 5 is the result grid. It
     * starts at 1 to match tvNumOne being selected in initData and row one being focused in
     * setTagBrand.
     */
    private int focusedIndex = 1;
    //专辑数量
    private int totalCount;

    /**
     * keyResult is the comma-joined list of the chosen tags, built in clickTag from key1Str to
     * key4Str (one per row).
     */
    private String keyResult= "",key1Str = "",key2Str ="",key3Str="",key4Str = "";

    /**
     * The topic codes sent with every query. setTagBrand replaces this default, and the other
     * three tag setters append to it.
     */
    private String topics = "Name,Tag";
    /**
     * pageNum is 1-based. With pageLimit at 100, page n covers grid positions (n-1)*100 to
     * n*100-1.
     */
    private int pageNum = 1,pageLimit = 100;

    private ChooseListAdapter chooseListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose;
    }

    @Override
    protected void initView() {
        appbar = findViewById(R.id.appbar);
        recyclerViewList = findViewById(R.id.recyclerView_list);
        tabTagOne = findViewById(R.id.tabTag_one);
        tvNumOne = findViewById(R.id.tv_num_one);
        tabTagTwo = findViewById(R.id.tabTag_two);
        tvNumTwo = findViewById(R.id.tv_num_two);
        tabTagThree = findViewById(R.id.tabTag_three);
        tvNumThree = findViewById(R.id.tv_num_three);

        tabTagFour = findViewById(R.id.tabTag_four);
        tvNumFour = findViewById(R.id.tv_num_four);
        containerNoData = findViewById(R.id.container_no_data);
        tvMaskTop = findViewById(R.id.choose_mask_top_tv);
        maskTop = findViewById(R.id.choose_mask_top);
        maskBottom = findViewById(R.id.choose_mask_bottom);

    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_SERIES_FILTER","");

        showLoading();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,6, RecyclerView.VERTICAL,false);

        chooseListAdapter = new ChooseListAdapter(this);
        chooseListAdapter.setmOverAllClickListener(this);
        chooseListAdapter.setOnTagListFocusedListener(this);
        recyclerViewList.setLayoutManager(gridLayoutManager);
        recyclerViewList.setItemAnimator(null);
        recyclerViewList.setAdapter(chooseListAdapter);
        // On this one channel build, the grid keeps 36 off-screen item views cached, which is six
        // full rows of the six-column layout.
        if (TextUtils.equals("edutv-boll",AppConstant.channelApp)){
            recyclerViewList.setItemViewCacheSize(36);
        }
        recyclerViewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads are paused while the grid is moving and resumed once it settles, so
                // fast D-pad scrolling does not start loads for items that only pass by.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    Glide.with(ChooseActivity.this).resumeRequests();
                }else {
                    Glide.with(ChooseActivity.this).pauseRequests();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The presenter's bus must be registered before getTag, so the tag callbacks below can
        // reach this view.
        presenter.registeRxBus();

        presenter.getTag();

        tvNumOne.setSelected(true);


    }

    //设置品牌
    @Override
    public void setTagBrand(List<String> brandtag, String code) {
        // This assigns rather than appends, so it must run before the other three tag setters or
        // their codes are lost. For example, if "Name,Tag" does not contain code "B", topics
        // becomes "B". Then grade "G" makes it "B,G". contains is a substring test, so a code that
        // already appears inside topics is not added.
        if (!TextUtils.isEmpty(code)&&!topics.contains(code)){
            topics = code;
        }
        oneTagAdapter = new ChooseTagAdapter(this,brandtag,1);
        oneTagAdapter.setChooseClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false);
        tabTagOne.setLayoutManager(linearLayoutManager);
        tabTagOne.setItemAnimator(null);
        tabTagOne.setAdapter(oneTagAdapter);
        // Row one gets the initial highlight, which matches focusedIndex = 1.
        oneTagAdapter.letItemHasFocused(true);
    }
    //设置标签
    @Override
    public void setTagGrade(List<String> gradetag, String code) {
        if (!TextUtils.isEmpty(code)&&!topics.contains(code)){
            topics = topics+","+code;
        }
        twoTagAdapter = new ChooseTagAdapter(this,gradetag,2);
        twoTagAdapter.setChooseClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false);
        tabTagTwo.setLayoutManager(linearLayoutManager);
        tabTagTwo.setItemAnimator(null);
        tabTagTwo.setAdapter(twoTagAdapter);
    }
    //设置分类
    @Override
    public void setTagSubject(List<String> subjecttag,String code) {
        if (!TextUtils.isEmpty(code)&&!topics.contains(code)){
            topics = topics+","+code;
        }
        threeTagAdapter= new ChooseTagAdapter(this,subjecttag,3);
        threeTagAdapter.setChooseClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false);
        tabTagThree.setLayoutManager(linearLayoutManager);
        tabTagThree.setItemAnimator(null);
        tabTagThree.setAdapter(threeTagAdapter);
    }
    //同步版本
    @Override
    public void setTagVersion(List<String> versiontag,String code) {
        // Row four is treated as the final tag row: only here is the app bar shown and the first
        // page queried with the topics collected by all four setters.
        if (!TextUtils.isEmpty(code)&&!topics.contains(code)){
            topics = topics+","+code;
        }
        fourTagAdapter= new ChooseTagAdapter(this,versiontag,4);
        fourTagAdapter.setChooseClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false);
        tabTagFour.setLayoutManager(linearLayoutManager);
        tabTagFour.setItemAnimator(null);
        tabTagFour.setAdapter(fourTagAdapter);
        appbar.setVisibility(View.VISIBLE);
        presenter.getCHooseResult(topics,keyResult, pageLimit,pageNum);

    }

    @Override
    public void setChooseResult(SearchResultsData searchResultsData) {
        hideLoading();
        totalCount = searchResultsData.getCount();
        // Page one replaces the grid contents along with the new total, and later pages are
        // appended. This relies on clickTag resetting pageNum to 1 before each new filter.
        if (pageNum ==1) {
            chooseListAdapter.notifyListData(searchResultsData.getListInfo(), totalCount);
        }else {
            chooseListAdapter.addListData(searchResultsData.getListInfo());
        }
    }

    @Override
    public void onError(ApiException e) {
        String errorDomain = e.getErrorName();
        String errorCode = e.getErrorCode();
        // A failed tag request and a failed result request are handled separately. Other error
        // domains are ignored here and leave the loading indicator untouched.
        if (AppConstant.LIST_REQUEST_TAG.equals(errorDomain)){
            hideLoading();
            showErrorPop(errorDomain,errorCode);
        }else if (AppConstant.LIST_REQUEST_TAG_LIST.equals(errorDomain)) {
            hideLoading();
            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.LIST_REQUEST_TAG_LIST,e.getErrorCode());
            } else {
                // With the network up, an empty first page clears the grid and shows the no-data
                // view. A failed later page rolls pageNum back, so the next onTagListFocused
                // retries the same page.
                if (pageNum ==1) {
                    chooseListAdapter.clearListData();
                    containerNoData.setVisibility(View.VISIBLE);
                } else {
                    pageNum--;
                }
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showMask(boolean isshow) {
        // true hides the top and bottom masks and expands the app bar so the tag rows show. false
        // shows the masks with the filter summary and collapses the bar.
        if(isshow){
            tvMaskTop.setVisibility(View.GONE);
            maskTop.setVisibility(View.GONE);
            maskBottom.setVisibility(View.GONE);
            appbar.setExpanded(true);
        }else{
            tvMaskTop.setVisibility(View.VISIBLE);
            maskTop.setVisibility(View.VISIBLE);
            maskBottom.setVisibility(View.VISIBLE);
            appbar.setExpanded(false);
        }
    }

    @Override
    public void letTagHasFocused() {
        focusedIndex = 4;
        fourTagAdapter.letItemHasFocused(true);
        tvNumFour.setSelected(true);
    }

    @Override
    public void clickTag(int fragid, String code) {
        // A row's "全部" choice or an empty code means no filter for that row. The non-empty
        // remaining codes are joined in row order. For example, keys "全部", "A", "", "B" give
        // keyResult "A,B".
        keyResult = "";
        if (fragid==1){
            key1Str = code;
        }else  if (fragid==2){
            key2Str = code;
        }else if (fragid==3){
            key3Str =code;
        }else if (fragid==4){
            key4Str =code;
        }
        if (!TextUtils.isEmpty(key1Str)&&!"全部".equals(key1Str)){
            keyResult =key1Str;
        }
        if (!TextUtils.isEmpty(key2Str)&&!"全部".equals(key2Str)){
            if (TextUtils.isEmpty(keyResult)){
                keyResult =key2Str;
            }else {
                keyResult = keyResult+","+key2Str;
            }
        }
        if (!TextUtils.isEmpty(key3Str)&&!"全部".equals(key3Str)){
            if (TextUtils.isEmpty(keyResult)){
                keyResult =key3Str;
            }else {
                keyResult = keyResult+","+key3Str;
            }
        }
        if (!TextUtils.isEmpty(key4Str)&&!"全部".equals(key4Str)){
            if (TextUtils.isEmpty(keyResult)){
                keyResult =key4Str;
            }else {
                keyResult = keyResult+","+key4Str;
            }
        }

        // The summary over the mask shows only when at least one tag narrows the results.
        if (TextUtils.isEmpty(keyResult)){
            tvMaskTop.setText("");
        }else {
            tvMaskTop.setText("筛选结果："+keyResult);
        }

        showLoading();
        // Every new filter restarts paging and clears the stored total. This stops a stale total
        // from letting paging run ahead, or letting D-pad down enter an old grid.
        pageNum =1;
        totalCount = 0;
        containerNoData.setVisibility(View.GONE);
        presenter.getCHooseResult(topics,keyResult,pageLimit,pageNum);

    }

    @Override
    public void clickItem(String pageid, String id,int position) {
        Bundle bundle = new Bundle();
        bundle.putString("code",id);
        bundle.putString("lastPage","EDU_SERIES_FILTER");
        doAction(pageid,bundle);
        // The four row keys are reported joined by "&", and empty ones are kept. For example, "A",
        // "", "", "B" becomes "A&&&B".
        ReportUtil.getInstance().Click("EDU_SERIES_FILTER",key1Str+"&"+key2Str+"&"+key3Str+"&"+key4Str,"",-1,-1);

    }

    @Override
    public void onTagListFocused(View view, int position) {
        // The next page is loaded only when more results exist beyond those already requested, and
        // focus has passed the middle of the current page. For example, with a total of 250: on
        // page 1, position 51 loads page 2; on page 2, position 151 loads page 3; on page 3, 300
        // is not below 250, so paging stops.
        if (totalCount > pageLimit && pageNum*pageLimit<totalCount){
            if (position>pageLimit/2+(pageNum-1)*pageLimit){
                pageNum++;
                presenter.getCHooseResult(topics,keyResult,pageLimit,pageNum);
            }
        }

    }

    @Override
    protected void initPresenter() {
        presenter = new ChoosePresenter(this,new ChooseModel());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled, so each press moves the highlight once. Each handled
        // move returns true so the default focus search does not also move focus.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {

                // Up moves from row 4 to 3 to 2 to 1, shifting both the adapter highlight and the
                // row's number label. At row 1 or in the grid (5) the key passes to the default
                // handling.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (focusedIndex == 3) {
                        focusedIndex = 2;
                        threeTagAdapter.letItemHasFocused(false);
                        twoTagAdapter.letItemHasFocused(true);
                        tvNumThree.setSelected(false);
                        tvNumTwo.setSelected(true);
                        return true;
                    }else  if (focusedIndex == 2) {
                        focusedIndex = 1;
                        twoTagAdapter.letItemHasFocused(false);
                        oneTagAdapter.letItemHasFocused(true);
                        tvNumTwo.setSelected(false);
                        tvNumOne.setSelected(true);
                        return true;
                    }else  if (focusedIndex == 4) {
                        focusedIndex = 3;
                        fourTagAdapter.letItemHasFocused(false);
                        threeTagAdapter.letItemHasFocused(true);
                        tvNumFour.setSelected(false);
                        tvNumThree.setSelected(true);
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (focusedIndex == 1) {
                        focusedIndex = 2;
                        oneTagAdapter.letItemHasFocused(false);
                        twoTagAdapter.letItemHasFocused(true);
                        tvNumOne.setSelected(false);
                        tvNumTwo.setSelected(true);
                        return true;
                    }else  if (focusedIndex == 2) {
                        focusedIndex = 3;
                        twoTagAdapter.letItemHasFocused(false);
                        threeTagAdapter.letItemHasFocused(true);
                        tvNumTwo.setSelected(false);
                        tvNumThree.setSelected(true);
                        return true;
                    }else  if (focusedIndex == 3) {
                        focusedIndex = 4;
                        threeTagAdapter.letItemHasFocused(false);
                        fourTagAdapter.letItemHasFocused(true);
                        tvNumThree.setSelected(false);
                        tvNumFour.setSelected(true);
                        return true;
                    }else if (focusedIndex == 4) {
                        // Down from row four enters the grid only if the last query reported
                        // results. It restores the grid item the adapter last focused. With no
                        // results the key is consumed, so focus stays on row four.
                        if (totalCount!=0){
                            focusedIndex = 5;
                            fourTagAdapter.letItemHasFocused(false);
                            tvNumFour.setSelected(false);
                            recyclerViewList.letTargetItemFocused(chooseListAdapter.getCurrentFocusedIndex());
                            return true;
                        }else {
                            return true;
                        }
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The report call runs after the superclass teardown, each time the screen is destroyed.
        ReportUtil.getInstance().Click("BACK","CAT","",-1,-1);
    }

}
