package cn.braletor.terminalsdk.base.lib.secret;

import android.os.Environment;

import java.io.File;

public class JarUtils {

    /**
     * @return sd卡上下发的jar（dex）的路径
     */
    public static String getName() {
        return new File(Environment.getExternalStorageDirectory(), "cibn/cibnsdk.jar").getAbsolutePath();
    }
}
