/*
 * Pairs an account type with a name, as returned by AccountManager and passed into funUserLogin.
 * FunSdkHelper branches on the type constants: a stored TYPE_MAC account leads visitor login to
 * log in by MAC, and only TYPE_PHONE allows automatic login.
 */
package com.obrilor.sdk.api;

public class UserAccount {

    public static final int TYPE_MAC = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_WEIXIN = 4;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_QRCODE = 2;

    protected int type;
    protected String accountName;

    public UserAccount(int type, String accountName) {
        this.type = type;
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getType() {
        return type;
    }
}
