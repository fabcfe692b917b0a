package cn.braletor.terminalsdk.base.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MeFileUtils {

    /**
     * 把assets里的文件复制到 out
     *
     * @return 成功为 true
     */
    public static boolean assetToFile(Context context, String asset, File out) {
        try (InputStream in = context.getAssets().open(asset);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            Lg.e("MeFileUtils", "assetToFile " + asset + " failed: " + e);
            return false;
        }
    }
}
