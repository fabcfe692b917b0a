package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.CarouselOneNavAdapter;
import cn.braletor.ott.education.adapter.CarouselProgramAdapter;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.CarouseThreeData;
import cn.braletor.ott.education.entity.CarouseThreeNewData;
import cn.braletor.ott.education.entity.CarouselChannelData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.CarouselClickListener;
import cn.braletor.ott.education.listener.CarouselFocusedChangeListener;
import cn.braletor.ott.education.mvp.contract.CarouselContract;
import cn.braletor.ott.education.mvp.interactor.CarouselModel;
import cn.braletor.ott.education.mvp.presenter.CarouselPresenter;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.PlayUrlUtil;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.widget.media.ZyqsSurfaceView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/*
 * 轮播频道Actvity：左侧频道和节目单，按服务器时间播放当前节目
 * */

public class CarouselActivity extends BaseActivity<CarouselContract.Presenter> implements CarouselContract.View,
        CarouselFocusedChangeListener, CarouselClickListener {

    private String TAG = "CarouselActivity";
    private ZyqsSurfaceView mVideoView;
    private LinearLayout llList;
    private RecyclerView rvChannel, rvProgram;
    private TextView tvTitle, tvHint, tvShadow;

    private CarouselOneNavAdapter channelAdapter;
    private CarouselProgramAdapter programAdapter;
    private ArrayList<CarouselChannelData> channelList = new ArrayList<>();
    private List<CarouseThreeData> programList = new ArrayList<>();
    //当前播放的节目
    private int playPosition = -1;
    //节目开始后已经播放的时长（毫秒），准备好后跳到该位置
    private long seekTime = 0;

    @Override
    protected void initPresenter() {
        presenter = new CarouselPresenter(this, new CarouselModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carousel;
    }

    @Override
    protected void initView() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayerhqhyedu.so");
        mVideoView = findViewById(R.id.surfaceview);
        llList = findViewById(R.id.ll_list);
        rvChannel = findViewById(R.id.rv_channel);
        rvProgram = findViewById(R.id.rv_program);
        tvTitle = findViewById(R.id.tv_title);
        tvHint = findViewById(R.id.tv_hint);
        tvShadow = findViewById(R.id.tv_shadow);
    }

    @Override
    protected void initListener() {
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
    }

    @Override
    protected void initData() {
        channelAdapter = new CarouselOneNavAdapter();
        channelAdapter.setListener(this);
        channelAdapter.setHasFocuse(true);
        rvChannel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvChannel.setItemAnimator(null);
        rvChannel.setAdapter(channelAdapter);

        programAdapter = new CarouselProgramAdapter(this);
        programAdapter.setListener(this);
        rvProgram.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvProgram.setItemAnimator(null);
        rvProgram.setAdapter(programAdapter);

        String code = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            code = bundle.getString("code", "");
        }
        showLoading();
        presenter.getCarouselChannels(code);
    }

    @Override
    public void setCarouselChannels(ArrayList<CarouselChannelData> data) {
        hideLoading();
        channelList = data;
        if (channelList == null || channelList.size() == 0) {
            tvShadow.setText("暂无轮播频道");
            tvShadow.setVisibility(View.VISIBLE);
            return;
        }
        channelAdapter.setData(channelList);
        channelAdapter.notifyDataSetChanged();
        presenter.getRotationApiGetData(channelList.get(0).getCode());
        presenter.startHideListTimeTask();
    }

    /**
     * 频道切换
     */
    @Override
    public void onChange(int oldPos, int newPos) {
        if (newPos < channelList.size()) {
            presenter.stopListenPlayList();
            presenter.cancleHindeTimeTask();
            presenter.getRotationApiGetData(channelList.get(newPos).getCode());
        }
    }

    @Override
    public void setRotationApiGetData(CarouseThreeNewData data) {
        programList = data.getCarouseThreeDatas() != null ? data.getCarouseThreeDatas() : new ArrayList<>();
        programAdapter.setData(programList);
        programAdapter.notifyDataChanged();
        if (data.getPisiton() < 0 || data.getPisiton() >= programList.size()) {
            showNoProgram();
            return;
        }
        programAdapter.updatePlayPosition(data.getPisiton());
        rvProgram.scrollToPosition(data.getPisiton());
        playProgram(data.getPisiton(), data.getDuration());
        presenter.startListenPlayList();
    }

    private void playProgram(int position, long seek) {
        playPosition = position;
        seekTime = seek;
        CarouseThreeData program = programList.get(position);
        tvTitle.setText(program.getProgramName());
        tvShadow.setVisibility(View.GONE);
        mVideoView.stopPlayback();
        mVideoView.setVideoPath(PlayUrlUtil.getPlayUrl(program.getProgramCode()));
    }

    /**
     * 定时检查当前节目是否已经结束
     */
    @Override
    public void setCompareCurrentTime() {
        if (playPosition < 0 || playPosition >= programList.size()) {
            return;
        }
        CarouseThreeData program = programList.get(playPosition);
        long endTime = YkDateUtils.timeStrToTimeLong(program.getPlayDate(), "yyyy-MM-dd HH:mm:ss") + program.getDuration() * 1000L;
        if (AppConstant.serverTimeCarousel >= endTime) {
            presenter.stopListenPlayList();
            presenter.startHindeTimeTask(playPosition + 1 < programList.size());
        }
    }

    /**
     * 节目切换提示倒计时
     */
    @Override
    public void upHintTimeView(boolean isMin, long remainingTime, boolean isPuase) {
        if (isMin) {
            tvHint.setText(isPuase ? "即将播放下一个节目 " + remainingTime : "节目单更新中 " + remainingTime);
            tvHint.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.GONE);
            if (isPuase) {
                programAdapter.updatePlayPosition(playPosition + 1);
                playProgram(playPosition + 1, 0);
                presenter.startListenPlayList();
            } else if (channelList != null && channelAdapter.getCurrentSelectedPosition() < channelList.size()) {
                presenter.getRotationApiGetData(channelList.get(channelAdapter.getCurrentSelectedPosition()).getCode());
            }
        }
    }

    @Override
    public void hideListView() {
        llList.setVisibility(View.GONE);
    }

    private void showListView() {
        llList.setVisibility(View.VISIBLE);
        programAdapter.setHasFocuse(false);
        channelAdapter.setHasFocuse(true);
        RecyclerView.ViewHolder holder = rvChannel.findViewHolderForAdapterPosition(channelAdapter.getCurrentSelectedPosition());
        if (holder != null) {
            holder.itemView.requestFocus();
        }
        presenter.startHideListTimeTask();
    }

    @Override
    public void clickPrograme(String videoType, String contId) {
        Toast.makeText(this, "节目未开始，请稍后观看", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clickCarouseOutTime(String videoType, String contId) {
        Toast.makeText(this, "节目已结束", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        String requestName = e.getErrorName();
        if (TextUtils.equals(AppConstant.CAROUSEL_CHANNELS_REQUEST_DATA, requestName)) {
            showErrorPop(requestName, e.getErrorCode());
        } else if (TextUtils.equals(AppConstant.CAROUSEL_ROTATION_REQUEST_DATA, requestName)) {
            programAdapter.clearData();
            showNoProgram();
        }
    }

    /** 当前频道没有可播的节目：停播并提示 */
    private void showNoProgram() {
        playPosition = -1;
        mVideoView.stopPlayback();
        tvTitle.setText("");
        tvShadow.setText("当前频道暂无节目");
        tvShadow.setVisibility(View.VISIBLE);
    }

    IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            LogUtil.e(TAG, "OnPreparedListener");
            if (seekTime > 0 && seekTime < mVideoView.getDuration()) {
                mVideoView.seekTo((int) seekTime);
            }
            seekTime = 0;
            mVideoView.start();
        }
    };

    IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            LogUtil.e(TAG, "OnErrorListener:what=" + what + " extra=" + extra);
            mVideoView.stopPlayback();
            tvShadow.setText(AppConstant.isNetConnect ? "播放中出现错误 , 请重新进入播放" : "网络异常，请检查网络！");
            tvShadow.setVisibility(View.VISIBLE);
            return false;
        }
    };

    IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtil.e(TAG, "mOnCompletionListener");
            setCompareCurrentTime();
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (llList.getVisibility() != View.VISIBLE) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    showListView();
                    return true;
                }
            } else {
                presenter.startHideListTimeTask();
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    presenter.cancleHideListTimeTask();
                    hideListView();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && rvChannel.hasFocus() && programAdapter.getItemCount() > 0) {
                    channelAdapter.setHasFocuse(false);
                    programAdapter.setHasFocuse(true);
                    RecyclerView.ViewHolder holder = rvProgram.findViewHolderForAdapterPosition(programAdapter.getCurrentSelectedPosition());
                    if (holder != null) {
                        holder.itemView.requestFocus();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && rvProgram.hasFocus()) {
                    showListView();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stopListenPlayList();
        mVideoView.stopPlayback();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (channelList != null && channelAdapter.getCurrentSelectedPosition() < channelList.size()) {
            presenter.getRotationApiGetData(channelList.get(channelAdapter.getCurrentSelectedPosition()).getCode());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.release();
        IjkMediaPlayer.native_profileEnd();
    }
}
