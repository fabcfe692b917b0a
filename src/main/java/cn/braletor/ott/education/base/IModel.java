package cn.braletor.ott.education.base;

/**
 * MVP 数据层标记接口
 */
public interface IModel {
}
