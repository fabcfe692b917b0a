/*
 * Keeps a list of saved accounts in encrypted device settings and answers lookups from it. Storage
 * holds a comma-separated name list under KEY_ACCOUNT_NAMES, one encrypted JSON entry per name,
 * and a current-account entry. Each goes to SettingsStore when testIsDebug() is true or
 * canUseSystemSettings() is false, and to Settings.System otherwise. Every public query first
 * calls loadAccounts, which rebuilds the shared accounts list from storage, and then scans that
 * list. saveAccount writes only to storage, so its changes show up on the next query.
 */
package app.account;

import app.account.model.result.LoginResult;
import app.device.CipherUtils;
import app.device.DeviceUtils2;
import app.device.SettingsStore;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.api.FunSdkHelper;
import com.obrilor.sdk.api.UserAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户信息管理类
 */
public enum AccountManager {

    /**
     * The single enum constant gives one process-wide instance, so every caller shares the same
     * accounts list.
     */
    INSTANCE;

    /**
     * Null until the first load that finds names; replaced by a fresh list on each such load, and
     * emptied in place when storage holds no names.
     */
    private List<AccountRecord> accounts;

    /**
     * Decryption is tried only on a non-empty value, so a missing setting comes back as null or
     * empty unchanged.
     */
    private String readAccountsSetting(Context context) {
        String settingsValue;
        if (FunSdkHelper.getInstance().testIsDebug() || !DeviceUtils2.canUseSystemSettings()) {
            settingsValue = SettingsStore.getString(context, SettingsStore.KEY_ACCOUNT_NAMES, null);
        } else {
            settingsValue = Settings.System.getString(context.getContentResolver(), SettingsStore.KEY_ACCOUNT_NAMES);
        }

        if (!TextUtils.isEmpty(settingsValue)) {
            settingsValue = CipherUtils.decrypt(settingsValue, null);
        }

        return settingsValue;
    }

    /**
     * Splits the name list on commas, then reads and decrypts each name's JSON entry; a record is
     * kept only when the entry parses to an object.
     */
    private void loadAccounts(Context context) {
        String accountNameString = readAccountsSetting(context);
        // The old list is emptied rather than replaced. An instance that never loaded keeps
        // accounts null, while one that loaded before ends up with an empty list.
        if (TextUtils.isEmpty(accountNameString)) {
            if (accounts != null) {
                accounts.clear();
            }

            return;
        }

        // Names use bare commas with no escaping, so "a,b" gives lookups under the keys "a" and
        // "b".
        String[] names = accountNameString.split(",");

        List<AccountRecord> accountRecords = new ArrayList<>();
        for (String name : names) {
            String accountJson = null;
            if (FunSdkHelper.getInstance().testIsDebug() || !DeviceUtils2.canUseSystemSettings()) {
                accountJson = SettingsStore.getString(context, name, null);
            } else {
                accountJson = Settings.System.getString(context.getContentResolver(), name);
            }

            accountJson = CipherUtils.decrypt(accountJson, null);

            // A malformed entry only prints its exception and is skipped, so one bad record does
            // not stop the others from loading.
            try {
                JSONObject data = JSONObject.parseObject(accountJson);
                if (data != null) {
                    AccountRecord record = new AccountRecord();
                    record.accountId = data.getString("accountId");
                    record.accountName = data.getString("accountName");
                    record.accountType = data.getIntValue("accountType");
                    record.token = data.getString("token");
                    // The login time comes from the "time" key; a missing numeric key reads as 0
                    // through the getXxxValue calls.
                    record.loginTime = data.getLongValue("time");

                    accountRecords.add(record);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The list is assigned only after the loop, so it is swapped in whole.
        accounts = accountRecords;
    }

    /**
     * Returns the first loaded record whose accountName equals the argument, or null if none does.
     */
    public AccountRecord findAccountByName(Context appContext, String accountName) {
        loadAccounts(appContext);

        if (this.accounts != null) {
            for (AccountRecord account : this.accounts) {
                if (TextUtils.equals(account.accountName, accountName)) {
                    return account;
                }
            }
        }

        return null;
    }

    /**
     * A match is returned as a type-2 LoginResult, which keeps the account name and drops the
     * token passed to it.
     */
    public LoginResult findAccountByUser(Context appContext, final UserAccount userAccount) {
        if (userAccount == null || TextUtils.isEmpty(userAccount.getAccountName())) {
            return null;
        }

        loadAccounts(appContext);

        if (this.accounts != null) {
            for (AccountRecord account : this.accounts) {
                if (TextUtils.equals(account.accountName, userAccount.getAccountName())) {
                    return new LoginResult(2, account.accountName, account.token, null);
                }
            }
        }

        return null;
    }

    /**
     * Returns null when accounts was never loaded, and an empty list when a loaded list has since
     * been cleared.
     */
    public List<UserAccount> getUserAccounts(Context appContext) {
        loadAccounts(appContext);

        if (accounts != null) {
            List<UserAccount> userAccounts = new ArrayList<>();
            for (AccountRecord rec : accounts) {
                // A type 0 record is exposed with a null name; every other type carries its stored
                // name.
                userAccounts.add(new UserAccount(rec.accountType, rec.accountType == 0? null : rec.accountName));
            }

            return userAccounts;
        }

        return null;
    }

    /**
     * Adds accountName to the name list if it is absent, overwrites its encrypted JSON entry and
     * marks it current. To be found again, accountInfo needs the keys loadAccounts reads, because
     * lookups match its accountName field and not the storage key.
     */
    public void saveAccount(Context appContext, String accountName, JSONObject accountInfo) {
        // 1. 添加此账户名称到账户列表
        String accountNameString;
        if (FunSdkHelper.getInstance().testIsDebug() || !DeviceUtils2.canUseSystemSettings()) {
            accountNameString = SettingsStore.getString(appContext, SettingsStore.KEY_ACCOUNT_NAMES, null);
        } else {
            accountNameString = Settings.System.getString(appContext.getContentResolver(), SettingsStore.KEY_ACCOUNT_NAMES);
        }

        if (!TextUtils.isEmpty(accountNameString)) {
            accountNameString = CipherUtils.decrypt(accountNameString, null);
        }

        String newAccountNameString = null;
        // Records whether the name list changed and must be written back.
        boolean flag = false;
        if (TextUtils.isEmpty(accountNameString)) {
            newAccountNameString = accountName;
            flag = true;
        } else if (!accountNameString.equals(accountName)
                && !accountNameString.startsWith(accountName + ",")
                && !accountNameString.endsWith("," + accountName)
                && !accountNameString.contains("," + accountName + ",")) {
            // The four checks above look for accountName as a whole comma-delimited item. With
            // "a,b" and the name "ab" none of them match, so the list becomes "a,b,ab"; the name
            // "b" matches endsWith, so nothing is appended.
            newAccountNameString = accountNameString + "," + accountName;
            flag = true;
        }

        if (flag) {
            if (FunSdkHelper.getInstance().testIsDebug() || !DeviceUtils2.canUseSystemSettings()) {
                SettingsStore.putString(appContext, SettingsStore.KEY_ACCOUNT_NAMES, CipherUtils.encrypt(newAccountNameString, null));
            } else {
                Settings.System.putString(appContext.getContentResolver(), SettingsStore.KEY_ACCOUNT_NAMES, CipherUtils.encrypt(newAccountNameString, null));
            }
        }

        // 2. 保存账户信息
        if (FunSdkHelper.getInstance().testIsDebug() || !DeviceUtils2.canUseSystemSettings()) {
            // Written on every call, replacing any JSON already stored under this name.
            SettingsStore.putString(appContext, accountName, CipherUtils.encrypt(JSON.toJSONString(accountInfo), null));
        } else {
            Settings.System.putString(appContext.getContentResolver(), accountName, CipherUtils.encrypt(JSON.toJSONString(accountInfo), null));
        }

        // 3. 保存当前账户名称
        if (FunSdkHelper.getInstance().testIsDebug() || !DeviceUtils2.canUseSystemSettings()) {
            SettingsStore.putString(appContext, SettingsStore.KEY_CURRENT_ACCOUNT, CipherUtils.encrypt(accountName, null));
        } else {
            Settings.System.putString(appContext.getContentResolver(), SettingsStore.KEY_CURRENT_ACCOUNT, CipherUtils.encrypt(accountName, null));
        }
    }

    /**
     * Returns null when no current name is stored, when that name is not in the list, or when
     * accounts was never loaded.
     */
    public UserAccount getCurrentAccount(Context appContext) {
        loadAccounts(appContext);

        if (accounts != null) {
            String currentAccountName;
            if (FunSdkHelper.getInstance().testIsDebug() || !DeviceUtils2.canUseSystemSettings()) {
                currentAccountName = SettingsStore.getString(appContext, SettingsStore.KEY_CURRENT_ACCOUNT, null);
            } else {
                currentAccountName = Settings.System.getString(appContext.getContentResolver(), SettingsStore.KEY_CURRENT_ACCOUNT);
            }

            if (!TextUtils.isEmpty(currentAccountName)) {
                currentAccountName = CipherUtils.decrypt(currentAccountName, null);
            }

            if (!TextUtils.isEmpty(currentAccountName)) {
                for (AccountRecord record : accounts) {
                    if (TextUtils.equals(currentAccountName, record.accountName)) {
                        return new UserAccount(record.accountType, record.accountType != 0 ? record.accountName : null);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Picks, among records whose type is not 0, the one with the largest loginTime. Ties keep the
     * earlier record: times 5, 9 and 9 select the first 9.
     */
    public UserAccount getLatestAccount(Context appContext) {
        loadAccounts(appContext);

        AccountRecord latestAccount = null;
        if (accounts != null) {
            long lastLoginTime = 0;
            for (AccountRecord record : accounts) {
                // Because the comparison is strict and starts at 0, a record with loginTime 0 or
                // less is never chosen.
                if (record.accountType != 0 && record.loginTime > lastLoginTime) {
                    latestAccount = record;
                    lastLoginTime = latestAccount.loginTime;
                }
            }
        }

        if (latestAccount != null) {
            return new UserAccount(latestAccount.accountType, latestAccount.accountType == 0 ? null : latestAccount.accountName);
        }

        return null;
    }

    /**
     * Plain holder that loadAccounts fills from each stored JSON entry.
     */
    public static class AccountRecord {
        public String accountName;
        public int accountType;
        public long loginTime;
        public String token;
        public String accountId;
    }
}
