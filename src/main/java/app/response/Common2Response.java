/*
 * Immutable Serializable value holding a user name, a numeric user type and game login
 * credentials, which is passed to callbacks after login, registration or transfer calls.
 */
package app.response;

import java.io.Serializable;

public class Common2Response implements Serializable {

    private String funUserName;
    private int funUserType;

    private String gameLoginId;
    private String gamePwd;

    /**
     * Each field is assigned once here and read only through a getter, so the object never changes
     * after it is built. AccountLoginTask passes type 1, and a user name that is null when the
     * request had no account name.
     */
    public Common2Response(String funUserName, int funUserType, String gameLoginId, String gamePwd) {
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

    public String getGamePwd() {
        return gamePwd;
    }

    @Override
    public String toString() {
        return "Common2Response: [" +
                "funUserName=" + funUserName +
                ", funUserType=" + funUserType  +
                ", gameLoginId=" + gameLoginId  +
                ", gamePwd=" + gamePwd  +
                "]";
    }
}
