/*
 * Serializable result carrying a return code, a message and a list of account entries, which
 * AccountService hands to AccountListResponse callbacks for its account-list calls. Only the list
 * has a getter; the code and message show up only in toString.
 */
package app.response;

import java.io.Serializable;
import java.util.List;

public class AccountListResponse implements Serializable {

    private int retCode;
    private String retMsg;
    private List<AccountInfo> accounts;

    public AccountListResponse(int retCode, String retMsg, List<AccountInfo> accounts) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.accounts = accounts;
    }

    public List<AccountInfo> getAccounts() {
        return accounts;
    }

    @Override
    public String toString() {
        return "LoginResponse: [" +
                "retCode=" + retCode +
                ", retMsg=" + retMsg  +
                ", data=" + accounts  +
                "]";
    }

    /**
     * Plain record for one account with public fields and no constructor or getters, so whoever
     * builds or reads it sets and reads the fields directly.
     */
    public static class AccountInfo implements Serializable {
        public String accountName;
        public String token;
        public String userId;
        public String gameLoginId;
        public String gamePwd;
    }
}
