/*
 * Runs an upgrade screen that, depending on the "type" extra, either downloads a full APK on a
 * background thread and hands it to the system installer, or downloads a patch on an RxJava io
 * thread and passes it to Tinker. Both paths report back by posting message codes to mHandler,
 * which runs on the main thread and switches between the progress and error panels; worker code
 * never touches views directly. EventBus subscribers feed in network speed, network-state changes
 * and the patch result, and onDestroy unregisters the bus and disposes the patch download.
 * errorNamecode, set in initData, prefixes the codes shown by the handler's error cases.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.event.GlobalEvent;
import cn.braletor.ott.education.event.IsFixSuccessEvent;
import cn.braletor.ott.education.event.NetSpeedEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;
import cn.braletor.ott.education.mvp.interactor.CommonH5Model;
import cn.braletor.ott.education.mvp.presenter.CommonH5Presenter;
import cn.braletor.ott.education.utils.DownloadFileUtil;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeActivity extends BaseActivity<CommonH5Contract.Presenter> implements CommonH5Contract.View, View.OnClickListener {
    private String TAG = "UpgradeActivity";
    /**
     * Message codes handled by mHandler; worker threads post these instead of updating views,
     * because only the main thread may touch them.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int INSTALL_ERROR = 3;
    private static final int DOWNLOAD_ERROR = 4;
    private static final int MD5_ERROR = 5;
    private static final int TINKER_SUCCESS = 6;
    private static final int TINKER_DOWNLOAD_AND_FIX = 7;
    /**
     * Checked after each chunk is written; the download loop also stops when read returns no more
     * data.
     */
    private boolean cancelUpdate = false;

    /**
     * Last speed text received from NetSpeedEvent, shown in sizeTxt.
     */
    String currentNetSpeed = "0K/s";
    /**
     * Shared with downloadApkThread: length is the response Content-Length and progress the
     * percentage derived from it, read by the DOWNLOAD case on the main thread.
     */
    private int progress, length;
    /**
     * Makes setShow show its network error only once, however many network events arrive.
     */
    private boolean isInto = false;
    /**
     * Set when DOWNLOAD_FINISH is handled without an earlier error; after that, network-state
     * changes no longer switch to the error panel.
     */
    private boolean isDownOver = false;
    private String downUrl = "";
    private String md5 = "";
    /**
     * Bytes read so far by downloadApkThread.
     */
    private int count;
    private File file;
    /**
     * Set just before the installer is launched; onResume uses it to treat a return to this screen
     * as a failed install.
     */
    private boolean isInstall = false;//是否安装
    /**
     * Set by DOWNLOAD_ERROR and MD5_ERROR; a later DOWNLOAD_FINISH is then ignored, so a failed
     * download never reaches the installer or Tinker.
     */
    private boolean isError = false;
    /**
     * "300" for the APK path, "400" for the patch path; a three-digit suffix is appended when an
     * error is shown.
     */
    private String errorNamecode;
    private RelativeLayout errorRl;
    private RelativeLayout progreeRl;
    private TextView errorMessageTxt;
    private TextView titleTxt;
    private TextView exitTxt;
    private TextView sizeTxt;
    private TextView progressTxt;
    private ProgressBar mProgress;
    /**
     * Kept so onDestroy can dispose the patch download.
     */
    private Disposable downloadTinkerDisposable;
    /**
     * Any other value makes initData start no download at all.
     */
    private int type = 0;//0:先下载apk,再安装  1：直接下载补丁文件，用tinker加载升级

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void initPresenter() {
        presenter = new CommonH5Presenter(this, new CommonH5Model());
    }

    @Override
    protected void initView() {
        errorRl = findViewById(R.id.error_rl);
        progreeRl = findViewById(R.id.progree_rl);
        errorMessageTxt = findViewById(R.id.errorMessage_tv);
        titleTxt = findViewById(R.id.title_tv);
        exitTxt = findViewById(R.id.exit_tv);
        sizeTxt = findViewById(R.id.sizeTxt);
        progressTxt = findViewById(R.id.progressTxt);
        mProgress = findViewById(R.id.update_progress);
        // exitTxt is the only view given a click listener here.
        exitTxt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Global flag set before any download starts; this class never resets it, not even in
        // onDestroy.
        AppConstant.isMonitoringNetSpeed = true;
        // With no extras, downUrl and md5 stay empty and type stays 0, so the APK branch below
        // goes straight to DOWNLOAD_ERROR.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            downUrl = bundle.getString("code", "");
            md5 = bundle.getString("md5", "");
            type = bundle.getInt("type", 0);//升级类型-0:直接升级，1:下载补丁升级
        }

        // Each branch needs a connection and a non-empty URL; otherwise DOWNLOAD_ERROR shows
        // errorNamecode plus "402", e.g. 300402 or 400402.
        if (type == 0) {//直接下载apk升级
            errorNamecode = "300";
            if (AppConstant.isNetConnect && !downUrl.isEmpty()) {
                downloadApk();
            } else {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            }
        } else if (type == 1) {//下载tinker补丁文件
            errorNamecode = "400";
            if (AppConstant.isNetConnect && !downUrl.isEmpty()) {
                // Queued before the download starts, so the screen hides both panels and shows the
                // updating title while the patch downloads; this path shows no percentage.
                mHandler.sendEmptyMessage(TINKER_DOWNLOAD_AND_FIX);
                downloadTinkerAndFix();
            } else {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back here after the installer was launched is treated as a failed install,
        // showing errorNamecode plus "403".
        if (isInstall) {
            mHandler.sendEmptyMessage(INSTALL_ERROR);
        }
    }

    /**
     * 下载apk补丁包并热修复
     */
    public void downloadTinkerAndFix() {
        // The download and the Tinker call both run on an io thread. A false return posts
        // DOWNLOAD_ERROR; a true one hands the file at sdcardPath/downPatchPath to Tinker, whose
        // result arrives later as IsFixSuccessEvent. Nothing is emitted, so the success consumer
        // stays empty and only a thrown exception reaches the error consumer.
        downloadTinkerDisposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean isDownLoadPatchStates = DownloadFileUtil.getInstance().downLoadApk(downUrl, md5, 3);
            LogUtil.e(TAG, "downloadTinker: resultPatchUrl-" + downUrl + "\nresultPatchMd5-"
                    + md5 + "\nisDownLoadPatchStates-" + isDownLoadPatchStates);
            if (isDownLoadPatchStates) {
                LogUtil.e(TAG, "downloadTinker: 下载成功，开始合成");
                TinkerInstaller.onReceiveUpgradePatch(this, AppConstant.sdcardPath + "/" + AppConstant.downPatchPath);
            } else {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                }, throwable -> {
                    mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                    LogUtil.e(TAG, "downloadTinker: " + throwable.toString());
                });
    }

    public void downloadApk() {
        // Each call starts a new downloadApkThread, and every such thread writes to the same
        // target file.
        new downloadApkThread().start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_tv:
                // Reports power-off before leaving; exit is the only way off this screen because
                // onKeyDown swallows BACK.
                ReportUtil.getInstance().PowerOff();
                finishApp();
                break;
            default:
                break;
        }
    }


    /**
     * 安装APK文件
     */
    private void installApk() {
        // this.file is assigned by downloadApkThread before any bytes are read, so here it points
        // at the file just downloaded; if it is gone, INSTALL_ERROR is shown.
        if (this.file.exists()) {
            // Set before startActivity so that onResume, which runs when the user comes back, sees
            // it.
            this.isInstall = true;
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            Log.e(TAG, "url:" + Uri.fromFile(this.file));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0+以上版本，使用FileProvider
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(FileProvider.getUriForFile(this, "cn.braletor.dalnotra.edu.jinling.fileProvider", this.file), "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(this.file), "application/vnd.android.package-archive");
            }
            startActivity(i);
        } else {
            mHandler.sendEmptyMessage(INSTALL_ERROR);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNetSpeed(NetSpeedEvent event) {
        //收到网速数值,展示到界面上
        try {
            currentNetSpeed = event.getResult();
            setCurrentSpeed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sizeTxt is null until initView runs, so an early event is dropped rather than throwing.
     */
    private void setCurrentSpeed() {
        if (sizeTxt != null) {
            sizeTxt.setText(currentNetSpeed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNet(GlobalEvent event) {
        // Only event type 2 is handled; the state passed to setShow is read from
        // AppConstant.netType, not from the event.
        switch (event.getEventType()) {
            case 2://网络状态变化
                try {
                    if (!isDownOver) {
                        setShow(AppConstant.netType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理消息显示
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds the activity,
        // which is the main thread, so every case may update views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD://下载中
                    // progress is written by the worker thread just before it posts this message.
                    mProgress.setProgress(progress);
                    progressTxt.setText(progress + "%");
                    break;
                case DOWNLOAD_FINISH: //下载完成
                    if (!isError) {
                        isDownOver = true;
                        titleTxt.setText("正在更新，请稍等......");
                        mProgress.setProgress(100);
                        progressTxt.setText("100%");
                        // Type 1 reaches this branch only if the patch came through
                        // downloadApkThread; initData sends type 1 to downloadTinkerAndFix, which
                        // never posts DOWNLOAD_FINISH.
                        if (type == 0) {
                            installApk();//跳到安装页面
                        } else if (type == 1) {
                            LogUtil.e(TAG, "downloadTinker: 下载成功，开始合成");
                            TinkerInstaller.onReceiveUpgradePatch(UpgradeActivity.this,
                                    AppConstant.sdcardPath + "/" + AppConstant.downPatchPath);
                        }
                    }
                    break;
                // The error cases share one layout: hide the progress panel, show errorRl and
                // focus exit so a remote can reach it. The suffix is 404 here, 403 for install and
                // 402 for download; e.g. a failed APK download shows 300402.
                case MD5_ERROR:
                    isError = true;
                    exitTxt.requestFocus();
                    titleTxt.setText("下载失败，请先退出应用，稍后重试");
                    errorMessageTxt.setVisibility(View.VISIBLE);
                    errorMessageTxt.setText("错误代码：" + errorNamecode + "404");
                    progreeRl.setVisibility(View.GONE);
                    errorRl.setVisibility(View.VISIBLE);
                    break;
                // Also posted when Tinker reports a failed patch, which shows 400403; unlike the
                // other error cases it leaves isError unchanged.
                case INSTALL_ERROR:
                    exitTxt.requestFocus();
                    titleTxt.setText("更新失败，请先退出应用，稍后重试");
                    errorMessageTxt.setVisibility(View.VISIBLE);
                    errorMessageTxt.setText("错误代码：" + errorNamecode + "403");
                    progreeRl.setVisibility(View.GONE);
                    errorRl.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOAD_ERROR:
                    isError = true;
                    exitTxt.requestFocus();
                    titleTxt.setText("下载失败，请先退出应用，稍后重试");
                    errorMessageTxt.setVisibility(View.VISIBLE);
                    errorMessageTxt.setText("错误代码：" + errorNamecode + "402");
                    progreeRl.setVisibility(View.GONE);
                    errorRl.setVisibility(View.VISIBLE);
                    break;
                case TINKER_DOWNLOAD_AND_FIX:
                    titleTxt.setText("正在更新，请稍等......");
                    errorMessageTxt.setVisibility(View.GONE);
                    progreeRl.setVisibility(View.GONE);
                    errorRl.setVisibility(View.GONE);
                    break;
                // Reached only through IsFixSuccessEvent with isSuccess true.
                case TINKER_SUCCESS:
                    exitTxt.requestFocus();
                    titleTxt.setText("更新成功，请重启应用");
                    errorMessageTxt.setVisibility(View.GONE);
                    progreeRl.setVisibility(View.GONE);
                    errorRl.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * Streams downUrl into a file under sdcardPath in 1 KB chunks and updates progress after each
     * read.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // Unmounted storage or an empty URL fails at once with DOWNLOAD_ERROR.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.e(TAG, "downUrl:" + downUrl);
                    if (!downUrl.isEmpty()) {
                        URL url = new URL(downUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        int CONNECT_TIME_SEC = 15;
                        int READ_TIME_SEC = 15;
                        // 15-second connect and read timeouts; an expiry throws and ends in the
                        // catch below as DOWNLOAD_ERROR.
                        conn.setConnectTimeout(CONNECT_TIME_SEC * 1000);
                        conn.setReadTimeout(READ_TIME_SEC * 1000);
                        conn.connect();
                        // HttpURLConnection returns -1 here when the server sends no
                        // Content-Length.
                        length = conn.getContentLength();
                        InputStream is = conn.getInputStream();

                        if (type == 0) {//应用下载
                            file = new File(AppConstant.sdcardPath, AppConstant.downApkPath);
                        } else if (type == 1) {//补丁包下载
                            file = new File(AppConstant.sdcardPath, AppConstant.downPatchPath);
                        }

                        // Any earlier file at that path is replaced, so a new download never
                        // appends to an old one.
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();

                        FileOutputStream fos = new FileOutputStream(file);
                        count = 0;
                        byte buf[] = new byte[1024];
                        // DOWNLOAD is posted before the end-of-stream check. Worked example: with
                        // length 2048, the first 1024-byte read gives count 1024 and progress
                        // (1024/2048)*50 = 25.
                        do {
                            int numread = is.read(buf);
                            count += numread;
                            if (type == 0) {//直接下载安装
                                progress = (int) (((float) count / length) * 50);
                            } else if (type == 1) {//补丁包：更新进度到界面
                                progress = (int) (((float) count / length) * 50);
                            }
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            // read returns -1 at end of stream; that ends the loop and, through
                            // DOWNLOAD_FINISH, starts the install or the patching.
                            if (numread <= 0) {
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);
                        fos.close();
                        is.close();
                    } else {
                        mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                    }
                } else {
                    mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                }
            } catch (Exception e) {
                // Any URL, IO or timeout failure in this thread is shown as DOWNLOAD_ERROR.
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            }
        }
    }

    /**
     * The listed states trigger the panel only while isInto is false, so repeated events leave it
     * alone; the code shown is always 300402, whatever the upgrade type.
     */
    public void setShow(int netState) {
        if (((netState == 0) || (netState == 2) || (netState == 10)) && !isInto) {
            isInto = true;
            exitTxt.requestFocus();
            titleTxt.setText("下载失败，请先退出应用，稍后重试");
            errorMessageTxt.setVisibility(View.VISIBLE);
            errorMessageTxt.setText("错误代码：" + "300402");
            progreeRl.setVisibility(View.GONE);
            errorRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed, so the screen can be left only through exit, which also calls
        // ReportUtil.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNet(IsFixSuccessEvent event) {
        //收到补丁合成结果
        if (event.isSuccess) {
            mHandler.sendEmptyMessage(TINKER_SUCCESS);
        } else {
            mHandler.sendEmptyMessage(INSTALL_ERROR);
        }
    }

    @Override
    public void onError(ApiException e) {

    }

    //进行md5的校对
    public boolean comPareMd5(File file, String md5) {
        // Returns false when either argument is null or hashing throws; a null hash from
        // getFileMD5 makes equalsIgnoreCase throw a NullPointerException, which is caught here as
        // false. Case is ignored, so an uppercase md5 still matches the lowercase hex.
        String fileMD5 = "";
        try {
            if (file != null && md5 != null) {
                fileMD5 = getFileMD5(file);
                Log.e("fileMD5", "fileMD5 : " + fileMD5 + " md5 : " + md5);
                return fileMD5.equalsIgnoreCase(md5);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 获取文件MD5
     */
    public static String getFileMD5(File file) {
        // Returns null for a directory or missing path, and on any read error.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 makes the digest bytes read as a non-negative number before they are written
        // out in base 16.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and disposes the patch download, so its error consumer no
        // longer runs after the activity is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (downloadTinkerDisposable != null) {
            downloadTinkerDisposable.dispose();
            downloadTinkerDisposable = null;
        }
    }
}
