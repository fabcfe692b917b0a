package cn.braletor.ott.education.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.MediaPlayerListener;
import cn.braletor.ott.education.utils.YkDateUtils;

/**
 * 全屏播放控制栏：标题、暂停状态、播放进度，播放中无操作 5 秒后隐藏
 */
public class MediaController extends FrameLayout {

    private static final int SHOW_TIMEOUT = 5000;
    private static final int PROGRESS_INTERVAL = 1000;

    private TextView tvTitle, tvState, tvCurrentTime, tvTotalTime;
    private ProgressBar pbProgress;
    private MediaPlayerListener mPlayer;

    private final Runnable mFadeOut = this::hide;

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MediaController(Context context) {
        super(context);
        init(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_media_controller, this);
        tvTitle = findViewById(R.id.tv_media_title);
        tvState = findViewById(R.id.tv_media_state);
        tvCurrentTime = findViewById(R.id.tv_media_current_time);
        tvTotalTime = findViewById(R.id.tv_media_total_time);
        pbProgress = findViewById(R.id.pb_media_progress);
        setVisibility(View.GONE);
    }

    public void setMediaPlayer(MediaPlayerListener player) {
        mPlayer = player;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 显示控制栏；暂停时一直显示，播放中 5 秒后隐藏
     */
    public void show() {
        setVisibility(View.VISIBLE);
        removeCallbacks(mShowProgress);
        post(mShowProgress);
        removeCallbacks(mFadeOut);
        if (mPlayer != null && mPlayer.isPlaying()) {
            postDelayed(mFadeOut, SHOW_TIMEOUT);
        }
    }

    public void hide() {
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
        setVisibility(View.GONE);
    }

    private void updateProgress() {
        if (mPlayer == null || !mPlayer.isInPlaybackState()) {
            return;
        }
        int duration = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        pbProgress.setMax(Math.max(duration, 0));
        pbProgress.setProgress(position);
        pbProgress.setSecondaryProgress((int) ((long) duration * mPlayer.getBufferPercentage() / 100));
        tvCurrentTime.setText(YkDateUtils.millisToString(position));
        tvTotalTime.setText(YkDateUtils.millisToString(duration));
        tvState.setVisibility(mPlayer.isPlaying() ? View.GONE : View.VISIBLE);
    }
}
