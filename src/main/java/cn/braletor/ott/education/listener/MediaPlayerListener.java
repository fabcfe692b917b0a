/*
 * Player control surface for play, pause and seek, plus queries for duration, position, buffer
 * percentage and state. Positions are read as int, but seekTo takes a long.
 */
package cn.braletor.ott.education.listener;

/**
 * Description 播放器控制接口
 */

public interface MediaPlayerListener {
    //设置播放暂停

    public void pause();

    public int getDuration();

    public int getCurrentPosition();

    public void seekTo(long position);

    public boolean isPlaying();

    public int getBufferPercentage();

    public boolean canPause();


    public void start();

    public boolean isInPlaybackState();

}
