/*
 * Caches one account id and token in memory. They are loaded lazily from a content provider and,
 * when that gives nothing usable, from a JSON string in SettingsStore. The getters load only while
 * their cached value is empty; once set, values are served from memory until saveAccount replaces
 * them. ensureLogin starts a login with no callback when no id can be found.
 */
package app.account;

import app.task.AccountService;
import app.device.SettingsStore;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * 账户信息管理类
 */
public enum MacUserManager {

    INSTANCE;

    private String accountId;
    private String accountToken;

    private void loadAccount(Context context) {
        Cursor cursor = null;
        try {
            // Only the first row's two columns are read. A query failure is printed, and loading
            // falls through to the stored copy.
            cursor = context.getContentResolver().query(AppConfig.accountUri, new String[]{"obrilor_userid", "obrilor_token"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                accountId = cursor.getString(0);
                accountToken = cursor.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // If either value is missing, both are taken from the stored JSON; an absent key there
        // overwrites a value from the provider with null.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(accountToken)) {
            String macUser = SettingsStore.getString(context, SettingsStore.KEY_MAC_USER, null);
            // Logs only whether the value exists, never its contents.
            Log.i("MacUserManager", "macUser: " + (TextUtils.isEmpty(macUser) ? "empty" : "present"));
            if (!TextUtils.isEmpty(macUser)) {
                JSONObject json = JSONObject.parseObject(macUser);
                accountId = json.getString("macAccountId");
                accountToken = json.getString("macAccountToken");
            }
        }
    }

    public void ensureLogin(Context context) {
        if (TextUtils.isEmpty(getAccountId(context))) {
            AccountService.getInstance().loginFunTv((ResultCallback) null);
        }
    }

    public void saveAccount(Context context, String accountId, String accountToken) {
        // An empty id or token leaves both the cache and storage unchanged.
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountToken)) {
            this.accountId = accountId;
            this.accountToken = accountToken;

            JSONObject data = new JSONObject();
            data.put("macAccountId", accountId);
            data.put("macAccountToken", accountToken);
            // Uses the same keys loadAccount reads back.
            SettingsStore.putString(context, SettingsStore.KEY_MAC_USER, data.toJSONString());
        }
    }

    public String getAccountId(Context context) {
        if (TextUtils.isEmpty(this.accountId)) {
            loadAccount(context);
        }
        return this.accountId;
    }

    public String getAccountToken(Context context) {
        if (TextUtils.isEmpty(this.accountToken)) {
            loadAccount(context);
        }

        return this.accountToken;
    }
}
