package cn.braletor.terminalsdk.base.config;

import android.content.Context;

import cn.braletor.terminalsdk.base.CibnBase;
import cn.braletor.terminalsdk.base.utils.DeviceUtils;

public class Constant {

    /** 一级提示窗是否已经显示过 */
    public static boolean showFirstLevel = false;
    /** 倒计时是否第一次显示 */
    public static boolean isFirst = true;

    /**
     * @return 应用版本名，未初始化时为空串
     */
    public static String getVersionName() {
        return CibnBase.mContext != null ? DeviceUtils.getVersionName(CibnBase.mContext) : "";
    }

    /**
     * @return 加载jar时dex的输出目录
     */
    public static String getFileLibsDexPath(Context context) {
        return context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
    }
}
