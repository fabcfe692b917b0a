package cn.braletor.terminalsdk.base;

import android.content.Context;
import android.os.Build;

import cn.braletor.terminalsdk.base.jni.JNIInterface;
import cn.braletor.terminalsdk.base.utils.Lg;
import cn.braletor.terminalsdk.base.utils.SharePrefUtils;
import cn.braletor.terminalsdk.minterface.HotJarMsgInterface;

/**
 * SDK核心：保存上下文，初始化动态库并持有其句柄
 */
public class CibnBase {

    private static final String TAG = "CibnBase";
    private static volatile CibnBase instance;

    /** 动态库句柄，每个jni请求的第一个参数 */
    public static long handleId;
    public static Context mContext;
    public static String termOsVersion;

    private HotJarMsgInterface hotJarMsgInterface;

    public static CibnBase getInstance() {
        if (instance == null) {
            synchronized (CibnBase.class) {
                if (instance == null) {
                    instance = new CibnBase();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param key      应用key
     * @param name     渠道码
     * @param userType 终端类型
     */
    public void init(Context context, String key, String name, int userType) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        termOsVersion = Build.VERSION.RELEASE;
        SharePrefUtils.saveString("cibnkey1024", name);
        SharePrefUtils.saveInt("TERMTYPE", userType);
        handleId = JNIInterface.getInstance().comcaInit(key, key.getBytes().length, name, name.getBytes().length, userType);
        Lg.d(TAG, "init --> handleId = " + handleId);
    }

    public HotJarMsgInterface getHotJarMsgInterface() {
        return hotJarMsgInterface;
    }

    /**
     * 热加载的jar初始化时登记自己的消息处理入口
     */
    public void setHotJarMsgInterface(HotJarMsgInterface hotJarMsgInterface) {
        this.hotJarMsgInterface = hotJarMsgInterface;
    }
}
