package cn.braletor.ott.education.utils;

import android.app.Activity;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.event.OutLoginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 退出登录：清空内存与本地保存的会员信息，回到游客状态
 */
public class InitDataUtil {

    public static void clearData(Activity activity) {
        AppConstant.hqhy_token = "";
        AppConstant.memberCode = "";
        AppConstant.hqhy_exteranlId = "";
        AppConstant.hqhy_way = "";
        AppConstant.hqhy_userName = "";
        AppConstant.hqhy_userPic = "";
        AppConstant.hqhy_userPhoneH5 = "";
        AppConstant.isOrderFlag = false;

        YkSPUtil.put(activity, "memberCode", "");
        YkSPUtil.put(activity, "hqhy_token", "");
        YkSPUtil.put(activity, "hqhy_exteranlId", "");
        YkSPUtil.put(activity, "hqhy_way", "");
        YkSPUtil.put(activity, "hqhy_userName", "");
        YkSPUtil.put(activity, "hqhy_userPic", "");
        YkSPUtil.put(activity, "hqhy_userPhoneH5", "");

        EventBus.getDefault().post(new OutLoginEvent(true));
    }
}
