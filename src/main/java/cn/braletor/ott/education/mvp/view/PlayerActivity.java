/*
 * Plays one stream in a TV screen through an ijkplayer surface view. Replay and trial streams get
 * a seek bar, and live classes play without one. initData takes the address from a deep-link
 * "code" query parameter or from intent extras and logs an analytics event. It then either sets
 * the video path or shows an overlay message, and playback only starts in the prepared callback.
 * In seekable modes, D-pad keys ask the presenter for seek steps, which come back through
 * handUpdateSeekBar, and releasing the key leads to seekPlayer. The player is released in onStop
 * and reopened from playUrl in onRestart.
 */
package cn.braletor.ott.education.mvp.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.HomeRecommendData;
import cn.braletor.ott.education.mvp.contract.PlayerContract;
import cn.braletor.ott.education.mvp.interactor.PlayerModel;
import cn.braletor.ott.education.mvp.presenter.PlayerPresenter;
import cn.braletor.ott.education.utils.GlideApp;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.PlayUrlUtil;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.media.ZyqsSurfaceView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerActivity extends BaseActivity<PlayerContract.Presenter> implements PlayerContract.View {

    private String TAG = "PlayerActivity";
    private ImageView ivBackground,ivPlayState,ivBuffer;
    private TextView tvShadow,tvTitle,tvCurrentTime,tvTotalTime;
    private SeekBar mSeekBar;
    private ZyqsSurfaceView mVideoView;
    private String path = "https://v-cdn.zjol.com.cn/280443.mp4";
    private String playUrl = "";
    private String url = "";
    private String title = "";
    private LinearLayout btmContainer;
    private boolean isTvPlay = false;//true tv直播 false直播
    private boolean isShowController = false;
    /**
     * Set true in onPrepared; onDestroy reports the end of play only when this is true.
     */
    private boolean isStartPlayer=false;
    /**
     * Passed to the presenter's hide task each time a key press shows the controller.
     */
    private int delayHideTime = 5000;
    /**
     * Total length in milliseconds. It is only set in seekable modes, so it stays 0 for live play,
     * and it is the upper clamp for seek-bar progress.
     */
    private int duration = 0;
    /**
     * When true, a "code" extra is converted through PlayUrlUtil, and completion may open a jump
     * target from params.
     */
    private boolean isTryTvPlay = false;
    /**
     * The running spinner animation, non-null only while it spins; rotate uses it as a guard
     * against starting a second one.
     */
    private RotateAnimation ra;
    private String isStartLive;//2 未开始 3 已结束
    private String classId,classKey;//直播code，直播名称 用于上报
    /**
     * Serialized jump settings that supply the poster image, the jump type and the jump URL used
     * at completion.
     */
    private HomeRecommendData.RemdListBean.RemmendListBean.Params params;
    private String phone,memberCode;//上报获取 电话号，member_code

    private String seriesCode;
    private String programCode;
    /**
     * Loads the ijk native libraries once and begins native profiling before the views are looked
     * up; onStop ends profiling and onRestart begins it again.
     */
    @Override
    protected void initView() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayerhqhyedu.so");
        mVideoView = findViewById(R.id.surfaceview);
        tvShadow = findViewById(R.id.tv_shadow);
        tvTitle = findViewById(R.id.tv_title);
        btmContainer = findViewById(R.id.btm_container);
        ivPlayState = findViewById(R.id.iv_play_state);
        tvCurrentTime = findViewById(R.id.tv_current_time);
        mSeekBar = findViewById(R.id.seekbar);
        tvTotalTime = findViewById(R.id.tv_total_time);
        ivBuffer = findViewById(R.id.iv_buffer);
        ivBackground = findViewById(R.id.iv_background);
    }


    @Override
    protected void initListener() {
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnInfoListener(mOnInfoListener);

    }

    /**
     * Resolves playUrl, then either starts preparing the player or shows why nothing can play.
     */
    @Override
    protected void initData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // In deep-link mode only "code" is read and used directly as the address, so title
                // stays empty and both play flags stay false.
                playUrl = uri.getQueryParameter("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                playUrl = bundle.getString("playUrl", "");
                url = bundle.getString("code", "");
                title = bundle.getString("title", "");
                isTvPlay = bundle.getBoolean("isTvPlay", false);
                isStartLive = bundle.getString("isStartLive");
                classId = bundle.getString("classId", "");
                classKey = bundle.getString("classKey", "");
                phone = bundle.getString("phone", "");
                memberCode = bundle.getString("memberCode", "");

                seriesCode = bundle.getString("seriesCode", "");
                programCode = bundle.getString("programCode", "");
                isTryTvPlay = bundle.getBoolean("isTryTvPlay", false);
                params = (HomeRecommendData.RemdListBean.RemmendListBean.Params) bundle.getSerializable("params");

            }
        }
        // A non-empty "code" extra overrides any "playUrl" extra: trial mode converts it,
        // otherwise it is used as-is.
        if(!TextUtils.isEmpty(url)){
            if (isTryTvPlay){
                //试看
                playUrl = PlayUrlUtil.getPlayUrl(url);
            }else {
                //直播
                playUrl = url;
            }
        }
        // The analytics event is sent even when no address was found.
        HashMap<String, Object> map = new HashMap<>();
        map.put("miveName",title);
        map.put("playUrl",playUrl);
        MobclickAgent.onEventObject(this, "open_live", map);
        Log.e(TAG,"playUrl:"+playUrl);
        // With no address, isStartLive picks the message: null or empty gives the generic error,
        // "2" means not started yet and "3" means ended; any other value leaves the overlay
        // untouched.
        if (TextUtils.isEmpty(playUrl)) {
            if(TextUtils.isEmpty(isStartLive)){
                tvShadow.setText("播放中出现错误 , 请重新进入播放");
                tvShadow.setVisibility(View.VISIBLE);
            }else if("2".equals(isStartLive)){
                tvShadow.setText("未到课程开始时间，请查看课程表信息\n或关注应用主页，收看更多精彩课程!");
                tvShadow.setVisibility(View.VISIBLE);
            }else if("3".equals(isStartLive)){
                tvShadow.setText("本次课程已结束，更多精彩课程\n请关注课表信息或应用主页!");
                tvShadow.setVisibility(View.VISIBLE);
            }

        } else {
            tvTitle.setText(title);
            // Setting the path only begins preparation; mOnPreparedListener calls start.
            mVideoView.setVideoPath(playUrl);
        }
//直播上报
        if (!isTryTvPlay && !isTvPlay) {
            // Boarding is reported only for live classes, that is when neither play flag is set.
            ReportUtil.getInstance().Open("LIVE_BOARDING","");
        }
        // The poster loads up front so it is already in place if completionJump reveals it.
        setTryJumpData();
    }

    /**
     * Loads the jump poster into the background image, which stays hidden until completionJump
     * shows it for jump type "1".
     */
    public void setTryJumpData(){
        if (params != null && !TextUtils.isEmpty(params.getJumpPosterUrl())) {
            GlideApp.with(this).load(params.getJumpPosterUrl()).into(ivBackground);
        }
    }


    /**
     * Showing schedules a hide after delayTime and stops the play timer; hiding restarts the
     * timer. isShowController lets dispatchKeyEvent make the first left or right press only reveal
     * the controller.
     */
    @Override
    public void showOrHideController(boolean showFlag, long delayTime) {
        if (showFlag) {
            tvTitle.setVisibility(View.VISIBLE);
            btmContainer.setVisibility(View.VISIBLE);
            presenter.startHideControllerTask(delayTime);
            presenter.canclePlayTimer();
        } else {
            tvTitle.setVisibility(View.GONE);
            btmContainer.setVisibility(View.GONE);
            presenter.startPlayTimer();
        }
        isShowController = showFlag;
    }


    /**
     * Seekable modes read the duration and reset the seek bar before start. Every mode then
     * starts, hides the overlay and reports a play start. Seekable modes report the program and
     * series codes with the duration; live play reports playUrl joined with phone and memberCode,
     * classId, title and a duration of 0.
     */
    IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            LogUtil.e(TAG, "OnPreparedListener");
            if (isTvPlay || isTryTvPlay) {
                duration = (int) mVideoView.getDuration();
                tvTotalTime.setText(YkDateUtils.millisToString(duration));
                mSeekBar.setMax(duration);
                mSeekBar.setProgress(0);
                ivPlayState.setSelected(true);
                presenter.startPlayTimer();
            }
            mVideoView.start();
            isStartPlayer = true;
            tvShadow.setVisibility(View.GONE);
            if(isTvPlay||isTryTvPlay){
                ReportUtil.getInstance().PlayStart(programCode,seriesCode,"",mVideoView.getDuration(),true);
            }else {
                ReportUtil.getInstance().PlayStart(playUrl+"?"+phone+"&"+memberCode, classId, title, 0,true);
            }
        }
    };

    /**
     * Returns false on every path. Errors that arrive while playing, or with what equal to -38,
     * are ignored. Otherwise playback stops and the overlay shows the network message when
     * AppConstant.isNetConnect is false, else the generic error.
     */
    IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            LogUtil.e(TAG, "OnErrorListener:what=" + what + " extra=" + extra);
            if (mVideoView.isPlaying()) {
                return false;
            }
            if (what == -38) {
                return false;
            }
            mVideoView.stopPlayback();
            String hintTxt = "播放中出现错误 , 请重新进入播放";
            if (!AppConstant.isNetConnect) {
                hintTxt = "网络异常，请检查网络！";
            }
            tvShadow.setText(hintTxt);
            tvShadow.setVisibility(View.VISIBLE);
            return false;
        }
    };

    /**
     * When offline, the network message is shown and the jump is skipped. In every case the end is
     * reported, the timer is cancelled, the overlay is shown and playback stops.
     */
    IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtil.e(TAG, "mOnCompletionListener");
            if(!AppConstant.isNetConnect){
                tvShadow.setText("网络异常，请检查网络！");
            }else {
                tvShadow.setText("播放完成");
                completionJump();
            }

            ReportUtil.getInstance().PlayEnd();
            presenter.canclePlayTimer();
            tvShadow.setVisibility(View.VISIBLE);
            mVideoView.stopPlayback();
        }
    };

    IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                // 701 and 702 are the buffering start and end info codes, as in Android's
                // MediaPlayer; they toggle the spinner.
                case 701:
                    showBufferLoading();
                    break;
                case 702:
                    hideBufferLoading();
                    break;
            }
            return false;
        }
    };

    /**
     * Acts only in trial mode with params present. Type "1" reveals the poster and keeps the
     * screen open. Type "2" opens the H5 page at the jump URL and finishes. Any other type opens
     * the VIP page, going through login first when there is no token (with "OPEN_DREDGE_VIP" as
     * the follow-up action), and then finishes.
     */
    public void completionJump(){
        if(isTryTvPlay){
            if(params!=null){
                if ("1".equals(params.getJumpType())) {//背景图
                    ivBackground.setVisibility(View.VISIBLE);
                } else if ("2".equals(params.getJumpType())) {//H5
                    Bundle bundle = new Bundle();
                    bundle.putString("code",params.getJumpUrl());
                    doAction("OPEN_H5",bundle);
                    finish();
                } else {
                    if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("formWay", "h5");
                        bundle.putString("jumpAction", "OPEN_DREDGE_VIP");
                        doAction("OPEN_LOGIN",bundle);
                    } else {
                        doAction("OPEN_DREDGE_VIP",new Bundle());
                    }
                    finish();
                }
            }
        }
    }

    /**
     * The visibility check keeps repeated 701 events from restarting the spinner.
     */
    public void  showBufferLoading(){
        if(ivBuffer.getVisibility()!= View.VISIBLE){
            ivBuffer.setVisibility(View.VISIBLE);
            rotate(ivBuffer);
        }
    }

    /**
     * Nulling ra lets the next rotate create a fresh animation; this also runs when nothing spins,
     * as in onStop.
     */
    public void  hideBufferLoading(){
        if (ra != null) {
            ra.cancel();
            ra = null;
        }
        ivBuffer.clearAnimation();
        ivBuffer.setVisibility(View.GONE);
    }

    /**
     * Returns at once if a spinner already exists. Each turn about the image centre takes 1100 ms,
     * and 60000 repeats last roughly 66000 seconds.
     */
    private void rotate(View view) {
        if (ra != null) {
            return;
        }
        ivBuffer.clearAnimation();
        ra = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        //每次转动1100ms
        ra.setDuration(1100);
        ra.setRepeatCount(60000);
        ra.setFillAfter(true);
        ra.setInterpolator(new LinearInterpolator());
        view.startAnimation(ra);
    }
    /**
     * Only seekable modes in a playback state handle keys here; every other key and mode falls
     * through to super. Left and right show the controller on the first press, and later presses
     * ask the presenter for a backward or forward step. Center or Enter toggles pause, reporting
     * the position to ReportUtil.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isTvPlay||isTryTvPlay) {
            int code = event.getKeyCode();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mVideoView.isInPlaybackState()) {
                    if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (isShowController) {
                            presenter.calculateTargetSpeed(false);
                        } else {
                            showOrHideController(true, delayHideTime);
                        }
                        return true;
                    } else if (code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (isShowController) {
                            presenter.calculateTargetSpeed(true);
                        } else {
                            showOrHideController(true, delayHideTime);
                        }
                        return true;
                    } else if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                        if (mVideoView.isPlaying()) {
                            ReportUtil.getInstance().Pause(true, mVideoView.getCurrentPosition());
                            mVideoView.pause();
                            ivPlayState.setSelected(false);
                            showOrHideController(true, delayHideTime);
                            // Showing the controller scheduled a hide, so it is cancelled here to
                            // keep the controller on screen while paused.
                            presenter.cancleHideControllerTask();
                        } else {
                            ReportUtil.getInstance().Resume(true, mVideoView.getCurrentPosition(),false);
                            mVideoView.start();
                            ivPlayState.setSelected(true);
                            showOrHideController(true, delayHideTime);
                        }
                        return true;
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if ((code == KeyEvent.KEYCODE_DPAD_RIGHT || code == KeyEvent.KEYCODE_DPAD_LEFT)
                        && mVideoView.isInPlaybackState()) {
                    // Releasing left or right commits the accumulated seek through the presenter.
                    presenter.handSeekPlayer();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void initPresenter() {
        presenter = new PlayerPresenter(this, new PlayerModel());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    /**
     * Stops the spinner, stops and releases the player and ends profiling; onRestart reopens from
     * playUrl.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideBufferLoading();
        mVideoView.stopPlayback();
        mVideoView.release();
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-preparing from playUrl makes onPrepared run again, which starts play and reports
        // another start.
        IjkMediaPlayer.native_profileBegin("libijkplayerhqhyedu.so");
        if (!TextUtils.isEmpty(playUrl)) {
            mVideoView.setVideoPath(playUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isStartPlayer){
            ReportUtil.getInstance().PlayEnd();
        }
        // Stops any pending hide task from reaching the view after destruction.
        presenter.cancleHideControllerTask();
    }

    /**
     * Moves only the bar and time label, clamped to [0, duration]; the player seeks later in
     * seekPlayer. For example, progress 58000 plus step 5000 with duration 60000 gives 60000.
     */
    @Override
    public void handUpdateSeekBar(int targetSpeed) {
        Log.e(TAG, "handUpdateSeekBar : " + targetSpeed);
        if (mVideoView.isInPlaybackState()) {
            int targetProgress = mSeekBar.getProgress() + targetSpeed;
            if (targetProgress > duration) {
                targetProgress = duration;
            } else if (targetProgress < 0) {
                targetProgress = 0;
            }
            mSeekBar.setProgress(targetProgress);
            tvCurrentTime.setText(YkDateUtils.millisToString(targetProgress));
        }

    }

    /**
     * The bar gets the raw position, while the label is clamped to [0, duration], so a position
     * past the end still shows the total time.
     */
    @Override
    public void updateSeekBar() {
        if (mVideoView.isInPlaybackState()) {
            int currentProgress = (int) mVideoView.getCurrentPosition();
            mSeekBar.setProgress(currentProgress);
            int showTime = 0;
            if (currentProgress > duration) {
                showTime = duration;
            } else if (currentProgress < 0) {
                showTime = 0;
            } else {
                showTime = currentProgress;
            }
            tvCurrentTime.setText(YkDateUtils.millisToString(showTime));
        }
    }



    /**
     * At or past the end, it seeks one second before the end and leaves the controller alone; for
     * example, duration 60000 gives a seek to 59000. Progress 0 or below seeks to 100 ms.
     * Otherwise it seeks to the bar's value and reshows the controller, restarting its hide
     * countdown.
     */
    @Override
    public void seekPlayer() {
        int currentProgress = mSeekBar.getProgress();
        boolean isStartPlay = true;
        Log.e(TAG, "currentProgress : " + currentProgress);
        if (currentProgress < 0) {
            currentProgress = 0;
        }
        if (currentProgress >= duration) {
            isStartPlay = false;
            currentProgress = duration - 1000;
            mVideoView.seekTo(currentProgress);
        } else {
            if (currentProgress <= 0) {
                currentProgress = 100;
            }
            mVideoView.seekTo(currentProgress);
        }
        if (isStartPlay) {
            showOrHideController(true, delayHideTime);
        }
    }


}
