/*
 * Forwards power, page, user, playback, click and error events to the DataReport singleton, with
 * one wrapper per event. Each wrapper skips its report when isOpen is false. Any Exception raised
 * inside DataReport is caught and printed rather than reaching the caller. The playback wrappers
 * take milliseconds and pass whole seconds, and Click rewrites commas in its content before
 * sending. The instance comes from getInstance, which uses double-checked locking on a volatile
 * field.
 */
package cn.braletor.ott.education.utils.report;

import android.util.Log;

import com.dalnotra.report.DataReport;

public class ReportUtil {
    private volatile static ReportUtil reportUtils;
    private String TAG = "ReportUtil";
    /**
     * Checked by every wrapper; PlayStart, Pause and Resume still log their arguments when it is
     * false, because their logging runs before the check.
     */
    private boolean isOpen=true;

    public static ReportUtil getInstance() {
        if (reportUtils == null) {
            synchronized (ReportUtil.class) {
                if (reportUtils == null) {
                    reportUtils = new ReportUtil();
                }
            }
        }
        return reportUtils;
    }

    //开机
    public void PowerOn(String vendor, String system_firmware_version, String hardware, String soc, String ip, String mac,
                        String kernelVersion, String gpu, String casVersion, String fre) {
        if (isOpen) {
            try {
                // Device details are passed through unchanged and in the same order, so the many
                // String parameters must stay aligned with DataReport.PowerOn.
                DataReport.instance().PowerOn(vendor, system_firmware_version, hardware, soc, ip, mac, kernelVersion, gpu, casVersion, fre);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //打开
    public void Open(String activity, String titles) {
        if (isOpen) {
            try {
                DataReport.instance().Open(activity, titles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //关机
    public void PowerOff() {
        if (isOpen) {
            try {
                DataReport.instance().PowerOff();
                Log.e(TAG,"PowerOff: ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //切换用户
    public void changeUser(String userid) {
        if (isOpen) {
            try {
                DataReport.instance().changeUser(userid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //播放
    public void PlayStart(String id, String moviname, String url, long duration, boolean isBig) {
        // duration is taken in milliseconds and integer division drops the remainder; for example,
        // 125900 ms is sent as 125 s.
        Log.e(TAG,"PlayStart--isbig:" + isBig);
        if (isOpen) {
            try {
                DataReport.instance().PlayStart(id, moviname, url, duration/1000, isBig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //暂停
    public void Pause(boolean isBig, long progress) {
        System.out.print("Pause==isBig:" + isBig+"=="+"pross:" + progress+"========");
        if (isOpen) {
            try {
                // progress becomes whole seconds, and DataReport.Pause takes it before isBig, the
                // reverse of this method's parameter order.
                DataReport.instance().Pause(progress/1000, isBig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //恢复
    public void Resume(boolean isbig, long progress, boolean isMovieChange) {
        System.out.print("isBig:" + isbig+"==="+"isChang:"+isMovieChange+"=="+"pross:" + progress+"========");
        if (isOpen) {
            try {
                // For example, progress 999 ms is reported as 0 s.
                DataReport.instance().Resume(isbig, progress/1000, isMovieChange);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //停止
    public void PlayEnd() {
        if (isOpen) {
            try {
                DataReport.instance().PlayEnd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 埋点点击上报
     *
     * @param ctype                 类型
     * @param cname                 内容
     * @param ckey                  key
     * @param cPositionFirst        页面第一层级
     * @param cPositionSecond      位置第二层级
     */
    public void Click(String ctype, String cname, String ckey, int cPositionFirst, int cPositionSecond) {
        String contentStr = null;
        // Commas in cname become ==; for example, a,b is sent as a==b, and a null cname is passed
        // on as null.
        if (cname != null && cname.contains(",")) {
            contentStr = cname.replace(",", "==");
        } else {
            contentStr = cname;
        }
        if (isOpen) {
            try {
                DataReport.instance().Click(ctype, contentStr, ckey, cPositionFirst, cPositionSecond);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //错误上报
    public void error(String urls, String errorMessage) {
        // CrashDingUtil calls this with either the last request URL or an empty string, plus the
        // extracted stack text.
        if (isOpen) {
            try {
                DataReport.instance().Err(urls, errorMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
