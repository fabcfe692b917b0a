/*
 * Serializable login result whose stored fields depend on type. Type 2 keeps only the account
 * name, type 3 keeps the name and the token, and any other type leaves both null.
 */
package app.account.model.result;

import java.io.Serializable;

/**
 * 账户信息返回的数据类
 */
public class LoginResult implements Serializable {

    int type;

    String accountName;

    String token;

    public LoginResult(int type, String id, String token, String nickName) {
        this.type = type;
        if (type == 2) {
            accountName = id;
        } else if (type == 3) {
            accountName = id;
            this.token = token;
        }
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getAccountName() {
        return accountName;
    }
}
