/*
 * Result that carries a single token, set at construction and exposed read-only.
 */
package app.account.model.result;

/**
 * 获取TOKEN返回的数据类
 */
public class TokenResult extends BaseResult {

    private String token;

    public TokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
