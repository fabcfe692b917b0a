package cn.braletor.ott.education.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.listener.MediaPlayStateListener;
import cn.braletor.ott.education.listener.MediaPlayerListener;

/**
 * 详情页播放器：小窗 / 全屏播放，遮罩提示，错误提示，全屏时确定键暂停/播放、左右键快退/快进
 */
public class ZkVideoView extends FrameLayout implements MediaPlayerListener {

    //断网
    public static final int ERROR_NET = -10000;
    //左右键每次快退/快进的毫秒数
    private static final int SEEK_STEP = 10000;
    //全屏时盖住同层的其他控件
    private static final float FULL_TRANSLATION_Z = 1f;

    private ZyqsSurfaceView surfaceView;
    private TextView tvShade, tvError;
    private MediaController mMediaController;
    private MediaPlayStateListener mMediaPlayStateListener;

    private boolean isFullPlay = false;
    //小窗时的尺寸与边距
    private int smallWidth, smallHeight, smallLeftMargin, smallTopMargin, smallRightMargin, smallBottomMargin;
    private boolean parentClipToPadding = true;
    //页面收起时不播放；因收起而暂停的，展开后继续播放
    private boolean isExpanded = true;
    private boolean isPausedByCollapse = false;

    public ZkVideoView(Context context) {
        super(context);
        init(context);
    }

    public ZkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_zk_video, this);
        surfaceView = findViewById(R.id.zk_surface);
        tvShade = findViewById(R.id.zk_tv_shade);
        tvError = findViewById(R.id.zk_tv_error);

        surfaceView.setOnPreparedListener(mp -> {
            if (isExpanded) {
                surfaceView.start();
            } else {
                isPausedByCollapse = true;
            }
            if (mMediaPlayStateListener != null) {
                mMediaPlayStateListener.onPrepared();
            }
        });
        surfaceView.setOnCompletionListener(mp -> {
            hideController();
            if (mMediaPlayStateListener != null) {
                mMediaPlayStateListener.onComplet();
            }
        });
        surfaceView.setOnErrorListener((mp, what, extra) -> {
            hideController();
            showErrorTv(what);
            if (mMediaPlayStateListener != null) {
                mMediaPlayStateListener.onError(what, extra);
            }
            return true;
        });
        surfaceView.setOnInfoListener((mp, what, extra) -> {
            if (mMediaPlayStateListener != null) {
                mMediaPlayStateListener.onInfo();
            }
            return true;
        });
    }

    public void setMediaController(MediaController mediaController) {
        mMediaController = mediaController;
        mMediaController.setMediaPlayer(this);
    }

    public void setMediaPlayStateListener(MediaPlayStateListener listener) {
        mMediaPlayStateListener = listener;
    }

    public void setVideoPath(String url, String title) {
        tvError.setVisibility(View.GONE);
        isPausedByCollapse = false;
        if (mMediaController != null) {
            mMediaController.setTitle(title);
        }
        surfaceView.setVideoPath(url);
    }

    public void stopPlayback() {
        isPausedByCollapse = false;
        hideController();
        surfaceView.stopPlayback();
    }

    /**
     * 小窗 / 全屏切换：全屏时铺满整个窗口并盖住同层控件
     */
    public void changeVideoSize(boolean full) {
        if (full == isFullPlay || !(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        isFullPlay = full;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        ViewGroup parent = (ViewGroup) getParent();
        if (full) {
            smallWidth = lp.width;
            smallHeight = lp.height;
            smallLeftMargin = lp.leftMargin;
            smallTopMargin = lp.topMargin;
            smallRightMargin = lp.rightMargin;
            smallBottomMargin = lp.bottomMargin;
            int[] location = new int[2];
            getLocationInWindow(location);
            View root = getRootView();
            lp.width = root.getWidth();
            lp.height = root.getHeight();
            //边距向外扩到窗口四边，父布局才会给出整个窗口的大小
            lp.leftMargin -= location[0];
            lp.topMargin -= location[1];
            lp.rightMargin -= root.getWidth() - location[0] - getWidth();
            lp.bottomMargin -= root.getHeight() - location[1] - getHeight();
            parentClipToPadding = parent.getClipToPadding();
            parent.setClipToPadding(false);
        } else {
            lp.width = smallWidth;
            lp.height = smallHeight;
            lp.leftMargin = smallLeftMargin;
            lp.topMargin = smallTopMargin;
            lp.rightMargin = smallRightMargin;
            lp.bottomMargin = smallBottomMargin;
            parent.setClipToPadding(parentClipToPadding);
        }
        setLayoutParams(lp);
        setTranslationZ(full ? FULL_TRANSLATION_Z : 0);
        if (mMediaController != null) {
            mMediaController.setTranslationZ(full ? FULL_TRANSLATION_Z : 0);
        }
        if (full) {
            requestFocus();
        }
    }

    public boolean isFullPlay() {
        return isFullPlay;
    }

    /**
     * 页面展开 / 收起（如弹出简介）：收起时暂停，展开后继续播放
     */
    public void setExpanded(boolean expanded, boolean isFromUser) {
        isExpanded = expanded;
        if (expanded) {
            if (isPausedByCollapse) {
                isPausedByCollapse = false;
                start();
                if (mMediaPlayStateListener != null) {
                    mMediaPlayStateListener.onResume(isFromUser, false);
                }
            }
        } else if (isPlaying()) {
            pause();
            isPausedByCollapse = true;
            if (mMediaPlayStateListener != null) {
                mMediaPlayStateListener.onPause();
            }
        }
    }

    public void showShade(String text) {
        tvShade.setText(text);
        tvShade.setVisibility(View.VISIBLE);
    }

    public void hideShade() {
        tvShade.setVisibility(View.GONE);
    }

    public boolean isShowShade() {
        return tvShade.getVisibility() == View.VISIBLE;
    }

    public void showErrorTv(int code) {
        if (code == ERROR_NET) {
            tvError.setText("网络异常，请检查网络！");
        } else {
            tvError.setText("播放中出现错误 , 请重新进入播放（错误码：" + code + "）");
        }
        tvError.setVisibility(View.VISIBLE);
    }

    private void showController() {
        if (mMediaController != null && isFullPlay) {
            mMediaController.show();
        }
    }

    private void hideController() {
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFullPlay) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (isInPlaybackState()) {
                        if (isPlaying()) {
                            pause();
                            if (mMediaPlayStateListener != null) {
                                mMediaPlayStateListener.onPause();
                            }
                        } else {
                            start();
                            if (mMediaPlayStateListener != null) {
                                mMediaPlayStateListener.onResume(true, false);
                            }
                        }
                        showController();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isInPlaybackState()) {
                        int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? SEEK_STEP : -SEEK_STEP;
                        seekTo(Math.max(0, Math.min(getCurrentPosition() + step, getDuration())));
                        showController();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isFullPlay && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /*************** MediaPlayerListener：供控制栏与按键使用 ***************/

    @Override
    public void pause() {
        surfaceView.pause();
    }

    @Override
    public int getDuration() {
        return (int) surfaceView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int) surfaceView.getCurrentPosition();
    }

    @Override
    public void seekTo(long position) {
        surfaceView.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return surfaceView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return surfaceView.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return isInPlaybackState();
    }

    @Override
    public void start() {
        surfaceView.start();
    }

    @Override
    public boolean isInPlaybackState() {
        return surfaceView.isInPlaybackState();
    }
}
