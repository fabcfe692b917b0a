package cn.braletor.terminalsdk.base.config;

import android.content.Context;
import android.view.WindowManager;

import cn.braletor.terminalsdk.base.CibnBase;

public class SystemConfig {

    /** 屏幕宽高（像素），取得屏幕信息前铺满 */
    public static int ScreenWidth = WindowManager.LayoutParams.MATCH_PARENT;
    public static int ScreenHeight = WindowManager.LayoutParams.MATCH_PARENT;

    public static Context getContext() {
        return CibnBase.mContext;
    }

    /**
     * @return SDK还没有上下文（未初始化）时为 true
     */
    public static boolean getContextIsnull() {
        return CibnBase.mContext == null;
    }

    /**
     * @return 有热加载的jar登记了消息处理入口时为 true
     */
    public static boolean isHotJar() {
        return CibnBase.getInstance().getHotJarMsgInterface() != null;
    }
}
