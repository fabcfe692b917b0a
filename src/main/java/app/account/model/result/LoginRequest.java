package app.account.model.result;

/**
 * 注册、绑定、找回密码的请求数据
 */
public class LoginRequest extends BaseResult {

    private String accountName;

    private String password;

    private String code;

    public LoginRequest(String accountName, String password, String code) {
        this.accountName = accountName;
        this.password = password;
        this.code = code;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPassword() {
        return password;
    }

    public String getCode() {
        return code;
    }
}
