package cn.braletor.terminalsdk.bean;

import java.io.Serializable;

/**
 * ams认证结果的data部分
 */
public class AmsAuthDataBean implements Serializable {
}
