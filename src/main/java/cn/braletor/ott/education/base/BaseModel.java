package cn.braletor.ott.education.base;

/**
 * 数据层基类
 */
public class BaseModel implements IModel {
}
