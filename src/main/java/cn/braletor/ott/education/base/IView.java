package cn.braletor.ott.education.base;

/**
 * MVP 视图层标记接口
 */
public interface IView {
}
