package cn.braletor.ott.education.utils;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;

import com.dalnotra.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 AppConstant.sdcardPath，给出 md5 时校验（在子线程调用）
 */
public class DownloadFileUtil {

    private static volatile DownloadFileUtil instance;

    private DownloadFileUtil() {
    }

    public static DownloadFileUtil getInstance() {
        if (instance == null) {
            synchronized (DownloadFileUtil.class) {
                if (instance == null)
                    instance = new DownloadFileUtil();
            }
        }
        return instance;
    }

    /**
     * @param type 0 安装包，1 挂墙壁纸（保存为 md5.jpg），3 补丁包
     * @return 下载完成，给出 md5 时还须一致
     */
    public boolean downLoadApk(String downUrl, String md5, int type) {
        String fileName;
        if (type == 1) {
            fileName = md5 + ".jpg";
        } else if (type == 3) {
            fileName = AppConstant.downPatchPath;
        } else {
            fileName = AppConstant.downApkPath;
        }
        File file = new File(AppConstant.sdcardPath, fileName);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.connect();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return false;
            }
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int numread;
            while ((numread = is.read(buf)) > 0) {
                fos.write(buf, 0, numread);
            }
            fos.close();
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            LogUtil.e("DownloadFileUtil", "downLoadApk: " + e.toString());
            return false;
        }
        if (TextUtils.isEmpty(md5)) {
            // 调用方没有 md5（如升级页未收到 md5）时不校验
            return true;
        }
        String fileMD5 = MD5Util.getFileMD5(file);
        if (fileMD5 != null && fileMD5.equalsIgnoreCase(md5)) {
            return true;
        }
        file.delete();
        return false;
    }
}
