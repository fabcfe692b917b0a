package cn.braletor.terminalsdk.dl;

import java.io.File;

/**
 * 下载结果回调
 */
public interface DownloadListener {

    void onSuccess(String url, File file);

    /**
     * @param progress 失败时已下载的百分比
     */
    void onFailed(String url, int progress);
}
