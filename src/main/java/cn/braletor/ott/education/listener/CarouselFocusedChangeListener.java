/*
 * Carousel focus callback reporting the previous and the new focused position.
 */
package cn.braletor.ott.education.listener;

/**
 * <p>
 * 类描述：轮播 焦点变化接口
 */

public interface CarouselFocusedChangeListener {

    void onChange(int oldPos, int newPos);
}
