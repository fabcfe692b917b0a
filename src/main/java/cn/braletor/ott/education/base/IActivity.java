package cn.braletor.ott.education.base;

/**
 * 页面公共行为
 */
public interface IActivity {

    void showLoading();

    void hideLoading();
}
