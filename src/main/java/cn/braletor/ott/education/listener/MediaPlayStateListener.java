/*
 * Video playback state callbacks; onError gets two int codes, and onResume gets a focus flag and a
 * live flag.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：视频播放接口
 */

public interface MediaPlayStateListener {

    public void onError(int code, int extra);

    public void onPrepared();

    public void onPause();

    public void onComplet();

    public void onInfo();

    public void onResume(boolean hasFocus,boolean isLive);
}
