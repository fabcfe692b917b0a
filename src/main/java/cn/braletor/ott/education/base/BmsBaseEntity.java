package cn.braletor.ott.education.base;

/**
 * BMS/CRM 接口返回的外层结构：retCode 为 "00000000" 时成功，数据在 data 中；失败时 retMsg 为提示
 */
public class BmsBaseEntity<T> {

    public String retCode;
    public String retMsg;
    public T data;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public T getData() {
        return data;
    }
}
