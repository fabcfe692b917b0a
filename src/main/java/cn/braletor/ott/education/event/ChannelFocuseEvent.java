/*
 * Holds a row number and a focused position, set only through the constructor.
 */
package cn.braletor.ott.education.event;

/**
 * 轮播列表焦点位置
 */
public class ChannelFocuseEvent {
    private int row;
    private int foucusedPosition;

    public ChannelFocuseEvent(int row, int foucusedPosition) {
        this.row = row;
        this.foucusedPosition = foucusedPosition;
    }
}
