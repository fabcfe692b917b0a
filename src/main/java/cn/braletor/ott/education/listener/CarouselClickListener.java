/*
 * Carousel callbacks, each taking a video type and a content id for program jumps.
 */
package cn.braletor.ott.education.listener;

/**
 * Description 轮播点击节目跳转
 */

public interface CarouselClickListener {

    void clickPrograme(String videoType, String contId);

    void clickCarouseOutTime(String videoType, String contId);
}
