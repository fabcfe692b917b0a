/*
 * Process-wide entry point that turns each public call into a new task object and starts it with
 * AsyncTask.execute, passing the request model as the only argument. Results arrive only through
 * the supplied ResultCallback, which the tasks call from their background work. setContext must
 * run before any call, because task constructors read the package name from the context; the keyed
 * calls also rely on setAppKey for signing and decoding. encrypt and decrypt expose the same
 * CipherUtils routines with the stored key.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;

import app.account.Marker;
import app.account.ResultCallback;
import app.account.model.result.LoginRequest;
import app.account.model.result.LoginResult;
import app.account.model.result.OrderInfo;
import app.account.model.result.TokenResult;
import app.response.AccountListResponse;
import app.response.Common2Response;
import app.response.FunStateResponse;
import app.response.LoginResponse;
import app.response.PayQrResponse;
import app.device.CipherUtils;

public class AccountService implements Marker {

    private String appKey;
    private Context context;

    /**
     * One shared instance is created on the first getInstance call; the context and key set on it
     * apply to every task started afterwards.
     */
    private static AccountService instance;

    private AccountService() {

    }

    public static AccountService getInstance() {
        if (instance == null) {
            instance = new AccountService();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void loginFunTv(ResultCallback<LoginResponse> callback) {
        // A new task is built for every call because an AsyncTask instance can run only once. This
        // call uses no app key and passes no parameter.
        FunTvLoginTask task = new FunTvLoginTask(context, callback);
        task.execute();
    }

    public void checkAccountState(TokenResult token, ResultCallback<FunStateResponse> callback) {
        AccountCheckTask task = new AccountCheckTask(this.context,appKey,callback);
        task.execute(token);
    }

    public void fetchGateway(ResultCallback<LoginResponse> callback){
        GatewayTask task = new GatewayTask(context, callback);
        task.execute();
    }

    public void sendFunCode(TokenResult token,ResultCallback<LoginResponse> callback){
        FunCodeTask task = new FunCodeTask(context,appKey,callback);
        task.execute(token);
    }

    public void loginAccount(LoginRequest request, ResultCallback<Common2Response> callback) {
        AccountLoginTask task = new AccountLoginTask(context,appKey,callback);
        task.execute(request);
    }

    public void resetPassword(LoginResult request, ResultCallback<Common2Response> callback) {
        LoginTask task = new LoginTask(context,appKey,callback);
        task.execute(request);
    }

    public void queryAccountList(LoginRequest request, ResultCallback<AccountListResponse> callback) {
        PayGatewayListTask task = new PayGatewayListTask( context, appKey, callback);
        task.execute(request);
    }

    public void loadAccountList(LoginRequest request, ResultCallback<AccountListResponse> callback) {
        PayGatewayTask task = new PayGatewayTask( context, appKey, callback);
        task.execute(request);
    }

    public void queryPayOrder(OrderInfo orderInfo, ResultCallback<PayQrResponse> callback) {
        PayOrderTask task = new PayOrderTask(context, appKey, callback);
        task.execute(orderInfo);
    }

    public void createPayOrder(OrderInfo orderInfo, ResultCallback<PayQrResponse> callback) {
        AccountPayOrderTask task = new AccountPayOrderTask(context, appKey, callback);
        task.execute(orderInfo);
    }

    public void sendSmsCode(TokenResult token, ResultCallback<LoginResponse> callback){
        PhoneSmsTask task = new PhoneSmsTask(context,appKey,callback);
        task.execute(token);
    }

    public void registerMac(LoginRequest request, ResultCallback<Common2Response> callback){
        RegisterTask task = new RegisterTask(context,appKey,callback);
        task.execute(request);
    }

    public void transferMacToPhone(LoginRequest request, ResultCallback<Common2Response> callback){
        TransferMacToPhoneTask task = new TransferMacToPhoneTask(context,appKey,callback);
        task.execute(request);
    }

    /**
     * Null or empty input returns null without calling CipherUtils; if setAppKey was never called,
     * a null key is passed on as it is.
     */
    public String encrypt(String input) {
        return !TextUtils.isEmpty(input) ? CipherUtils.encrypt(input, appKey) : null;
    }

    public String decrypt(String input) {
        return !TextUtils.isEmpty(input) ? CipherUtils.decrypt(input, appKey) : null;
    }
}
