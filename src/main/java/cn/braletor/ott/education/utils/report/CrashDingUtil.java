/*
 * Reports the first crash record left by the xCrash TombstoneManager. sendDing parses that
 * tombstone into JSON, picks the stack text according to the crash type, and hands it to
 * ReportUtil.error, uploadError and reportErrorToOMS. uploadError adds device, version and account
 * fields from AppConstant and posts the result through the dingDing endpoint. On that path the
 * tombstones are deleted only when the upload succeeds, so a failed upload leaves them for the
 * next sendDing call. The single instance comes from getInstance, which uses double-checked
 * locking on a volatile field.
 */
package cn.braletor.ott.education.utils.report;

import android.content.Context;
import android.os.Build;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.http.manager.Observer;
import cn.braletor.ott.education.utils.YkDateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import xcrash.TombstoneManager;
import xcrash.TombstoneParser;

/**
 * 报错工具类
 */

public class CrashDingUtil {
    /**
     * volatile stops another thread from seeing a partly constructed instance through the
     * unsynchronized first check in getInstance.
     */
    private volatile static CrashDingUtil mCrashDingUtil;
    private String TAG = "CrashDingUtil";
    /**
     * When false, sendDing returns before reading or deleting any tombstone.
     */
    private boolean isUp = true;

    public static CrashDingUtil getInstance() {
        if (mCrashDingUtil == null) {
            synchronized (CrashDingUtil.class) {
                if (mCrashDingUtil == null) {
                    mCrashDingUtil = new CrashDingUtil();
                }
            }
        }
        return mCrashDingUtil;
    }

    /**
     * isOnAnr decides whether AppConstant.lastRequestUrl is attached to the ReportUtil error
     * entry; otherwise an empty URL is passed.
     */
    public void sendDing(Context mContext, boolean isOnAnr) {
        if (!isUp) return;
        File[] files = TombstoneManager.getAllTombstones();
        if (files == null) return;

        if (files != null) {
            if (files != null && files.length > 0) {
                // Only the first file's name is checked. If it contains none of anr, java or
                // native, every tombstone is deleted and nothing is reported.
                if (!files[0].getName().contains("anr") && !files[0].getName().contains("java") && !files[0].getName().contains("native")) {
                    TombstoneManager.clearAllTombstones();
                    return;
                }
            } else {
                return;
            }

            try {
                // only the first tombstone is reported
                String crashInfo = new JSONObject(TombstoneParser.parse(mContext.getFilesDir() + "/tombstones/" + files[0].getName(), null)).toString();
                // getString throws JSONException when a key is missing, which ends in the catch
                // below and deletes all tombstones.
                JSONObject currentCrashObj = new JSONObject(crashInfo);

                // The crash type picks which keys are read. For anr the code reads other threads.
                // For native it reads backtrace plus the optional java stacktrace. For any other
                // value it reads java stacktrace.
                String type = currentCrashObj.getString("Crash type");

                if ("anr".equals(type)) {
                    String errorANRStr = currentCrashObj.getString("other threads");
                    String errorStr = errorANRStr;
                    // Cuts the ANR dump just after the first NativeStart.main; 16 is the length of
                    // that marker, so the marker is kept and the text after it is dropped.
                    if (errorANRStr != null && errorANRStr.contains("NativeStart.main")) {
                        errorStr = errorANRStr.substring(0, errorANRStr.indexOf("NativeStart.main") + 16);
                    }
                    ReportUtil.getInstance().error(isOnAnr ? AppConstant.lastRequestUrl : "", errorStr);
                    uploadError(errorStr, type);
                    reportErrorToOMS(currentCrashObj);
                } else if ("native".equals(type)) {
                    String errorJavaStr = currentCrashObj.getString("backtrace");
                    // optString returns an empty string when java stacktrace is absent, so a
                    // purely native crash reports its backtrace alone.
                    String crashBackTrace = currentCrashObj.optString("java stacktrace");
                    ReportUtil.getInstance().error(isOnAnr ? AppConstant.lastRequestUrl : "", errorJavaStr + crashBackTrace);
                    uploadError(errorJavaStr + crashBackTrace, type);
                    reportErrorToOMS(currentCrashObj);
                } else {
                    String errorJavaStr = currentCrashObj.getString("java stacktrace");
                    ReportUtil.getInstance().error(isOnAnr ? AppConstant.lastRequestUrl : "", errorJavaStr);
                    uploadError(errorJavaStr, type);
                    reportErrorToOMS(currentCrashObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                TombstoneManager.clearAllTombstones();
            } catch (IOException e) {
                e.printStackTrace();
                TombstoneManager.clearAllTombstones();
            }
        }
    }

    /**
     * The header in brackets lists channel, version name with patch and code, MAC, member and user
     * codes, OS release and model, combo code and the server time. Padding spaces and the message
     * follow it.
     */
    public void uploadError(String message, String errorType) {
        String title = "【channel:" + AppConstant.channelApp
                + "，versionName:" + AppConstant.versionName + "_" + AppConstant.recentlyPatchVersion + "，versionCode:" + AppConstant.versionCode
                + "，mac:" + AppConstant.macAddress + "，memberCode:" + AppConstant.memberCode + "，userCode:" + AppConstant.userCode
                + "，Product Model:" + Build.VERSION.RELEASE + "_" + Build.MODEL + "，comboCode:" + AppConstant.comboCode +
                "，异常时间：" + YkDateUtils.getLongDate(AppConstant.serverTime) +
                "】                                                                                       " + message;

        // The whole header and message pass through jsonString, and the result is sent as a text
        // body prefixed by the channel and error type.
        RequestBody body = RequestBody.create(MediaType.parse("application/text"), AppConstant.channelApp + "渠道:【" + errorType + "】异常报警：" + jsonString(title));
        // The request runs on the io scheduler and delivers its result on the main thread. onFail
        // is empty, so a failed upload leaves the tombstones on disk.
        RemoteDataSource.getInstance().Apiservice().dingDing(body).map(new ServerResultFunc<String>()).onErrorResumeNext(new HttpResultFunc<>()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new cn.braletor.ott.education.http.manager.Observer<String>() {
            @Override
            public void onSuccess(String bean) {
                // Deletes every tombstone, not just the one reported.
                TombstoneManager.clearAllTombstones();
            }

            @Override
            public void onFail(ApiException ex) {

            }
        });
    }

    // replaces quotes inside JSON string values with typographic quotes
    private String jsonString(String ss) {
        // Finds each colon followed by a quote and walks forward from there. Each later quote not
        // followed by a comma or closing brace becomes ”, and the walk stops at the first quote
        // that is. For example, in :"a"b", the quote after a is replaced and the quote before the
        // comma ends the walk. Loops stop at length - 1, so a quote in the last position is never
        // changed.
        char[] chars = ss.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length - 1; i++) {
            if (chars[i] == ':' && chars[i + 1] == '"') {
                for (int j = i + 2; j < length - 1; j++) {
                    if (chars[j] == '"') {
                        if (chars[j + 1] == ',' || chars[j + 1] == '}') {
                            if (chars[j + 1] == ',' || chars[j + 1] == '}') {
                                break;
                            }
                        } else {
                            chars[j] = '”';
                        }
                    }
                }
            }
        }
        return new String(chars);
    }

    /**
     * Sends the whole parsed crash JSON, not just the stack text, as a UTF-8 body to apkLog along
     * with MAC, user code, combo code and extra information. Both callbacks are empty, so the
     * outcome leaves the tombstones untouched.
     */
    public void reportErrorToOMS(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/text;charset=utf-8"), jsonObject.toString());
        RemoteDataSource.getInstance().Apiservice().apkLog(AppConstant.macAddress, AppConstant.userCode, AppConstant.comboCode, AppConstant.extraInformation, body).map(new ServerResultFunc<String>()).onErrorResumeNext(new HttpResultFunc<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new cn.braletor.ott.education.http.manager.Observer<String>() {
                    @Override
                    public void onFail(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String bean) {

                    }
                });
    }
}
