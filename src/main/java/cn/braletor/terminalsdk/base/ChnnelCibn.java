package cn.braletor.terminalsdk.base;

/**
 * 当前应用的包名
 */
public class ChnnelCibn {

    /**
     * @return 已初始化时为应用包名，否则为 null
     */
    public static String setPackageName() {
        return CibnBase.mContext != null ? CibnBase.mContext.getPackageName() : null;
    }
}
