/*
 * Shows a TV-style category browser with a first-level menu column, a second-level menu column and
 * a five-column grid of items, all fed by a presenter through the ListContract.View callbacks.
 * initData reads the category code from the intent, and initMenu wires the adapters and requests
 * the first-level menu. setOneCategoryData or setMenusDealInfo then request the second level for
 * the chosen first-level entry, and setTwoCategoryData requests the first page of items. The field
 * focuseIndex records which column holds focus, and dispatchKeyEvent moves it on D-pad left/right
 * and back. Paging, the scroll flags and isFirstInit decide which key presses are swallowed while
 * data is still loading.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.ListMenuAdapter;
import cn.braletor.ott.education.adapter.ListMovieAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ChildCategoryData;
import cn.braletor.ott.education.entity.ListData;
import cn.braletor.ott.education.entity.ListMenusDealInfo;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.ListItemFocusListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.listener.OverAllFocusedListener;
import cn.braletor.ott.education.mvp.contract.ListContract;
import cn.braletor.ott.education.mvp.interactor.ListModel;
import cn.braletor.ott.education.mvp.presenter.ListPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.ListMenuRecyclerView;
import cn.braletor.ott.education.widget.ListRecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 菜单列表页
 */

public class ListActivity extends BaseActivity<ListContract.Presenter> implements ListContract.View, View.OnClickListener, ListItemFocusListener {

    private String TAG="ListActivity";
    private LinearLayout llLeftList,containerRight;
    private ListRecyclerView recyclerViewList;
    private LinearLayout container_three;
    private LinearLayout btnLeftMenu;
    private ImageView logo;
    private ImageView ivChose;
    private ImageView ivSearch;
    private ListMenuRecyclerView recyclerMenu;
    private ImageView ivOneMoreNext;
    private TextView navName;
    private ListMenuRecyclerView recyclerviewMenuTwo;
    private ImageView ivTwoMoreNext;

    private ListMenuAdapter oneMenuAdapter;
    private ListMenuAdapter twoMenuAdapter;
    private ListMovieAdapter listMovieAdapter;

    /**
     * Code of the selected second-level entry; every item request uses it, load-more pages
     * included, so it must change only when the second-level selection changes.
     */
    private String packageCodes="";

    private String categoryCode;
    private String lastPage;

    /**
     * Entry counts of the two menus; they gate D-pad moves between columns and decide whether the
     * "more" arrows are managed at all.
     */
    private int oneMenuCount=0;
    private int twoMenuCount=0;
    /**
     * Column that owns focus: 1 is the first menu, 2 the second menu, 3 the item grid. The scroll
     * listener and dispatchKeyEvent both branch on it.
     */
    private int focuseIndex=1;
    /**
     * Paging state: pageNumber starts at 1, pageLimit items are asked per request, and totalCount
     * comes from the first element of each list response.
     */
    private int pageNumber=1;
    private int totalCount;
    private int pageLimit=100;
    /**
     * Entry counts above which the scroll listener shows or hides a menu's "more" arrow; a first
     * menu with six or fewer entries never has its arrow touched here.
     */
    private int twoMenuPicket=8;
    private int oneMenuPicket=6;

    /**
     * Set when a new menu entry gains focus and its request starts, and cleared when the answer
     * arrives or refreshUI(0) runs; while set, the right key is swallowed so focus cannot move
     * into a column that is still loading.
     */
    private boolean isOneMenuScroll=false;
    private boolean isTwoMenuScroll=false;
    //默认初始化列表
    private boolean isFirstInit=true;
    //false为二级菜单选中状态还是聚集状态
    private boolean isParentFocus=true;
    //判断滚轮事件是一级菜单还是二级菜单
    private RecyclerView.OnScrollListener onMenuScrollListener= new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // One listener serves both menus, so it chooses the menu to check from focuseIndex,
            // not from the recyclerView argument.
            if(focuseIndex==1){
                if(oneMenuCount>oneMenuPicket){
                    // With 10 entries the arrow is hidden once position 9 (10 - 1) is fully
                    // visible; if the last fully visible position is 7, it stays visible.
                    if (((LinearLayoutManager) recyclerMenu.getLayoutManager()).findLastCompletelyVisibleItemPosition() == oneMenuCount - 1) {
                        ivOneMoreNext.setVisibility(View.INVISIBLE);
                    }else{
                        ivOneMoreNext.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                if(twoMenuCount>twoMenuPicket){
                    if (((LinearLayoutManager) recyclerviewMenuTwo.getLayoutManager()).findLastCompletelyVisibleItemPosition() == twoMenuCount - 1) {
                        ivTwoMoreNext.setVisibility(View.INVISIBLE);
                    }else{
                        ivTwoMoreNext.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
    //加载更多
    private boolean isLoadMore=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        llLeftList=findViewById(R.id.ll_list_leftlayout);
        containerRight=findViewById(R.id.container_right);
        btnLeftMenu=findViewById(R.id.btn_left_menu);
        ivChose=findViewById(R.id.iv_chose);
        ivSearch=findViewById(R.id.iv_search);
        recyclerMenu=findViewById(R.id.recycler_menu);
        ivOneMoreNext=findViewById(R.id.iv_one_more_next);
        navName=findViewById(R.id.nav_name);
        recyclerviewMenuTwo=findViewById(R.id.recyclerview_menu_two);
        ivTwoMoreNext=findViewById(R.id.iv_more_next_two);
        recyclerViewList=findViewById(R.id.recyclerView_list);
        container_three=findViewById(R.id.container_three);
        logo=findViewById(R.id.logo);
    }
    @Override
    protected void initListener() {
        ivChose.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivChose.setNextFocusUpId(R.id.iv_search);
    }
    @Override
    protected void initData() {
            // Only for this one channel value does the screen swap in another logo; the same check
            // in initMenu raises the grid's view cache.
            if(TextUtils.equals("edutv-boll",AppConstant.channelApp)){
                logo.setImageResource(R.drawable.logo_list_boll);
            }
            ReportUtil.getInstance().Open("CAT","");
            Bundle bundle=getIntent().getExtras();
            if(bundle!=null){
                categoryCode=bundle.getString("code","");
                lastPage=bundle.getString("lastPage","");
            }
            // With no category code no request is sent, and the menu-request error popup is shown
            // with a fixed code.
            if(TextUtils.isEmpty(categoryCode)){
                showErrorPop(AppConstant.LIST_REQUEST_MENU,"0000");
            }else{
                showLoading();
                initMenu();
            }
    }
    private void initMenu(){
        //初始化一级菜单列表
        LinearLayoutManager oneLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // Both menus report focus changes to the same overAllFocusedListener, which tells them
        // apart by its type argument.
        oneMenuAdapter=new ListMenuAdapter(this,1);
        oneMenuAdapter.setmOverAllFocusedListener(overAllFocusedListener);

        recyclerMenu.setLayoutManager(oneLayoutManager);
        // A null item animator stops notify calls from animating rows when menu data is replaced.
        recyclerMenu.setItemAnimator(null);
        recyclerMenu.setAdapter(oneMenuAdapter);
        recyclerMenu.setMenuType(1);

        recyclerMenu.addOnScrollListener(onMenuScrollListener);

        //初始化二级菜单列表
        LinearLayoutManager twoLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        twoMenuAdapter=new ListMenuAdapter(this,2);
        twoMenuAdapter.setmOverAllFocusedListener(overAllFocusedListener);
        recyclerviewMenuTwo.setLayoutManager(twoLayoutManager);
        recyclerviewMenuTwo.setItemAnimator(null);
        recyclerviewMenuTwo.setAdapter(twoMenuAdapter);
        recyclerviewMenuTwo.setMenuType(2);

        recyclerviewMenuTwo.addOnScrollListener(onMenuScrollListener);

        // The item grid has five columns and scrolls vertically.
        GridLayoutManager listLayoutManager=new GridLayoutManager(this,5,LinearLayoutManager.VERTICAL,false);
        listMovieAdapter=new ListMovieAdapter(this,0);
        listMovieAdapter.setmOverAllClickListener(overAllClickListener);
        listMovieAdapter.setListItemFocusListener(this);

        recyclerViewList.setLayoutManager(listLayoutManager);
        recyclerViewList.setItemAnimator(null);
        recyclerViewList.setAdapter(listMovieAdapter);
        if (TextUtils.equals("edutv-boll", AppConstant.channelApp)){
            recyclerViewList.setItemViewCacheSize(30);
        }
        recyclerViewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image requests are paused while the grid moves and resumed once it is
                // idle, which keeps loading work down during fast scrolls.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(ListActivity.this).resumeRequests();
                } else {
                    //停止加载图片
                    Glide.with(ListActivity.this).pauseRequests();
                }
            }
        });

        //请求一级菜单栏列表
        presenter.getCategoryData(categoryCode);

        //注册RxBus
        presenter.registeRxBus();
    }

    /**
     * Restores a saved menu state: the focused first and second level positions, and whether focus
     * starts on the first level. The saved child position is stored in twoMenuAdapter so that
     * setTwoCategoryData, on first init, picks packageCodes from it. With parent 2 and child 3,
     * the second level of entry 2 is requested, then the items of its entry 3.
     */
    @Override
    public void setMenusDealInfo(ListMenusDealInfo menusDealInfo) {
        isParentFocus=menusDealInfo.isParent();
        List<ChildCategoryData> dataList=menusDealInfo.getParentMenusList();
        oneMenuCount=dataList.size();

        oneMenuAdapter.setCurrentFocusedIndex(menusDealInfo.getParentPosition());
        twoMenuAdapter.setCurrentFocusedIndex(menusDealInfo.getChildPosition());

        oneMenuAdapter.notifyMenuData(dataList);

        // getParentPosition must lie within dataList, or get throws.
        navName.setText(dataList.get(menusDealInfo.getParentPosition()).getName());

        presenter.getTwoMenuData(dataList.get(menusDealInfo.getParentPosition()).getCode());
    }

    @Override
    public void setOneCategoryData(List<ChildCategoryData> menuData) {
        oneMenuCount=menuData.size();
        oneMenuAdapter.notifyMenuData(menuData);
        // The first entry is chosen by default; an empty list throws here.
        navName.setText(menuData.get(0).getName());
        presenter.getTwoMenuData(menuData.get(0).getCode());
    }

    @Override
    public void setTwoCategoryData(List<ChildCategoryData> menuTwoData) {
        twoMenuCount=menuTwoData.size();
        // On the first load the second-level selection comes from the index stored by
        // setMenusDealInfo (or the adapter's default), and the left column is revealed. Later
        // loads follow a new first-level choice, so the selection resets to entry 0.
        if (isFirstInit) {
            packageCodes = menuTwoData.get(twoMenuAdapter.getCurrentFocusedIndex()).getCode();
            llLeftList.setVisibility(View.VISIBLE);
            twoMenuAdapter.notifyMenuData(menuTwoData);
            presenter.timerInitRn();
            presenter.getMovieListData(packageCodes, pageNumber, pageLimit);
        } else {
            twoMenuAdapter.setCurrentFocusedIndex(0);
            packageCodes = menuTwoData.get(0).getCode();
            twoMenuAdapter.notifyMenuData(menuTwoData);
            presenter.getMovieListData(packageCodes, pageNumber, pageLimit);
        }
        // Clears the flag so the right key can move focus into the second menu again.
        isOneMenuScroll = false;
    }

    @Override
    public void initUI() {
        // Places focus where the saved state says; isFirstInit becomes false only here, so
        // dispatchKeyEvent swallows every key but back until this runs.
        if(isParentFocus){
            recyclerMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
            focuseIndex=1;
        }else{
            recyclerviewMenuTwo.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
            focuseIndex=2;
        }
        // The logo cannot take focus, so D-pad moves never land on it.
        logo.setFocusable(false);
        logo.setFocusableInTouchMode(false);
        //如果是第一次初始化，初始化结束，下次打开状态将被改变
        isFirstInit=false;
    }

    @Override
    public void setMovieListData(List<ListData.ListInfoBean> movieListData) {
        hideLoading();
        // The first element carries the total count, not an item; it is read and then removed. An
        // empty list throws at get(0).
        totalCount=movieListData.get(0).getCount();
        //列表默认把播放的标识ListInfoBean存在第一个位置，需要把此位置去除
        movieListData.remove(0);
        // A fresh load replaces the grid's data, while a load-more page is appended.
        if (!isLoadMore) {
            recyclerViewList.removeAllViews();
            listMovieAdapter.setProgramListData(movieListData,totalCount);
        } else {
            listMovieAdapter.addData(movieListData);
        }
        isTwoMenuScroll = false;
    }

    @Override
    public void selectListItem(View view, int position) {
        // Loads the next page once focus passes the middle of the newest page. With pageLimit 100
        // and totalCount 250: on page 1 (100 < 250) a position above 50 asks for page 2; on page 2
        // (200 < 250) a position above 150 asks for page 3; on page 3, 300 is not below 250, so it
        // stops. pageNumber rises at once, so later focus moves on the same page do not trigger
        // again.
        if (totalCount>pageLimit && pageNumber*pageLimit<totalCount) {
            int indexs=pageLimit/2;
            if(position>indexs+pageLimit*(pageNumber-1)){
                loadMoreProgramList();
            }
        }
    }

    /**
     * isLoadMore makes setMovieListData append; if the request fails, onError lowers pageNumber
     * again so the same page can be retried.
     */
    public void loadMoreProgramList() {
        pageNumber = pageNumber + 1;
        isLoadMore = true;
        presenter.getMovieListData(packageCodes, pageNumber, pageLimit);
    }

    @Override
    public void refreshUI(int refreshModel) {
        // Mode 0 ends loading and clears both scroll flags; 1 empties the second menu and the grid
        // and hides its arrow; 2 empties only the grid. Any other value does nothing.
        switch (refreshModel) {
            case 0:
            hideLoading();
            isOneMenuScroll = false;
            isTwoMenuScroll = false;
            break;

            case 1:
            twoMenuAdapter.clearMenuData();
            listMovieAdapter.clearListData();
            ivTwoMoreNext.setVisibility(View.INVISIBLE);
            break;

            case 2:
            listMovieAdapter.clearListData();
            break;
        }
    }

    @Override
    public void letTargetViewFocused(int focuseIndex) {
        if(focuseIndex==1){
            ivSearch.requestFocus();
            recyclerMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
        }else if(focuseIndex==2){
            btnLeftMenu.setVisibility(View.GONE);
            llLeftList.setVisibility(View.VISIBLE);
            recyclerviewMenuTwo.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
            this.focuseIndex=2;
        }

    }

    @Override
    public void onError(ApiException exception) {
         hideLoading();
        // Errors are told apart by their name, which matches the AppConstant request constants.
        String errorName=exception.getErrorName();
        if(AppConstant.LIST_REQUEST_MENU.equals(errorName)){
            showErrorPop(errorName,exception.getErrorCode());
        }else if(AppConstant.LIST_REQUEST_SECOND_MENU.equals(errorName)){
            // While the network is up, the presenter's getCorrespondingCategoryData result is
            // passed to setTwoCategoryData in place of the failed second-level answer.
            if(!AppConstant.isNetConnect){
                showErrorPop(AppConstant.LIST_REQUEST_SECOND_MENU,exception.getErrorCode());
            }else{
                setTwoCategoryData(presenter.getCorrespondingCategoryData());
            }
        }else if(AppConstant.LIST_REQUEST_LIST.equals(errorName)){
            // A failed load-more keeps the items already shown and only undoes the page step.
            if(isLoadMore){
                pageNumber = pageNumber - 1;
                return;
            }
            // With totalCount 0, the right key from the second menu no longer enters the empty
            // grid.
            totalCount=0;
            listMovieAdapter.clearListData();
        }
    }

    /**
     * Fires when a menu entry gains focus. It resets paging to a fresh page 1, marks that level as
     * loading, and hands the level and code to presenter.timerRequestRn. Only first-level focus
     * updates the title.
     */
    private OverAllFocusedListener overAllFocusedListener=(type,tableCode,name,posotion)->{
        if(type==1){
            isOneMenuScroll=true;
            navName.setText(name);
        }else{
            isTwoMenuScroll=true;
        }
        isLoadMore = false;
        pageNumber = 1;
        showLoading();
        presenter.timerRequestRn(type,tableCode);
        ReportUtil.getInstance().Click("CAT",tableCode,"",-1,-1);
    };

    /**
     * An item click opens its target with the item code and "CAT" as lastPage.
     */
    private OverAllClickListener overAllClickListener=(action,code,position)->{
        Bundle bundle=new Bundle();
        bundle.putString("code",code);
        bundle.putString("lastPage","CAT");
        doAction(action,bundle);
    };


    @Override
    public void onClick(View v) {
        // The filter icon opens its action with no extras; the search icon passes "CAT" as the
        // page it came from.
        switch (v.getId()) {
            case R.id.iv_chose:
                doAction("OPEN_CHOOSE",null);
                break;
            case R.id.iv_search:
                Bundle bundle=new Bundle();
                bundle.putString("lastPage","CAT");
                //跳转到搜索页
                doAction("OPEN_SEARCH",bundle);
                break;
        }
    }

    @Override
    protected void initPresenter() {
        presenter=new ListPresenter(this,new ListModel());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled; key-up events always take the default path.
        if(event.getAction()== KeyEvent.ACTION_DOWN){
            int keyCode=event.getKeyCode();
            // Until the first menu has entries and initUI has run, every key except back is
            // consumed, so focus cannot wander over a half-built screen.
            if(keyCode!=KeyEvent.KEYCODE_BACK && (oneMenuCount==0 || isFirstInit)){
                return true;
            }
            if(focuseIndex==1){
                // 按下左键
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
                // 按下右键
                else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (isOneMenuScroll) {
                        return true;
                    }
                    // Right moves to the second menu only if it has entries; with none, the key is
                    // still consumed.
                    if(twoMenuCount>0){
                        recyclerviewMenuTwo.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
                        recyclerMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex=2;
                    }
                    return true;
                }

            }else if (focuseIndex == 2) {
                // 按下左键
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    recyclerMenu.letTargetItemFocused(oneMenuAdapter.getCurrentFocusedIndex());
                    recyclerviewMenuTwo.letTargetItemHalfState(twoMenuAdapter.getCurrentFocusedIndex());
                    focuseIndex = 1;
                    return true;
                }
                //按下右键
                else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (isTwoMenuScroll) {
                        return true;
                    }
                    // The grid is entered only when items exist. The left column is then collapsed
                    // and btnLeftMenu is shown in its place.
                    if(totalCount>0){
                        btnLeftMenu.setVisibility(View.VISIBLE);
                        llLeftList.setVisibility(View.GONE);
                        recyclerViewList.letTargetItemFocused(listMovieAdapter.getCurrentFocusedIndex());
                        //把二级列表项聚焦到半选中状态
                        recyclerviewMenuTwo.letTargetItemHalfState(twoMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 3;
                    }
                    return true;

                }
            } else if (focuseIndex == 3) {
                //按下返回
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(twoMenuCount>0){
                        btnLeftMenu.setVisibility(View.GONE);
                        llLeftList.setVisibility(View.VISIBLE);
                        recyclerviewMenuTwo.letTargetItemFocused(twoMenuAdapter.getCurrentFocusedIndex());
                        recyclerMenu.letTargetItemHalfState(oneMenuAdapter.getCurrentFocusedIndex());
                        focuseIndex = 2;
                    }
                    return true;
                }
            }
        }
        // Up/down and the keys not handled above fall through to the default dispatch, so focus
        // moves inside a list normally.
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports leaving this screen along with the page it was opened from.
        ReportUtil.getInstance().Click("BACK",lastPage,"",-1,-1);
        // Drops drawables, adapters and child views, and nulls the view fields, so the destroyed
        // screen holds fewer images and list items.
        if (container_three != null) {
            container_three.setBackground(null);
            container_three = null;
        }
        if (logo != null) {
            logo.setImageDrawable(null);
            logo = null;
        }
        if (ivSearch != null) {
            ivSearch.setImageDrawable(null);
            ivSearch.setBackground(null);
            ivSearch = null;
        }
        if (ivChose != null) {
            ivChose.setImageDrawable(null);
            ivChose.setBackground(null);
            ivChose = null;
        }
        if (recyclerMenu != null) {
            recyclerMenu.removeAllViews();
            recyclerMenu.setAdapter(null);
            recyclerMenu = null;
        }
        if (recyclerviewMenuTwo != null) {
            recyclerviewMenuTwo.removeAllViews();
            recyclerviewMenuTwo.setAdapter(null);
            recyclerviewMenuTwo = null;
        }
        if (recyclerViewList != null) {
            recyclerViewList.removeAllViews();
            recyclerViewList.setAdapter(null);
            recyclerViewList = null;
        }
        //清除glide缓存
        GlideApp.get(this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }

    private void setLeftVisibleOrGone(boolean isVisible) {}
}
