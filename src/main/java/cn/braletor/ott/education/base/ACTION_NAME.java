/*
 * An enum whose constant list is empty, so it has no values.
 */
package cn.braletor.ott.education.base;

/**
 * 点击事件的ActionName
 */
public enum ACTION_NAME {
    ;
}
