/*
 * Drives a TV course detail screen that shows a series' info, episode lists and an embedded video
 * player, and gates paid episodes behind an order flow. Startup runs from initData to
 * presenter.getDetailData, and the presenter calls back setDetailData, which requests prices whose
 * answer arrives in setOrderPricesData; initUI builds the lists and asks for play history, and
 * setPlayHistory or the no-login branch finally calls initPlayer. Most playback changes funnel
 * through playTargetVideo, which consults showOrderOrShade before loading an episode. Shared
 * fields such as currentPlayPosition, orderState, tryPlayNum, breakTime and focusIndex tie the
 * player callbacks, click handlers, key dispatch and lifecycle methods together.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.DetailDramaAdapter;
import cn.braletor.ott.education.adapter.DetailRecomAdapter;
import cn.braletor.ott.education.adapter.DetailSelectionsAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.FnKeyCallback;
import cn.braletor.ott.education.entity.DetailData;
import cn.braletor.ott.education.entity.DetailPropagandaData;
import cn.braletor.ott.education.entity.DetailRecommendData;
import cn.braletor.ott.education.entity.OrderPricesData;
import cn.braletor.ott.education.entity.PlayRecordData;
import cn.braletor.ott.education.event.GlobalEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.DetailDramaNotifListener;
import cn.braletor.ott.education.listener.DetailSelectionNotIfListener;
import cn.braletor.ott.education.listener.MediaPlayStateListener;
import cn.braletor.ott.education.listener.OverAllClickListener;
import cn.braletor.ott.education.mvp.contract.DetailPlayerContract;
import cn.braletor.ott.education.mvp.interactor.DetailPlayerModel;
import cn.braletor.ott.education.mvp.presenter.DetailPlayerPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.PlayUrlUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.DetailDesDialog;
import cn.braletor.ott.education.widget.DetailDramaRecyclerView;
import cn.braletor.ott.education.widget.DetailRecommendRecyclerView;
import cn.braletor.ott.education.widget.DetailSelectionsRecyclerView;
import cn.braletor.ott.education.widget.YkFocusRelativeLayout;
import cn.braletor.ott.education.widget.YkHFocusRelativeLayout;
import cn.braletor.ott.education.widget.media.MediaController;
import cn.braletor.ott.education.widget.media.ZkVideoView;
import cn.braletor.terminalsdk.bean.PlayerClientBean;
import cn.braletor.terminalsdk.player.PlayerClient;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/*************************
 * 课程详情页
 **********/
public class DetailPlayerActivity extends BaseActivity<DetailPlayerContract.Presenter>
        implements DetailPlayerContract.View, View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Log tag, used only by the onStop log line.
     */
    private String TAG = "DetailPlayerActivity";

    private AppBarLayout appbar;
    private View framePlayer;
    //播放器相关类
    private ZkVideoView mVideoView;
    /**
     * Controller is attached to mVideoView in initPlayer and hidden whenever the layout switches
     * between full screen, windowed and the large selection overlay.
     */
    private MediaController mMediaController;
    //课程相关控件
    private TextView movieName;
    private TextView movieCount;
    private TextView movieDes;
    private TextView btnDesMore;
    private YkFocusRelativeLayout btnFullPlay;

    private YkFocusRelativeLayout btnCollect;
    private YkFocusRelativeLayout btnOrder;

    private DetailDramaAdapter detailDramaAdapter;
    private DetailSelectionsAdapter detailSelectionsAdapter;
    //推荐列表
    private DetailRecommendRecyclerView recyclerViewRecom;
    private TextView tvRecommendTitle;
    private DetailRecomAdapter recomAdapter;
    //选集列表
    private DetailSelectionsRecyclerView recyclerViewSelections;
    private DetailDramaRecyclerView recyclerViewDrama;
    private TextView playerSelectionsBg;

    /**
     * Page name passed in by the caller; when non-empty, onDestroy reports a BACK click against
     * it.
     */
    private String lastPage;
    //遮罩
    private ImageView detailMaskTop;
    private ImageView detailMaskBottom;

    //页面基础数据
    private DetailData mDetailData;
    /**
     * Local copy of the detail data's episodes, refilled by initRecyclerView; every index check on
     * currentPlayPosition is made against its size.
     */
    private List<DetailData.ProgramListBean> programList = new ArrayList<>();
    /**
     * Starts as the "code" extra, is replaced by "programCode" when that is present, and is later
     * overwritten by the product code the server returns.
     */
    private String productCode = "";
    private String programCode = "";
    private String seriesCode = "";
    private String movieCountStr = "";
    private String movieDesStr = "";
    private String picUrl = "";
    private String name = "";
    /**
     * Order status as mapped by getReport: 0 not ordered, 1 ordered, 2 no order needed; it stays 2
     * until setOrderPricesData or updateOrderState change it.
     */
    private int orderState = 2;
    /**
     * Episode count reported by the server, used for the drama list total, the count label and the
     * progress fraction sent on exit.
     */
    private int programCount = 0;
    /**
     * Focus row tracked for D-pad handling when not in full screen: -1 the more-description
     * button, 0 the top buttons and video, 1 the selections list, 2 the drama list, 3 the
     * recommendation list.
     */
    private int focusIndex = 0;
    /**
     * Index into programList of the episode being played; -1 marks that every episode has
     * finished.
     */
    private int currentPlayPosition = 0;
    /**
     * Number of leading episodes an unordered user may watch; with 3, indices 0 to 2 play and
     * index 3 is gated.
     */
    private int tryPlayNum = 0;
    /**
     * True while the selections list is laid over the video in full screen; kept in step by
     * changeSelectionLayout.
     */
    private boolean isShowBigSelection = false;
    private boolean collectState = false;
    /**
     * Set when the order button sends a logged-out user to login, so onResume and
     * setOrderPricesData know to reload prices and resume playback.
     */
    private boolean isToLogin = false;

    /**
     * True between a reported PlayStart and the matching PlayEnd, so playTargetVideo and onStop
     * report the end only once per started episode.
     */
    private boolean isStartPlay = false;

    //订购引导页
    private RelativeLayout guideOrder;
    private Button guideOrderBtn;
    private Button guideBackBtn;

    /**
     * Position to seek to once the next episode is prepared; filled from play history, from
     * onPause and before leaving for an order page, and cleared after use in onPrepared.
     */
    private int breakTime = 0;
    //订购价格数据
    private OrderPricesData mOrderPricesData;
    private String programType;
    //简介dialog
    private DetailDesDialog desDialog;

    private YkHFocusRelativeLayout btnPropaganda;
    private ImageView ivPropaganda;
    private ImageView ivFram;
    private String pictureUrl = "";
    private String propagandaCode;
    private String propagandaAction;

    /**
     * Relays events from the selections adapter: focus moves keep the drama list in step, and a
     * click plays the chosen episode full screen.
     */
    private DetailSelectionNotIfListener selectionNotIfListener = new DetailSelectionNotIfListener() {
        @Override
        public void selectionNotif(int position) {
            // Mirrors the focused selection onto the drama list so both rows point at the same
            // episode.
            detailDramaAdapter.notifyItemHalfed(position);
            recyclerViewDrama.scrollToPosition(position, false);
        }


        @Override
        public void clickItem(int position) {
            // The clicked index becomes the current episode before the switch to full screen, so
            // playTargetVideo loads it.
            currentPlayPosition = position;
            mVideoView.changeVideoSize(true);
            framePlayer.setSelected(false);
            recyclerViewDrama.setVisibility(View.INVISIBLE);
            playTargetVideo();
        }


    };
    /**
     * Keeps the selections list focused on the same episode as the drama list when the latter
     * moves.
     */
    private DetailDramaNotifListener dramaNotifListener = new DetailDramaNotifListener() {
        @Override
        public void dramaNotif(int position) {
            detailSelectionsAdapter.setCurrentFocused(position);
            recyclerViewSelections.scrollToPosition(position, false);
        }
    };

    /**
     * Player callbacks that advance through episodes, apply the saved resume position and send
     * play reports.
     */
    private MediaPlayStateListener mediaPlayStateListener = new MediaPlayStateListener() {

        @Override
        public void onComplet() {
            // Moves to the next episode; playTargetVideo handles running past the end, which can
            // set the position to -1, hence the range check before refreshing list items.
            currentPlayPosition++;
            playTargetVideo();
            if (currentPlayPosition > -1 && currentPlayPosition < programList.size()) {
                recyclerViewSelections.refreshTargetItemState(currentPlayPosition);
                recyclerViewDrama.refreshTargetItemState(currentPlayPosition);
            }
        }


        @Override
        public void onPrepared() {
            // Applies a pending resume position only once, then clears it so later episodes start
            // from the beginning.
            if (breakTime > 0) {
                mVideoView.seekTo(breakTime);
                breakTime = 0;
            }
            isStartPlay = true;
            // Reports the start with the current episode code, the order status text from
            // getReport, the duration and whether the player is full screen.
            ReportUtil.getInstance().PlayStart(programList.get(currentPlayPosition).getProgramCode(), seriesCode, getReport(), mVideoView.getDuration(), mVideoView.isFullPlay());
            presenter.preparedPlayer(500);
        }

        @Override
        public void onError(int what, int extra) {
            // A playback error closes the large selection overlay so it does not stay over a
            // failed player.
            if (isShowBigSelection) {
                changeSelectionLayout(false);
            }
        }

        @Override
        public void onInfo() {

        }

        @Override
        public void onPause() {
            ReportUtil.getInstance().Pause(mVideoView.isFullPlay(), mVideoView.getCurrentPosition());
        }

        @Override
        public void onResume(boolean isFromUser, boolean isOrdered) {
            ReportUtil.getInstance().Resume(isFromUser, mVideoView.getCurrentPosition(), isOrdered);
        }
    };

    /**
     * Opens the given action with its code in a bundle and then closes this page.
     */
    private OverAllClickListener overAllClickListener = (action, code, name) -> {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        doAction(action, bundle);
        finish();
    };

    @Override
    protected void initView() {
        // Loads the ijk native libraries before any video view is used; native_profileBegin is
        // paired with native_profileEnd in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayerhqhyedu.so");

        appbar = findViewById(R.id.appbar);
        framePlayer = findViewById(R.id.frame_player);
        mVideoView = findViewById(R.id.videoView);
        mMediaController = findViewById(R.id.mediacontroller);

        movieName = findViewById(R.id.movie_name);
        movieCount = findViewById(R.id.movie_count);
        movieDes = findViewById(R.id.movie_des);
        btnDesMore = findViewById(R.id.btn_des_more);
        btnFullPlay = findViewById(R.id.btn_full_play);
        btnCollect = findViewById(R.id.btn_collect);
        btnOrder = findViewById(R.id.btn_order);

        playerSelectionsBg = findViewById(R.id.player_selections_bg);
        recyclerViewSelections = findViewById(R.id.recyclerView_selections);
        recyclerViewDrama = findViewById(R.id.recyclerView_drama);

        detailMaskTop = findViewById(R.id.detail_mask_top);
        detailMaskBottom = findViewById(R.id.detail_mask_bottom);

        guideOrderBtn = findViewById(R.id.order_btn);
        guideBackBtn = findViewById(R.id.back_btn);
        guideOrder = findViewById(R.id.guide_order);

        btnPropaganda = findViewById(R.id.btn_propaganda);
        ivPropaganda = findViewById(R.id.iv_propaganda);
        ivFram = findViewById(R.id.iv_fram);


    }

    /**
     * Routes focus changes and clicks of the top buttons, the video, the order guide buttons and
     * the promotion button into this activity's single onFocusChange and onClick handlers.
     */
    @Override
    protected void initListener() {
        btnDesMore.setOnFocusChangeListener(this);
        btnFullPlay.setOnFocusChangeListener(this);
        btnCollect.setOnFocusChangeListener(this);
        btnOrder.setOnFocusChangeListener(this);
        mVideoView.setOnFocusChangeListener(this);
        btnPropaganda.setOnFocusChangeListener(this);

        btnFullPlay.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        btnDesMore.setOnClickListener(this);
        guideBackBtn.setOnClickListener(this);
        guideOrderBtn.setOnClickListener(this);
        btnPropaganda.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reports that the detail page opened, before reading the extras.
        ReportUtil.getInstance().Open("DET", "");

        // Clears the shared order flag on entry so a value left from an earlier page does not
        // trigger the order-complete branch in onResume.
        AppConstant.isOrderFlagTwo = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lastPage = bundle.getString("lastPage", "");
            productCode = bundle.getString("code", "");
            programCode = bundle.getString("programCode", "");
            name = bundle.getString("name", "");
            picUrl = bundle.getString("picUrl", "");
        }
        //是否含有programCode
        if (!TextUtils.isEmpty(programCode)) {
            productCode = programCode;
        }
        // With no code there is nothing to request, so an error popup is shown in place of
        // loading.
        if (TextUtils.isEmpty(productCode)) {
            showErrorPop(AppConstant.DETAIL_REQUEST_DATA, "0000");
        } else {
            showLoading();
            presenter.getDetailData(productCode);
            presenter.CIBNReportPlayPerMin();
        }
    }

    /**
     * Takes the fetched series detail, fills the title, count and description, sends an
     * open_detail analytics event and asks for the price list, whose result reaches
     * setOrderPricesData.
     */
    @Override
    public void setDetailData(DetailData detailData) {
        mDetailData = detailData;
        productCode = mDetailData.getProductCode();
        seriesCode = detailData.getSeriesCode();

        mVideoView.setFocusable(true);
        name = detailData.getSeriesName();
        programType = detailData.getProgramType();
        movieName.setText(name);
        programCount = detailData.getProgramCount();
        // Builds the count label from the volume count and the episode count; with 20 and 12 it
        // reads "20集  (更新至12集)", that is 20 episodes, updated to episode 12.
        movieCountStr = detailData.getVolumnCount() + "集  (更新至" + programCount + "集)";
        movieCount.setText(movieCountStr);
        movieDesStr = detailData.getDescription();
        movieDes.setText(movieDesStr);
        btnDesMore.setVisibility(View.VISIBLE);
        pictureUrl = detailData.getPictureurl1();
        HashMap<String, Object> map = new HashMap<>();
        map.put("miveName", name);
        map.put("userCode", AppConstant.userCode);
        map.put("memberCode", AppConstant.memberCode);
        MobclickAgent.onEventObject(DetailPlayerActivity.this, "open_detail", map);
        //获取订购金额列表
        presenter.getOrderPriceList(productCode, AppConstant.userCode, AppConstant.memberCode);

    }

    /**
     * Stores the price data, adds the single-course price as a package, sets orderState and, for
     * an unordered series, reads the free episode count; after a login it also resumes playback.
     */
    @Override
    public void setOrderPricesData(OrderPricesData mOrderPricesData) {
        this.mOrderPricesData = mOrderPricesData;

        // Only when a single-product price with a policy name exists is it wrapped as a package
        // named "单点课程" (single course) and flagged single, so the order click can tell it from
        // bundle packages.
        if (this.mOrderPricesData.getProductPriceInfo() != null && this.mOrderPricesData.getProductPriceInfo().getPolicyName() != null) {
            //将二级内容 复制粘贴到1级
            OrderPricesData.ProductPriceInfoBean productPriceInfo = mOrderPricesData.getProductPriceInfo();
            OrderPricesData.PackagePriceListBean data1 = new OrderPricesData.PackagePriceListBean();
            data1.setPackageCode(productCode);
            data1.setPackageName("单点课程");
            data1.setBackgroundImage("");
            data1.setProspectImage("");
            data1.setAssetDescription(productPriceInfo.getAssetDescription());
            OrderPricesData.PackagePriceListBean.PricingListBean data2 = new OrderPricesData.PackagePriceListBean.PricingListBean();
            data2.setDiscountPrice(productPriceInfo.getDiscountPrice());
            data2.setPolicyCode(TextUtils.isEmpty(productPriceInfo.getPolicyCode()) ? "" : productPriceInfo.getPolicyCode());
            data2.setPolicyName(TextUtils.isEmpty(productPriceInfo.getPolicyName()) ? "" : productPriceInfo.getPolicyName());
            data2.setChargeType2(productPriceInfo.getChargeType2());
            data2.setDuration(productPriceInfo.getDuration());
            data2.setPolicyType(productPriceInfo.getPolicyType());
            data2.setPrice(productPriceInfo.getPrice());
            data2.setDescription(productPriceInfo.getDescription());
            data2.setIsDiscount(productPriceInfo.getIsDiscount());
            List<OrderPricesData.PackagePriceListBean.PricingListBean> orderList = new ArrayList<>();
            orderList.add(data2);
            data1.setPricingList(orderList);
            data1.setSingle(true);
            //如果当前集合为空 创建
            if (this.mOrderPricesData.getPackagePriceList() == null) {
                this.mOrderPricesData.setPackagePriceList(new ArrayList<>());
            }
            // Inserting at index 0 puts the single-course package first; a list that had one
            // bundle package now has two, which sends the order click down the multi-package path.
            this.mOrderPricesData.getPackagePriceList().add(0, data1);
        }


        orderState = mOrderPricesData.getIsOrder();
        if (orderState == 0) {
            btnOrder.setVisibility(View.VISIBLE);
            List<OrderPricesData.ExtraAttributeListBean> extraAttributeList = mOrderPricesData.getExtraAttributeList();
            if (extraAttributeList != null) {
                for (int i = 0; i < extraAttributeList.size(); i++) {
                    OrderPricesData.ExtraAttributeListBean bean = extraAttributeList.get(i);
                    // The first extra attribute keyed free_program_number supplies tryPlayNum; a
                    // value that is not a plain integer makes Integer.parseInt throw
                    // NumberFormatException.
                    if ("free_program_number".equals(bean.getExtraKey())) {
                        tryPlayNum = Integer.parseInt(bean.getExtraValue());
                        break;
                    }
                }
            }
        } else if (orderState == 1) {
            btnOrder.setBackgroundResource(R.drawable.detail_top_ordered_btn_selector);
            btnOrder.setVisibility(View.VISIBLE);
        }

        // 表示登录回来
        if (isToLogin) {
            isToLogin = false;
            hideLoading();
            playTargetVideo();
        }
    }

    @Override
    public void initUI() {
        ReportUtil.getInstance().Click("DET", seriesCode, "", -1, -1);
        initRecyclerView(mDetailData);
        //已登录时获取播放记录
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            presenter.getPlayHistory(3, seriesCode, 1, 100);
        } else {
            if (!TextUtils.isEmpty(programCode)) {
                // A logged-out user opened on a specific episode still gets a history lookup for
                // that episode through the presenter.
                presenter.getPlayHistoryData(null, mDetailData, programCode);
            }
            hideLoading();
            initPlayer();
        }
        // The collect button stays disabled until setIsCollection or a favorite error re-enables
        // it, so it cannot be pressed before its state is known.
        btnCollect.setEnabled(false);
        //获取收藏状态
        presenter.getIsCollection(productCode);
        //获取推广位置
        presenter.getDetailPropaganda("SERIES_DETAIL_POPULARIZE");
    }

    /**
     * Shows the promotion button only when the slot has a picture URL, storing its action and
     * content code for jumpWhere.
     */
    @Override
    public void setPropagandaData(DetailPropagandaData propagandaData) {
        if (!TextUtils.isEmpty(propagandaData.getPictureUrl())) {
            propagandaAction = propagandaData.getAction();
            propagandaCode = propagandaData.getAssetContent();
            btnPropaganda.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(propagandaData.getPictureUrl())
                    .placeholder(R.drawable.bg_detail_tuiguang)
                    .error(R.drawable.bg_detail_tuiguang)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivPropaganda);
        }
    }

    @Override
    public void setPlayHistoryData(PlayRecordData.PlayHitstorysBean playHitstorysBean) {
        // Passes the history record back to the presenter together with the detail data and
        // requested episode code.
        presenter.getPlayHistoryData(playHitstorysBean, mDetailData, programCode);
    }

    /**
     * Applies the history record, if any, as the start episode and resume point, then starts the
     * player.
     */
    @Override
    public void setPlayHistory(PlayRecordData.PlayHitstorysBean playHitstorysBean) {
        hideLoading();
        if (playHitstorysBean != null) {
            // The play point string must parse as an integer, or Integer.parseInt throws.
            breakTime = Integer.parseInt(playHitstorysBean.getPlayPoint());
            currentPlayPosition = playHitstorysBean.getCoursePoint();
            // An out-of-range course point resets both the episode and the resume point; with 5
            // episodes, course point 7 becomes episode 0 from the start.
            if (currentPlayPosition < 0 || currentPlayPosition >= programList.size()) {
                currentPlayPosition = 0;
                breakTime = 0;
            }
        }
        initPlayer();
    }

    @Override
    public void setIsCollection(boolean state) {
        collectState = state;
        if (collectState) {
            btnCollect.setBackgroundResource(R.drawable.detail_top_liked_btn_selector);
        }
        btnCollect.setEnabled(true);
    }

    /**
     * Called after a collect or cancel request; it flips the local state, swaps the button
     * background and publishes the new state through AppConstant.
     */
    @Override
    public void setCollectionOrCancle(boolean isSuccess) {

        collectState = !collectState;
        if (collectState) {
            btnCollect.setBackgroundResource(R.drawable.detail_top_liked_btn_selector);
        } else {
            btnCollect.setBackgroundResource(R.drawable.detail_top_like_btn_selector);
        }
        btnCollect.setEnabled(true);
        AppConstant.isCurrentFavorite = collectState ? 1 : 0;
        // The shared refresh flag is raised only when the series was removed from favorites.
        AppConstant.isRefresh = !collectState;
    }

    @Override
    public void hideShade() {
        mVideoView.hideShade();
    }

    /**
     * Marks the series as ordered and swaps the order button to its ordered background.
     */
    @Override
    public void updateOrderState() {
        orderState = 1;
        btnOrder.setBackgroundResource(R.drawable.detail_top_ordered_btn_selector);
    }

    /**
     * Hides the recommendation title while the top and bottom masks are shown, and restores it
     * when they are hidden; the title may be null, hence the checks.
     */
    @Override
    public void showMaskLayout(boolean show) {
        if (show) {
            if (tvRecommendTitle != null) {
                tvRecommendTitle.setVisibility(View.GONE);
            }
            detailMaskTop.setVisibility(View.VISIBLE);
            detailMaskBottom.setVisibility(View.VISIBLE);
        } else {
            if (tvRecommendTitle != null) {
                tvRecommendTitle.setVisibility(View.VISIBLE);
            }
            detailMaskTop.setVisibility(View.GONE);
            detailMaskBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the current position to the PlayerClient time tick, only while the video is in a
     * playback state.
     */
    @Override
    public void CIBNReportPlayPerMin() {
        if (mVideoView.isInPlaybackState()) {
            PlayerClient.getInstance().setTimeTick(mVideoView.getCurrentPosition());
        }
    }

    @Override
    public void setFinish() {
        this.finish();
    }

    /**
     * Dispatches API failures by error name: detail and order-product failures show a popup,
     * favorite failures re-enable the collect button and a history failure starts the player
     * anyway.
     */
    @Override
    public void onError(ApiException ex) {
        String code = ex.getErrorName();
        if (AppConstant.DETAIL_REQUEST_DATA.equals(code)) {
            hideLoading();
            showErrorPop(code, ex.getErrorCode());
        } else if (AppConstant.ORDER_REQUEST_PRODUCT.equals(code)) {
            hideLoading();
            // A failed price reload after login clears the login flag so onResume does not retry
            // on every resume.
            isToLogin = false;
            showErrorPop(code, ex.getErrorCode());
        } else if (AppConstant.DETAIL_REQUEST_IS_FAVORITE.equals(code) || AppConstant.DETAIL_REQUEST_COLLECT.equals(code)) {
            btnCollect.setEnabled(true);
        } else if (AppConstant.DETAIL_REQUEST_GET_HISTORY.equals(code)) {
            hideLoading();
            initPlayer();
        }
    }

    /**
     * Reacts to global network events of type 2; on disconnect it stops playback and shows error
     * -10000 in the video view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNet(GlobalEvent event) {
        if (event.getEventType() == 2) {
            if (!AppConstant.isNetConnect) {
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                    mVideoView.showErrorTv(-10000);
                }
            }
        }
    }

    /********
     * 让上层页面 滚动到顶部
     *****/
    @Override
    public void letPageScrollToTop() {
        // Expands the app bar and the video, then puts focus on the drama list at its current
        // index, which is why focusIndex becomes 2.
        appbar.setExpanded(true);
        mVideoView.setExpanded(true, false);

        focusIndex = 2;
        recyclerViewDrama.letTargetItemFocused(detailDramaAdapter.getCurrentDramaIndex());
    }

    /**
     * Rebuilds programList and creates fresh adapters for the horizontal selections and drama
     * lists; tryPlayNum and orderState are read here, so the values known at this moment go to the
     * selections adapter.
     */
    private void initRecyclerView(DetailData data) {
        programList.clear();
        programList.addAll(data.getProgramList());
        //选集
        LinearLayoutManager selectionsLM = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        detailSelectionsAdapter = new DetailSelectionsAdapter(this, data.getProgramList(), tryPlayNum, orderState);
        recyclerViewSelections.setLayoutManager(selectionsLM);
        // Item animators are removed from both lists, so item changes are applied without
        // animation.
        recyclerViewSelections.setItemAnimator(null);
        detailSelectionsAdapter.setListener(selectionNotIfListener);
        recyclerViewSelections.setAdapter(detailSelectionsAdapter);
        //剧集
        LinearLayoutManager dramaLM = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        detailDramaAdapter = new DetailDramaAdapter(this);
        detailDramaAdapter.setTotalCount(programCount);
        detailDramaAdapter.setListener(dramaNotifListener);
        recyclerViewDrama.setLayoutManager(dramaLM);
        recyclerViewDrama.setItemAnimator(null);
        recyclerViewDrama.setAdapter(detailDramaAdapter);

    }

    /**
     * Attaches the controller and state listener, starts the current episode and scrolls both
     * lists to it when the index is in range.
     */
    private void initPlayer() {

        mVideoView.setMediaController(mMediaController);
        mVideoView.setMediaPlayStateListener(mediaPlayStateListener);

        playTargetVideo();

        if (currentPlayPosition < programList.size()) {
            recyclerViewSelections.scrollToPosition(currentPlayPosition, true);
            recyclerViewDrama.scrollToPosition(currentPlayPosition, true);
        }
    }

    /**
     * Stops the current video, closes the selection overlay and ends the open play report, then
     * either shows the order gate, loads the current episode or shows the finished state.
     */
    private void playTargetVideo() {
        mVideoView.stopPlayback();
        if (isShowBigSelection) {
            changeSelectionLayout(false);
        }

        if (isStartPlay) {
            isStartPlay = false;
            ReportUtil.getInstance().PlayEnd();
        }

        // showOrderOrShade returning true means the gate has already updated the UI, so nothing is
        // loaded.
        if (!showOrderOrShade()) {
            if (currentPlayPosition < programList.size()) {
                DetailData.ProgramListBean bean = programList.get(currentPlayPosition);
                //开始前显示当前将要播放剧集名
                mVideoView.showShade("即将播放 : " + bean.getProgramName());
                CIBNReport(bean);
                // The URL is built from the first movie entry of the episode; an episode with no
                // movies throws here.
                String playUrl = PlayUrlUtil.getPlayUrl(bean.getMovieList().get(0).getMovieUrl());
                mVideoView.setVideoPath(playUrl, bean.getProgramName());

            } else {
                mVideoView.showShade("播放完成");
                mMediaController.hide();
                mVideoView.changeVideoSize(false);
                framePlayer.setSelected(true);
                recyclerViewDrama.setVisibility(View.VISIBLE);
                currentPlayPosition = -1;
                detailSelectionsAdapter.restState();
            }
        }
    }

    /************
     * CIBN播放上报
     ********/
    public void CIBNReport(DetailData.ProgramListBean bean) {
        try {
            int servinfo = -1;
            if ("电影".equals(programType)) {
                servinfo = 10;
            } else if ("电视剧".equals(programType)) {
                servinfo = 11;
            } else if ("少儿".equals(programType)) {
                servinfo = 12;
            } else if ("综艺".equals(programType)) {
                servinfo = 13;
            } else if ("教育".equals(programType)) {
                servinfo = 14;
            }

            PlayerClientBean clientBean = new PlayerClientBean(productCode, bean.getProgramSequence(), name, 1, programType, servinfo);
            PlayerClient.getInstance().setVideoDisc(clientBean);
        } catch (Exception e) {

        }

    }

    /**
     * Focus on the more-description button sets focusIndex to -1 and focus on any other listened
     * view sets 0; it also highlights the player frame while the windowed video is focused and the
     * promotion frame with its button.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        int id = view.getId();
        if (b) {
            if (id == R.id.btn_des_more) {
                focusIndex = -1;
            } else {
                focusIndex = 0;
            }
        }

        if (id == R.id.videoView && !mVideoView.isFullPlay()) {
            framePlayer.setSelected(b);
        }
        if (id == R.id.btn_propaganda) {
            ivFram.setSelected(b);
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves the back and order guide buttons, collect, more-description, full
        // screen, order and promotion.
        switch (view.getId()) {
            case R.id.back_btn://订购 返回按钮
                backChangeVideoSize(true);
                break;
            /**************收藏按钮*******************/
            case R.id.btn_collect:
                // Collecting requires a login; without a token a toast tells the user to log in
                // from the home page's My section.
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    Toast.makeText(this, "请前往“首页—我的—立即登录”", Toast.LENGTH_SHORT).show();
                } else {
                    // Requests 0 to cancel when already collected and 1 to add; the button stays
                    // disabled until setCollectionOrCancle or onError re-enables it.
                    int state = collectState ? 0 : 1;
                    btnCollect.setEnabled(false);
                    presenter.getCollectionOrCancle(AppConstant.memberCode,
                            AppConstant.comboCode,
                            productCode,
                            mDetailData.getSeriesCode(),
                            mDetailData.getProgramType(),
                            0,
                            state,
                            AppConstant.serviceGroupCode,
                            mDetailData.getPictureurl1(),
                            mDetailData.getPictureurl3(),
                            mDetailData.getSeriesName()
                    );

                    // collectState has not flipped yet here, so the report names the action just
                    // requested.
                    ReportUtil.getInstance().Click(collectState ? "DETAIL_FAV_CANCEL" : "DETAIL_FAV_ADD"
                            , seriesCode, "", -1, -1);
                }
                break;
            /***************更多简介**************/
            case R.id.btn_des_more:
                showDesDialog();
                break;
            /***************全屏 及 全屏播放*******/
            case R.id.btn_full_play:
            case R.id.videoView:
                // Both the full-play button and the video itself switch to full screen and hide
                // the drama list.
                mVideoView.changeVideoSize(true);
                framePlayer.setSelected(false);
                recyclerViewDrama.setVisibility(View.INVISIBLE);

                // After everything finished, full screen restarts at the last episode, that is
                // size minus 1, and scrolls both lists to it.
                if (currentPlayPosition == -1) {
                    currentPlayPosition = programList.size() - 1;
                    playTargetVideo();
                    recyclerViewSelections.scrollToPosition(currentPlayPosition, true);
                    recyclerViewDrama.scrollToPosition(currentPlayPosition, true);
                } else {
                    // Otherwise the gate is re-checked so an unordered episode shows the order
                    // guide in full screen.
                    showOrderOrShade();
                }
                if (currentPlayPosition >= 0 && currentPlayPosition < programList.size()) {
                    // Reports the click with the episode code and the current position and
                    // duration divided by 1000.
                    ReportUtil.getInstance().Click("DETAIL_FULL_SCREEN"
                            , programList.get(currentPlayPosition).getProgramCode()
                            , ""
                            , mVideoView.getCurrentPosition() / 1000
                            , mVideoView.getDuration() / 1000);
                }
                if (isStartPlay) {
                    ReportUtil.getInstance().Resume(false, mVideoView.getCurrentPosition(), true);

                }
                break;
            /*****************订购**************************/
            case R.id.btn_order:
            case R.id.order_btn:
                // Saves the position so playback resumes there after returning from login or
                // ordering.
                breakTime = mVideoView.getCurrentPosition();
                //已订购不做处理
                if (orderState == 0) {
                    //未登录
                    if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                        Bundle mData = new Bundle();
                        mData.putString("formWay", "detail");
                        doAction("OPEN_LOGIN", mData);
                        // Remembered so onResume reloads prices once the user returns logged in.
                        isToLogin = true;
                        //已登录
                    } else if (mOrderPricesData != null) {
                        List<OrderPricesData.PackagePriceListBean> packagePriceList = mOrderPricesData.getPackagePriceList();
                        if (packagePriceList != null) {
                            AppConstant.orderWay = "SERIES_DET";
                            ReportUtil.getInstance().Click("ORDER", productCode, "", -1, -1);
                            Bundle bundle = new Bundle();
                            List<OrderPricesData.PackagePriceListBean> orderPackageData = mOrderPricesData.getPackagePriceList();
                            bundle.putString("seriesCode", seriesCode);
                            // More than one package opens the VIP package chooser with the whole
                            // list; exactly one package opens the order-code page when it is the
                            // single-course entry, or the price page for one bundle package.
                            if (orderPackageData.size() > 1) {
                                bundle.putSerializable("orderPackageData", (Serializable) packagePriceList);
                                bundle.putString("productCode", productCode);
                                bundle.putString("lastPage", "DET");
                                bundle.putString("title", name);
                                doAction("OPEN_ORDER_VIP", bundle);

                            } else if (orderPackageData.size() == 1) {
                                OrderPricesData.PackagePriceListBean data = packagePriceList.get(0);
                                if (packagePriceList.get(0).isSingle()) {//单点下单
                                    Bundle data2 = new Bundle();
                                    data2.putBoolean("isSingle", true);//是单点
                                    data2.putString("productName", data.getPackageName());
                                    data2.putString("code", productCode);//产品编号
                                    data2.putString("productCode", productCode);
                                    data2.putString("seriesCode", seriesCode);//节目id
                                    data2.putString("backgroundImageUrl", data.getBackgroundImage());
                                    data2.putString("prospectImageUrl", data.getProspectImage());
                                    data2.putSerializable("orderCodeData", (Serializable) data.getPricingList().get(0));//订购页面数据
                                    data2.putInt("policyType", data.getPricingList().get(0).getPolicyType());
                                    doAction("OPEN_ORDER_CODE", data2);
                                } else {
                                    bundle.putSerializable("orderPriceData", data);
                                    bundle.putString("productCode", productCode);
                                    bundle.putString("lastPage", "DET");
                                    doAction("OPEN_ORDER_PRICE", bundle);
                                }
                            }
                        }
                    }
                }
                // Pressing the guide's order button also asks the presenter to close the guide
                // after a delay, which arrives at closeGuideOrder.
                if (view.getId() == R.id.order_btn) {
                    presenter.delayCloseGuideOrder();
                }
                break;
            case R.id.btn_propaganda:
                jumpWhere(propagandaAction, propagandaCode);
                break;
        }
    }

    /**
     * Opens a promotion target; a logged-out user is sent to login first, with the target action
     * and code attached, when one of the listed account and order constants ends with the action
     * string.
     */
    public void jumpWhere(String action, String propagandaCode) {
        if ("OPEN_ORDER_ALL".endsWith(action)
                || "OPEN_ORDER_VIP".endsWith(action)
                || "OPEN_ORDER_LIST".endsWith(action)
                || "OPEN_ORDER_DETAIL".endsWith(action)

                || "OPEN_MEMBER_CENTER".endsWith(action)
                || "OPEN_MY_COURSE".endsWith(action)
                || "OPEN_DREDGE_VIP".endsWith(action)
                || "OPEN_CARD_KEY".endsWith(action)

                || "OPEN_FAVOR".endsWith(action)

                || "OPEN_COUPON".endsWith(action)

                || "OPEN_MESSAGE".endsWith(action)
                || "OPEN_PLAY_HISTORY".endsWith(action)
                || "OPEN_STUDENT_DATA".endsWith(action)) {
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                Bundle mData = new Bundle();
                mData.putString("formWay", "detailTg");
                mData.putString("code", propagandaCode);
                mData.putString("jumpAction", action);
                doAction("OPEN_LOGIN", mData);
            } else {
                Bundle mData = new Bundle();
                mData.putString("lastPage", "DET");
                mData.putString("code", propagandaCode);
                doAction(action, mData);
            }
        } else {
            // Any other action opens directly with DET as the last page and the promotion code.
            Bundle bundle = new Bundle();
            bundle.putString("lastPage", "DET");
            bundle.putString("code", propagandaCode);
            doAction(action, bundle);
        }

    }

    /**
     * Returns true, after updating the UI, when an unordered user reaches an episode at or beyond
     * tryPlayNum; past the end it shows the finished state, otherwise the order guide in full
     * screen or the paid notice shade in the window.
     */
    public boolean showOrderOrShade() {
        //未订购状态
        if (orderState == 0 && currentPlayPosition >= tryPlayNum) {
            //全部播放完毕
            if (currentPlayPosition >= programList.size()) {
                mVideoView.showShade("播放完成");
                mMediaController.hide();
                mVideoView.changeVideoSize(false);
                framePlayer.setSelected(true);
                recyclerViewDrama.setVisibility(View.VISIBLE);
                currentPlayPosition = -1;
                detailSelectionsAdapter.restState();
            } else {
                if (mVideoView.isFullPlay()) {
                    guideOrder.setVisibility(View.VISIBLE);
                    mVideoView.hideShade();
                    // Focus lands on the guide's order button so the D-pad rules in
                    // dispatchKeyEvent apply to the guide.
                    guideOrderBtn.requestFocus();
                } else {
                    mVideoView.showShade("此节目为付费节目，请订购后观看。");
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 全屏时 点击返回按钮
     */
    public void backChangeVideoSize(boolean isShowOrderLayout) {
        guideOrder.setVisibility(View.GONE);
        presenter.nextSetPlay(true);
        mMediaController.hide();
        mVideoView.changeVideoSize(false);
        framePlayer.setSelected(true);
        recyclerViewDrama.setVisibility(View.VISIBLE);
        if (isShowOrderLayout) {
            mVideoView.showShade("此节目为付费节目，请订购后观看。");
        }
    }

    /**
     * Creates the description dialog on first use with the texts known then and reuses it
     * afterwards; the video is collapsed while it shows and expanded again on dismiss.
     */
    private void showDesDialog() {
        if (desDialog == null) {
            desDialog = new DetailDesDialog(this, R.style.Dialog_Fullscreen, name, movieCountStr, movieDesStr);
            desDialog.setOnDismissListener(dialog -> mVideoView.setExpanded(true, false));
        }
        mVideoView.setExpanded(false, false);
        desDialog.show();
    }

    /**********
     * 判断 btnRight 是否聚焦
     ****/

    public boolean isBtnRightFocused() {
        boolean isFcosed = false;
        if (btnPropaganda.getVisibility() == View.VISIBLE) {
            if (btnPropaganda.isFocused() || btnDesMore.isFocused()) {
                isFcosed = true;
            }
        } else if (btnOrder.getVisibility() == View.VISIBLE) {
            if (btnOrder.isFocused() || btnDesMore.isFocused()) {
                isFcosed = true;
            }
        } else {
            if (btnCollect.isFocused() || btnDesMore.isFocused()) {
                isFcosed = true;
            }
        }
        return isFcosed;
    }

    /**
     * Focuses the rightmost visible top button, by the same priority as isBtnRightFocused.
     */
    public void setBtnRightFocused() {
        if (btnPropaganda.getVisibility() == View.VISIBLE) {
            btnPropaganda.requestFocus();
        } else if (btnOrder.getVisibility() == View.VISIBLE) {
            btnOrder.requestFocus();
        } else {
            btnCollect.requestFocus();
        }
    }

    /******
     * 处理 大选集样式
     *********/
    @Override
    public void changeSelectionLayout(boolean state) {
        // The same layout params object is edited in place and set again so the rule change is
        // applied.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerViewSelections.getLayoutParams();
        if (state) {
            mMediaController.hide();
            playerSelectionsBg.setVisibility(View.VISIBLE);

            params.addRule(RelativeLayout.ALIGN_BOTTOM, mVideoView.getId());
            params.removeRule(RelativeLayout.BELOW);

            recyclerViewSelections.setLayoutParams(params);
            recyclerViewSelections.letTargetItemFocused(detailSelectionsAdapter.getCurrentFocused());
            presenter.timerSelectionLayout(true);
        } else {
            presenter.timerSelectionLayout(false);
            playerSelectionsBg.setVisibility(View.GONE);


            params.removeRule(RelativeLayout.ALIGN_BOTTOM);
            params.addRule(RelativeLayout.BELOW, mVideoView.getId());

            recyclerViewSelections.setLayoutParams(params);
            mVideoView.requestFocus();

        }
        isShowBigSelection = state;

    }

    /******
     * 向前播放
     *************/
    @Override
    public void lastEpisodePlay() {
        if (currentPlayPosition == 0) {
            Toast.makeText(this, "已是第一集", Toast.LENGTH_SHORT).show();
        } else {
            switchDrama(-1);
        }
    }

    /******
     * 向后播放
     *************/
    @Override
    public void nextSetPlay(boolean isPlay) {
        if (isPlay) {
            if (currentPlayPosition == programList.size() - 1) {
                Toast.makeText(this, "已是最后一集", Toast.LENGTH_SHORT).show();
            } else {
                switchDrama(1);
            }
        } else {
            if (!mVideoView.isShowShade()) {
                changeSelectionLayout(true);
            }
        }

    }

    /********
     * 触发订购引导页消失动作
     ***********/
    @Override
    public void closeGuideOrder() {
        backChangeVideoSize(true);
    }

    /**
     * Shifts the current index by the offset, plays that episode and scrolls both lists to it;
     * callers check the bounds first.
     */
    public void switchDrama(int offset) {
        currentPlayPosition += offset;
        mMediaController.hide();
        playTargetVideo();

        recyclerViewSelections.scrollToPosition(currentPlayPosition, true);
        recyclerViewDrama.scrollToPosition(currentPlayPosition, true);
    }

    /********
     * dispatchKeyEvent
     ****/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            // HOME stops playback and closes the whole app.
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                }
                finishApp();
                return true;
            } else if (keyCode != KeyEvent.KEYCODE_BACK
                    && (isLoading() || detailSelectionsAdapter == null)) {
                return true;
            }

            if (mVideoView.isFullPlay()) {
                //展示 订购引导页
                if (guideOrder.getVisibility() == View.VISIBLE) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        backChangeVideoSize(true);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (guideBackBtn.isFocused()) {
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (guideOrderBtn.isFocused()) {
                            return true;
                        }
                    }
                } else {
                    //展示 全屏选集
                    if (isShowBigSelection) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            changeSelectionLayout(false);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            presenter.timerSelectionLayout(true);
                        }
                    } else {//展示 普通全屏
                        // In plain full screen, BACK returns to the window, DOWN asks the
                        // presenter to open the selection overlay and UP asks for the previous
                        // episode.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            backChangeVideoSize(false);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            presenter.nextSetPlay(false);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            presenter.lastEpisodePlay();
                        }
                    }
                }

            } else {
                //左右键
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    // Left on the video is consumed because nothing lies to its left; left from
                    // the full-play button jumps to the video.
                    if (mVideoView.isFocused()) {
                        return true;
                    } else {
                        if (btnFullPlay.isFocused()) {
                            focusIndex = 0;
                            mVideoView.requestFocus();
                            return true;
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right is consumed on the rightmost top button so focus does not leave the
                    // row.
                    if (isBtnRightFocused()) {
                        return true;
                    }
                }
                //上下键
                else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Each DOWN steps one row down through focusIndex, -1 to 0 to 1 to 2 and then
                    // 3, focusing the tracked item of the target list.
                    if (focusIndex == -1) {
                        focusIndex = 0;
                        setBtnRightFocused();
                        return true;
                    } else if (focusIndex == 0) {
                        focusIndex = 1;
                        recyclerViewSelections.letTargetItemFocused(detailSelectionsAdapter.getCurrentFocused());
                        return true;
                    } else if (focusIndex == 1) {
                        focusIndex = 2;
                        recyclerViewDrama.letTargetItemFocused(detailDramaAdapter.getCurrentDramaIndex());
                        return true;
                    } else if (focusIndex == 2) {
                        // The recommendation row is entered only when its adapter exists; the key
                        // is consumed either way.
                        if (recomAdapter != null) {
                            focusIndex = 3;
                            appbar.setExpanded(false);
                            mVideoView.setExpanded(false, false);
                            recyclerViewRecom.letTargetItemFocused(0);
                        }
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // UP from row 2 is handled here so the drama list can shrink its item and
                    // focus returns to the current selection; UP from rows 0 and 1 only updates
                    // focusIndex and falls through.
                    if (focusIndex == 0) {

                    } else if (focusIndex == 1) {
                        focusIndex = 0;
                    } else if (focusIndex == 2) {
                        focusIndex = 1;
                        detailDramaAdapter.notifyItemHalfed(); //检测剧集序号是否需要伸缩
                        recyclerViewSelections.letTargetItemFocused(detailSelectionsAdapter.getCurrentFocused());
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // BACK uploads history or finishes the page through onBackPresse.
                    onBackPresse();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * For a logged-in user with loaded detail and a valid position, uploads the play record
     * through the presenter; otherwise it finishes at once.
     */
    public void onBackPresse() {
        if (!TextUtils.isEmpty(AppConstant.hqhy_token) && mDetailData != null && currentPlayPosition >= 0) {
            AppConstant.isRefresh = true;
            long processTime = mVideoView.getCurrentPosition();
            if (currentPlayPosition == -1) {
                currentPlayPosition = programList.size() - 1;
                processTime = 0;
            }
            // Progress is the cast float of (position + 1) divided by programCount, so position 4
            // of 10 episodes gives 0.5 and not integer 0.
            float length = ((float) (currentPlayPosition + 1) / programCount);
            if (this.programList != null && currentPlayPosition >= 0 && currentPlayPosition < programList.size()) {
                presenter.uploadHistory(mDetailData.getPictureurl1(), mDetailData.getPictureurl3(), name, seriesCode, programList.get(currentPlayPosition).getProgramCode(), programList.get(currentPlayPosition).getProgramName(), productCode, processTime + "", programCount + "", currentPlayPosition, length);
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    protected void initPresenter() {
        presenter = new DetailPlayerPresenter(this, new DetailPlayerModel());
    }

    /*************************
     * onStart
     *************************/
    @Override
    protected void onStart() {
        super.onStart();
        setFnKeyCallback(new FnKeyCallback(this) {
            @Override
            public boolean dispatchFnKeyEvent(KeyEvent event) {
                return false;
            }
        });
    }

    /*************************
     * onResume
     *************************/
    @Override
    protected void onResume() {
        // Resumes only when playback has not finished; each branch reloads or replays according to
        // login and order state.
        super.onResume();
        if (currentPlayPosition > -1) {
            //登录 回来的命令字
            if (isToLogin && !TextUtils.isEmpty(AppConstant.hqhy_token)) {
                showLoading();
                presenter.getOrderPriceList(productCode, AppConstant.userCode, AppConstant.memberCode);
            } else {
                //OrderTwo
                if (AppConstant.isOrderFlagTwo && orderState == 0) {
                    updateOrderState();
                    if (programList != null) {
                        playTargetVideo();
                    }
                } else {
                    // Otherwise the episode replays only inside the free range or when there is no
                    // free range, using the breakTime saved in onPause.
                    if (currentPlayPosition < tryPlayNum || tryPlayNum == 0) {
                        //判断是否 加载成功
                        if (programList != null && programList.size() > 0) {
                            playTargetVideo();
                        }
                    }
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position so playback restarts at the same point when the page resumes.
        breakTime = mVideoView.getCurrentPosition();
        PlayerClient.getInstance().onPlayerDestroy(mVideoView.getCurrentPosition());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        // Stops the video and closes any open play report.
        mVideoView.stopPlayback();
        if (isStartPlay) {
            isStartPlay = false;
            ReportUtil.getInstance().PlayEnd();
        }
    }

    /**
     * Maps orderState to the status text sent with the play start: "未订购" not ordered, "已订购"
     * ordered, "无需订购" no order needed; any other value gives an empty string.
     */
    public String getReport() {
        String report = "";
        switch (orderState) {
            case 0://未订购
                report = "未订购";
                break;
            case 1://已订购
                report = "已订购";
                break;
            case 2://无需订购
                report = "无需订购";
                break;
        }

        return report;
    }
    /*************************
     * onDestroy
     *************************/

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if created, ends the native profile begun in initView and reports
        // the return to the last page.
        super.onDestroy();
        if (desDialog != null) {
            desDialog.dismiss();
            desDialog = null;
        }
        IjkMediaPlayer.native_profileEnd();
        if (!TextUtils.isEmpty(lastPage)) {
            ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_player;
    }

    @Override
    public void setRecommendData(List<DetailRecommendData.ListInfoBean> listInfo2) {

    }
}
