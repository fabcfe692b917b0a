package cn.braletor.ott.education.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.utils.IPUtil;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.terminalsdk.TerminalsSdk;
import cn.braletor.terminalsdk.base.BaseUrl;

import com.dalnotra.report.DataReport;
import com.fenrerex.deviceapi.DeviceUtils2;
import com.tencent.tinker.entry.DefaultApplicationLike;

import xcrash.XCrash;

/**
 * 应用代理（YkTinkerApp 指定）：初始化设备信息、服务地址、本地登录信息和各组件
 */
public class DalnotraApp extends DefaultApplicationLike {

    private static final String TAG = "DalnotraApp";

    public DalnotraApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                       long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application app = getApplication();
        initAppInfo(app);
        initBaseUrl();
        initUserInfo(app);
        DaoManager.getInstance().init(app);
        TerminalsSdk.getInstance().init(app, AppConstant.channelApp);
        XCrash.init(app, new XCrash.InitParameters().disableNativeCrashHandler().disableAnrCrashHandler());
    }

    private void initAppInfo(Application app) {
        AppConstant.packageName = app.getPackageName();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            AppConstant.versionName = info.versionName;
            AppConstant.versionCode = info.versionCode;
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null)
                AppConstant.comboCode = appInfo.metaData.getString("comboCode", "");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "initAppInfo: " + e.toString());
        }
        AppConstant.channelApp = DeviceUtils2.getChannel(app);
        AppConstant.macAddress = DeviceUtils2.getDeviceMac(app);
        AppConstant.phoneIP = IPUtil.getIpAddress(app);
        File dir = app.getExternalFilesDir(null);
        AppConstant.sdcardPath = (dir != null ? dir : app.getFilesDir()).getAbsolutePath();
        AppConstant.downApkPath = "edu_update.apk";
        AppConstant.downPatchPath = "edu_patch.apk";
    }

    /**
     * 服务地址：与终端 SDK、数据上报共用一个服务器设置
     */
    private void initBaseUrl() {
        String url = BaseUrl.readServerUrl();
        if (TextUtils.isEmpty(url))
            return;
        AppConstant.OMS_BASE_URL = url;
        AppConstant.CRM_BASE_URL = url;
        AppConstant.UMS_BASE_URL = url;
        AppConstant.BMS_BASE_URL = url;
        AppConstant.VOD_BASE_URL = url;
        AppConstant.REPORT_BASE_URL = url;
        AppConstant.CARD_BASE_URL = url;
        AppConstant.CARD_QRCODE_BASE_URL = url;
        AppConstant.WMS_BASE_URL = url;
        AppConstant.DING_BASE_URL = url;
        DataReport.instance().setUrl(AppConstant.REPORT_BASE_URL);
    }

    /**
     * 读取本地保存的登录信息
     */
    private void initUserInfo(Context context) {
        AppConstant.hqhy_token = YkSPUtil.getString(context, "hqhy_token");
        AppConstant.memberCode = YkSPUtil.getString(context, "memberCode");
        AppConstant.hqhy_userName = YkSPUtil.getString(context, "hqhy_userName");
        AppConstant.hqhy_userPic = YkSPUtil.getString(context, "hqhy_userPic");
        AppConstant.hqhy_way = YkSPUtil.getString(context, "hqhy_way");
        AppConstant.hqhy_exteranlId = YkSPUtil.getString(context, "hqhy_exteranlId");
        AppConstant.hqhy_userPhoneH5 = YkSPUtil.getString(context, "hqhy_userPhoneH5");
        AppConstant.userCode = YkSPUtil.getString(context, "userCode");
        AppConstant.serviceGroupCode = YkSPUtil.getString(context, "serviceGroupCode");
        AppConstant.bgName = YkSPUtil.getString(context, "wallPagerBg", "currentBg");
    }
}
