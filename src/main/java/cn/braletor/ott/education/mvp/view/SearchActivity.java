/*
 * Runs a TV search screen: a 36-key on-screen grid (letters, then digits) edits the query box, and
 * each text change asks the presenter for results, while an empty box shows the cached hot-search
 * list in the same 4-column grid. Presenter callbacks (setSearchHotData, setSearchData, onError)
 * switch the right-hand title, the grid's adapter type and the no-result container. Keyboard and
 * result adapters report focus and clicks through EventBus, and focusIndex, keyFocus and
 * resultFocus record where focus is. The key handlers use that state to steer D-pad RIGHT between
 * keyboard, clear/delete buttons and result grid, with a long press jumping straight to the
 * results.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.SearchKeyboardAdapter;
import cn.braletor.ott.education.adapter.SearchResultAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.SearchEverybodyData;
import cn.braletor.ott.education.entity.SearchHotData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.event.ItemClickEvent;
import cn.braletor.ott.education.event.SearchFocusEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.SearchContract;
import cn.braletor.ott.education.mvp.interactor.SearchModel;
import cn.braletor.ott.education.mvp.presenter.SearchPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.SearchRecyclerVIew;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity<SearchContract.Presenter> implements SearchContract.View, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    private String TAG = "SearchActivity";
    /**
     * Filled by setKeyboard with A–Z, then 1–9, then 0: 36 keys, laid out as six rows of six.
     */
    private List<String> mKeyboardList;
    private SearchRecyclerVIew searchRecyclerView;
    private RecyclerView guessLikeRecyclerView;
    private TextView guessLikeTitle;
    private TextView rightTitle;
    private RecyclerView keyboardRv;

    private EditText etContent;
    private ImageView ivClear;
    private ImageView ivDelete;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Cached so afterTextChanged can put the hot list back without a new request when the query
     * box is emptied.
     */
    private List<SearchHotData> hotData = new ArrayList<>();//记录热门搜索数据
    /**
     * Passed together with pageLimit to every getSearchData request.
     */
    private int pageNum = 200;
    private int pageLimit = 1;
    /**
     * Item count of the list the result grid currently shows; onKeyUp uses total - 1 as the last
     * index focus may move right to.
     */
    private int total = 0;

    private ImageView no_data_bg_iv;
    private LinearLayout searchNoContainer;
    private LinearLayout root;

    /**
     * Page code from the launching intent, reported on destroy; stays null if the intent has no
     * extras.
     */
    private String lastPage;
    private int focusIndex = 0;// 0：键盘  1：清除删除按键 2：搜索结果列表
    private int keyFocus = 14; //记录键盘焦点位置
    private int resultFocus = 0;// 记录搜索结果焦点位置
    private boolean isLongPress = false;//记录长按状态

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        root = findViewById(R.id.root);
        rightTitle = findViewById(R.id.right_title);
        guessLikeTitle = findViewById(R.id.guess_youlike_tv);
        keyboardRv = findViewById(R.id.rv_keyall);
        etContent = findViewById(R.id.et_content);
        ivClear = findViewById(R.id.iv_clear);
        ivDelete = findViewById(R.id.iv_delete);
        guessLikeRecyclerView = findViewById(R.id.guesslike_recycler);
        searchRecyclerView = findViewById(R.id.search_recycler);
        searchNoContainer = findViewById(R.id.search_no_container);
        no_data_bg_iv = findViewById(R.id.no_data_bg_iv);
    }

    @Override
    public void initListener() {
        ivClear.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivClear.setOnFocusChangeListener(this);
        ivDelete.setOnFocusChangeListener(this);
        etContent.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("SEA","");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lastPage = bundle.getString("lastPage", "");
        }
        showLoading();
        setKeyboard();
        initResultView();
        presenter.getSearchHotData(2);
        presenter.getSearchEverybodyData(pageLimit, AppConstant.serviceGroupCode, AppConstant.userCode);
    }

    @Override
    protected void initPresenter() {
        presenter = new SearchPresenter(this, new SearchModel());
    }

    @Override
    public void setSearchEverybodyData(SearchEverybodyData searchEverybodyData) {
    }

    /**
     * Applies the hot list only while the query box is empty, so a hot response that arrives after
     * the user has typed does not replace search results.
     */
    @Override
    public void setSearchHotData(List<SearchHotData> hotData) {
        Log.e(TAG,"setSearchHotData");
        hideLoading();
        String word = etContent.getText().toString();
        if (word == null || word.length() == 0) {
            total = hotData.size();
            rightTitle.setText("热门搜索");
            searchResultAdapter.setType(0);
            searchRecyclerView.setVisibility(View.VISIBLE);
            searchNoContainer.setVisibility(View.GONE);
            this.hotData.addAll(hotData);
            searchResultAdapter.setmSearchHotData(hotData);
        }
    }

    /**
     * Shows search results: type 1 switches the shared adapter from hot entries to result entries,
     * and total is reset so right-key navigation stops at the new last item.
     */
    @Override
    public void setSearchData(List<SearchListInfo> searchDataList) {
        total = searchDataList.size();
        Log.e(TAG,"setSearchData");
        hideLoading();
        rightTitle.setText("搜索结果");
        searchRecyclerView.setVisibility(View.VISIBLE);
        searchRecyclerView.removeAllViews();
        searchNoContainer.setVisibility(View.GONE);
        searchResultAdapter.setType(1);
        searchResultAdapter.setmSearchResultsData(searchDataList);
    }

    /**
     * Chooses the affected area by the error's name: a failed search shows the error pop-up when
     * offline and the no-result container otherwise; a failed history request hides the
     * guess-you-like section; a failed recommendation hides the grid.
     */
    @Override
    public void onError(ApiException e) {
        hideLoading();
        if (AppConstant.SEARCH_REQUEST_DATA.equals(e.getErrorName())) {
            rightTitle.setText("搜索结果");
            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.SEARCH_REQUEST_DATA, e.getErrorCode());
            } else {
                searchNoContainer.setVisibility(View.VISIBLE);
                searchRecyclerView.setVisibility(View.GONE);
            }
        } else if (AppConstant.SEARCH_REQUEST_HISTORY.equals(e.getErrorName())) {
            guessLikeTitle.setVisibility(View.GONE);
            guessLikeRecyclerView.setVisibility(View.GONE);
        } else if (AppConstant.SEARCH_REQUEST_RECOMMEND.equals(e.getErrorName())) {
            rightTitle.setText("热门搜索");
            searchRecyclerView.setVisibility(View.GONE);
            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.SEARCH_REQUEST_RECOMMEND, e.getErrorCode());
            }
        }
    }

    /**
     * 初始化键盘
     */
    private void setKeyboard() {
        // Order matters: list positions double as the key indices that dispatchKeyEvent and
        // onKeyUp test against the 6-column layout.
        mKeyboardList = new ArrayList<>();
        for (char i = 'A'; i <= 'Z'; ++i) {
            mKeyboardList.add(String.valueOf(i));
        }
        for (int i = 1; i <= 9; i++) {
            mKeyboardList.add(String.valueOf(i));
        }
        mKeyboardList.add("0");
        SearchKeyboardAdapter keyboardAdapter = new SearchKeyboardAdapter(this, mKeyboardList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        keyboardRv.setLayoutManager(gridLayoutManager);
        keyboardRv.setAdapter(keyboardAdapter);
    }

    private void initResultView() {
        searchResultAdapter = new SearchResultAdapter(this);
        // Four columns; the (index + 1) % 4 row-end test in onKeyUp and the +4 step in
        // getToPosition both assume this.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(gridLayoutManager);
        searchRecyclerView.setDisY(getResources().getDimensionPixelSize(R.dimen.px2));
        searchRecyclerView.setAdapter(searchResultAdapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClickEvent(ItemClickEvent event) {
        switch (event.getType()) {
            case 3:
                String keyword = event.getCode();
                String text = etContent.getText().toString();
                etContent.setText(text + keyword);
                break;
            case 5:
                Bundle bundle1 = new Bundle();
                bundle1.putString("lastPage", "SEA");
                bundle1.putString("code", event.getCode());
                doAction(event.getActionName(), bundle1);
                // Result click (type 5): the report carries the current query text.
                ReportUtil.getInstance().Click("SEA",event.getName(), etContent.getText().toString(),-1,-1);
                break;
            case 4:
                Bundle bundle2 = new Bundle();
                bundle2.putString("lastPage", "SEA");
                bundle2.putString("code", event.getCode());
                doAction(event.getActionName(), bundle2);
                // Hot-entry click (type 4): the report uses the item code when it has no name and
                // marks the source as "&HOT".
                ReportUtil.getInstance().Click("SEA", (TextUtils.isEmpty(event.getName()) ? event.getCode() : event.getName()), "&HOT",-1,-1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFocusEvent(SearchFocusEvent event) {
        switch (event.getType()) {
            case 0:
                focusIndex = 0;
                keyFocus = event.getPosition();
                break;
            case 1:
                focusIndex = 2;
                resultFocus = event.getPosition();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // setText fires afterTextChanged, which restores the hot list for the empty box.
                etContent.setText("");
                break;
            case R.id.iv_delete:
                String content = etContent.getText().toString();
                if (content.length() > 0) {
                    // Drops the last character, e.g. "ABC" becomes "AB"; an empty box is left
                    // alone. The new text again triggers afterTextChanged.
                    etContent.setText(content.substring(0, etContent.length() - 1));
                }
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String word = etContent.getText().toString();
        if (word != null && word.length() > 0) {
            showLoading();
            searchNoContainer.setVisibility(View.GONE);
            presenter.getSearchData("", word, "", "", "", pageLimit, pageNum);
        } else {
            hideLoading();
            searchNoContainer.setVisibility(View.GONE);
            presenter.getSearchData("", "", "", "", "", pageLimit, pageNum);
            if (hotData.size() > 0) {
                total = hotData.size();
                searchRecyclerView.setVisibility(View.VISIBLE);
                searchResultAdapter.setType(0);
                searchResultAdapter.notifyDataSetChanged();
            } else {
                searchRecyclerView.setVisibility(View.GONE);
            }

            rightTitle.setText("热门搜索");
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if ((view.getId() == R.id.iv_clear) || view.getId() == R.id.iv_delete) {
            if (b) {
                focusIndex = 1;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View view = this.getCurrentFocus();
                // Applies only while loading, or while both the result grid and guess-you-like
                // list are hidden, i.e. when there is nothing to the right to move to.
                if ((ivLoading.getVisibility() == View.VISIBLE) || (searchRecyclerView.getVisibility() == View.GONE && (guessLikeRecyclerView.getVisibility() == View.GONE))) {
                    if (view != null && view.getId() == R.id.iv_delete) {
                        // Consumed, so focus stays on the delete button.
                        return true;
                    } else if (view != null && view.getId() == R.id.iv_clear) {
                        // Returns false without passing the event on, so this right press on the
                        // clear button is not handled further.
                        return false;
                    }

                    if (view != null) {
                        // The focused view's tag is read as its key index. Indices 5, 11, …, 35
                        // are the last column of the 6-column keyboard, where a right press is
                        // swallowed.
                        int position = Integer.parseInt(view.getTag().toString());
                        if (position != 0) {
                            if ((position + 1) % 6 == 0) {
                                return true;
                            }
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Nothing below the clear and delete buttons should take focus, so DOWN is
                // consumed there.
                if (ivClear.isFocused() || ivDelete.isFocused()) {
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View view = this.getCurrentFocus();
                // Key indices 0–5 form the top row of the keyboard; UP from there is consumed.
                if (view != null && focusIndex == 0 && Integer.parseInt(view.getTag().toString()) < 6) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.e(TAG, "=====keyCode:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            isLongPress = true;
            if (getIsToRightRecycle()) {
                // Already in the results, so focus is left where it is.
                if (focusIndex == 2) {
                    return true;
                } else {
                    focusIndex = 1;
                    View toView1 = searchRecyclerView.getLayoutManager().findViewByPosition(getToPosition());
                    toView1.requestFocus();
                }
            }
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            event.startTracking();
            if (event.getRepeatCount() == 0) {
                isLongPress = false;
            } else {
                isLongPress = true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (isLongPress) {
                isLongPress = false;
                return true;
            } else {
                View fromView = this.getCurrentFocus();
                if (fromView == null) {
                    return true;
                }
                switch (focusIndex) {
                    case 0:
                        if (fromView != null) {
                            int rowIndex = Integer.parseInt(fromView.getTag().toString());
                            // Last keyboard column (e.g. index 11): jump into the result grid if
                            // it can take focus; otherwise the press is consumed and focus stays.
                            if (rowIndex != 0 && (rowIndex + 1) % 6 == 0) {
                                if (getIsToRightRecycle()) {
                                    View toView = searchRecyclerView.getLayoutManager().findViewByPosition(getToPosition());
                                    toView.requestFocus();
                                    return true;
                                }
                            } else {
                                // Any other key: move to the key after the last reported keyboard
                                // position, e.g. keyFocus 14 moves to 15.
                                View toView = keyboardRv.getLayoutManager().findViewByPosition(keyFocus + 1);
                                toView.requestFocus();
                                return true;
                            }
                        }
                        return true;
                    case 1:
                        if (fromView.getId() == R.id.iv_delete) {
                            // From delete, move into the results when they can take focus; from
                            // clear, move to delete.
                            if (getIsToRightRecycle()) {
                                focusIndex = 2;
                                View toView = searchRecyclerView.getLayoutManager().findViewByPosition(getToPosition());
                                toView.requestFocus();
                                return true;
                            }
                        } else if (fromView.getId() == R.id.iv_clear) {
                            ivDelete.requestFocus();
                            focusIndex = 1;
                            return true;
                        }
                        return true;

                    case 2:
                        int toColumnIndex = Integer.parseInt(fromView.getTag().toString());
                        // 不在行尾且不是最后一项时，焦点右移一格
                        if ((toColumnIndex == 0 || (toColumnIndex + 1) % 4 != 0) && toColumnIndex != total - 1) {
                            View toView = searchRecyclerView.getLayoutManager().findViewByPosition(resultFocus + 1);
                            toView.requestFocus();
                        }
                        break;
                }
                return super.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Picks the result grid item to focus when entering from the left: the first visible position,
     * or the one a row below it when the grid has scrolled down and that position exists. Example:
     * first visible 8, 20 items, scrolled: returns 12; at the top it returns 8.
     */
    private int getToPosition() {
        int currentPosition = ((GridLayoutManager) searchRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();


        int nextPosition = currentPosition + 4;
        if (nextPosition < searchRecyclerView.getAdapter().getItemCount() && searchRecyclerView.canScrollVertically(-1)) {
            return nextPosition;
        } else {
            return currentPosition;
        }
    }

    /**
     * The result grid can take focus only when the loading indicator is hidden, the adapter holds
     * at least one item and the no-result container is not shown.
     */
    private boolean getIsToRightRecycle() {
        Log.d(TAG, "getIsToRightRecycle: " + (searchRecyclerView.getAdapter().getItemCount()) + (ivLoading.getVisibility() == View.GONE || ivLoading.getVisibility() == View.INVISIBLE));
        if ((ivLoading.getVisibility() == View.GONE || ivLoading.getVisibility() == View.INVISIBLE) &&
                searchRecyclerView.getAdapter().getItemCount() != 0&&searchNoContainer.getVisibility()!=View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK",lastPage,"",-1,-1);

        if(root!=null){
            root.setBackground(null);
            root=null;
        }
        if (ivClear!=null){
            ivClear.setImageDrawable(null);
            ivClear=null;
        }
        if (ivDelete!=null){
            ivDelete.setImageDrawable(null);
            ivDelete=null;
        }
        if (no_data_bg_iv!=null){
            no_data_bg_iv.setImageDrawable(null);
            no_data_bg_iv=null;
        }
        if (keyboardRv!=null){
            keyboardRv.removeAllViews();
            keyboardRv.setAdapter(null);
            keyboardRv=null;
        }
        if (searchRecyclerView!=null){
            searchRecyclerView.setAdapter(null);
            searchRecyclerView.removeAllViews();
            searchRecyclerView=null;
        }
        if (guessLikeRecyclerView!=null){
            guessLikeRecyclerView.removeAllViews();
            guessLikeRecyclerView.setAdapter(null);
            guessLikeRecyclerView=null;
        }
        GlideApp.get(SearchActivity.this).clearMemory();
        System.gc();
        System.runFinalization();
        System.gc();
    }
}
