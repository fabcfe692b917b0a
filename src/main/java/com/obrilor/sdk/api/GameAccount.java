/*
 * Serializable value object handed to IFunLoginCallback.onLoginSuccess, built from the fields of a
 * successful funLogin response; the four fields are set once in the constructor and only read
 * afterwards.
 */
package com.obrilor.sdk.api;

import java.io.Serializable;

public class GameAccount implements Serializable {
    private static final long serialVersionUID = -8998908956636234168L;

    private String funUserName;
    private int funUserType;
    private String gameLoginId;
    private String gamePwd;

    public GameAccount(String funUserName, int funUserType, String gameLoginId, String gamePwd) {
        this.funUserName = funUserName;
        this.funUserType = funUserType;
        this.gameLoginId = gameLoginId;
        this.gamePwd = gamePwd;
    }

    public String getFunUserName() {
        return funUserName;
    }

    public int getFunUserType() {
        return funUserType;
    }

    public String getGameLoginId() {
        return gameLoginId;
    }

    /**
     * Returns the gamePwd field; the getter name differs from the field name.
     */
    public String getGameLoginPwd() {
        return gamePwd;
    }

    /**
     * Lists all four fields in declaration order inside brackets.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GameAccount: ");
        builder.append("[funUserName=").append(funUserName);
        builder.append(", funUserType=").append(funUserType);
        builder.append(", gameLoginId=").append(gameLoginId);
        builder.append(", gamePwd=").append(gamePwd);
        builder.append("]");
        return builder.toString();
    }
}
