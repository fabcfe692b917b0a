/*
 * Reports device power, click, playback, user-action and error events by posting JSON to a report
 * URL. One shared ReportMsg holds the device identity, and each event refills it with a single
 * node before it is serialized and sent. PowerOn asks the server for a timestamp and records the
 * local second it arrived. Later report timestamps are that server time plus the local seconds
 * elapsed since then. Playback calls keep per-session counters for big-screen, small-screen and
 * paused seconds, and the object is also its own one-second TimerTask that grows the pause counter
 * and sends periodic heartbeats.
 */
package com.dalnotra.report;

import com.google.gson.Gson;
import com.dalnotra.bean.ReportMsg;
import com.dalnotra.bean.ResultBean;
import com.dalnotra.utils.CreateSession;
import com.dalnotra.utils.ZyqsHttpUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * run is called on the Timer's own thread, while the event methods are called from the client's
 * threads; both lock this instance.
 */
public class DataReport extends TimerTask {
    private Boolean isPrintLog = false; // 是否打印日志
    // 上报日志地址
    private String url = "https://report.tv-report.example/v4/device/report";
    public Integer time = 300;// 定时器的周期  300
    // 存储上报的日志
    private static ReportMsg report = new ReportMsg();
    private static DataReport _instance;

    /**
     * Lazily creates the shared instance without locking; the public constructor can still create
     * more, and each one starts its own Timer on the same static report.
     */
    public static DataReport instance() {
        if (_instance == null) {
            _instance = new DataReport();
        }
        return _instance;
    }

    /**
     * Schedules this task 1 ms after construction with a 1000 ms period, so each run call counts
     * as one second. The Timer is not kept, so nothing here cancels it.
     */
    public DataReport() {
        Timer timer = new Timer();
        timer.schedule(this, 1, 1 * 1000);
    }

    /**
     * A null argument keeps the current setting.
     */
    public void isPrintLog(Boolean isPrintLog) {
        if (isPrintLog != null) {
            this.isPrintLog = isPrintLog;
        }
    }

    /**
     * A null or empty URL keeps the current one; PowerOn can also replace it.
     */
    public void setUrl(String url) {
        if (url != null && !url.isEmpty()) {
            this.url = url;
        }
    }

    /**
     * Sets the heartbeat period in one-second ticks, e.g. setN(60) sends a heartbeat every 60
     * ticks. Zero is ignored because run computes tickCount % time, which would throw
     * ArithmeticException.
     */
    public void setN(int n) {
        if (n != 0) {
            this.time = n;
        }

    }

    /**
     * Copies the non-null identity arguments into the report, then sends a CHG click that
     * summarizes the current play. The oldCode argument becomes the new user code, while the
     * node's asset code is the previously stored this.oldCode.
     */
    public synchronized void changeUser(String oldCode, String mac, String ip, String externalUser, String sgCode, String scCode, String agCode,
                           String version,String screenId) {
        if (oldCode != null && oldCode != "") {
            report.setUserCode(oldCode);
        }
        if (mac != null && mac != "") {
            report.setMac(mac);
        }
        if (ip != null && ip != "") {
            report.setIp(ip);
        }
        if (externalUser != null && externalUser != "") {
            report.setExternalUser(externalUser);
        }
        if (sgCode != null && sgCode != "") {
            report.setSgCode(sgCode);
        }
        if (scCode != null && scCode != "") {
            report.setScCode(scCode);
        }
        if (agCode != null && agCode != "") {
            report.setAgCode(agCode);
        }
        if (version != null && version != "") {
            report.setVersion(version);
        }
        if (screenId != null && screenId != "") {
            report.setScreenId(screenId);
        }
        ReportMsg.ReportNode node = report.newNode("CLICK");
        node.setClickType("CHG");
        // Brings the screen counters up to now before they are copied into the node.
        calculationBigAndSmall();
        node.setProgramCode(programCode);
        node.setSeriesCode(seriesCode);
        node.setOrderCode(orderCode);
        node.setTotal(total);
        node.setVodSession(vodSession);
        node.setPlayStartTime(playStartTime);
        node.setMiniScreenPlayLen(smallScreenTime);  // 切换时前一个小屏播放时长
        // Play length is big-screen seconds plus paused seconds; small-screen seconds are reported
        // on their own.
        node.setPlayLen(bigScreenTime + pauseTime);   // 切换时前一个播放总时长
        node.setPauseLen(pauseTime);    // 切换时前一个播放暂停时长
        node.setAssetCode(this.oldCode);
        report.getNodes().clear();
        report.getNodes().add(node);
        resultActLen(report);   // 计算 消息上报的活跃时长
        // Stored only after the node has used the previous value, so the report carries the old
        // code as the asset and the new one as the user.
        this.oldCode = oldCode;
        String body =  new Gson().toJson(report);
        mySend(body);
    }

    /**
     * Builds the same CHG report as the longer overload, but changes only the user code, which is
     * set even when null.
     */
    public synchronized void changeUser(String oldCode) {
        report.setUserCode(oldCode);
        ReportMsg.ReportNode node = report.newNode("CLICK");
        node.setClickType("CHG");
        calculationBigAndSmall();
        node.setProgramCode(programCode);
        node.setSeriesCode(seriesCode);
        node.setOrderCode(orderCode);
        node.setTotal(total);
        node.setVodSession(vodSession);
        node.setPlayStartTime(playStartTime);
        node.setMiniScreenPlayLen(smallScreenTime);  // 切换时前一个小屏播放时长
        node.setPlayLen(bigScreenTime + pauseTime);   // 切换时前一个播放总时长
        node.setPauseLen(pauseTime);    // 切换时前一个播放暂停时长
        node.setAssetCode(this.oldCode);
        report.getNodes().clear();
        report.getNodes().add(node);
        resultActLen(report);   // 计算 消息上报的活跃时长
        this.oldCode = oldCode;
        String body =  new Gson().toJson(report);
        mySend(body);
    }

    /**
     * Posts to whatever url is current at call time; both callbacks are empty, so the reply is
     * never read and nothing is retried.
     */
    public void mySend(String body){
        if(isPrintLog){
            System.err.println("消息上报====="+body);
        }
        ZyqsHttpUtils.doHttpReqeustPostJson(this.url, body, new ZyqsHttpUtils.StringCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFaileure() {

            }
        });
    }

    /**
     * ontime is the calibrated server second and ontimeLocal the local second when calibration
     * completed; both stay 0 until PowerOn's callback runs.
     */
    private Long ontime = 0L;
    private Long ontimeLocal = 0L;
    private String oldCode = null;

    /**
     * 开机上报
     *
     * @param mac
     * @param ip
     * @param userCode
     * @param extUser
     * @param sgCode
     * @param scCode
     * @param agCode
     */
    public void PowerOn(String mac, String ip, String userCode, String extUser, String sgCode, String scCode, String agCode,
                        String version, String screenId, String url) {
        if (url != null && !url.isEmpty()) {
            this.url = url;
        }
        try {

            final String finalMac = mac;
            final String finalIp = ip;
            final String finalUserCode = userCode;
            final String finalExtUser = extUser;
            final String finalSgCode = sgCode;
            final String finalScCode = scCode;
            final String finalAgCode = agCode;
            final String finalVersion = version;
            final String finalScreenId = screenId;

            // Posts an empty JSON object only to read a server timestamp from the reply.
            ZyqsHttpUtils.doHttpReqeustPostJson(this.url, "{}", new ZyqsHttpUtils.StringCallback() {
                @Override
                public void onSuccess(String s) {
                    // The callback locks the same monitor as the synchronized event methods before
                    // it writes the shared report and timing fields.
                    synchronized (DataReport.this) {
                    // A null response, which comes from the failure path, falls back to the local
                    // clock.
                    ontime = s != null ? new Gson().fromJson(s, ResultBean.class).getServerTimestamp() : subLong();
                    System.out.println("校准的时间是:" + ontime );
                    ontimeLocal = subLong();
                    // Because ontimeLocal was taken just above, this equals ontime at this point.
                    Long onTimes = subLong() - ontimeLocal + ontime;
                    oldCode = finalUserCode;
                    report.setUserCode(finalUserCode);
                    report.setScreenId(finalScreenId);
                    report.setVersion(finalVersion);
                    report.setSgCode(finalSgCode);
                    report.setScCode(finalScCode);
                    report.setAgCode(finalAgCode);
                    report.setActiveSession(CreateSession.CreateSession());
                    report.setExternalUser(finalExtUser);
                    report.setMac(finalMac);
                    report.setIp(finalIp);
                    report.setTimestamp(onTimes);
                    report.setOnTime(ontime);
                    report.setActLen(0L);
                    ReportMsg.ReportNode node = report.newNode("PON");
                    report.getNodes().add(node);
                    String body =  new Gson().toJson(report);
                    mySend(body);
                    }
                }

                @Override
                public void onFaileure() {
                    // Failure reuses the success path with null, so the power-on report is still
                    // sent, using local time as ontime.
                    onSuccess(null);
                }
            });

        } catch (Exception e) {
            // Reached only if starting the request throws; no power-on report is sent in that
            // case.
            ontime = subLong();
            e.printStackTrace();
        }

    }

    /**
     * 打开/唤醒上报
     *
     * @param assetCode 门户推荐的资产编码。
     * @param recommendAction 门户推荐的行为.
     */
    public synchronized void Open(String assetCode, String recommendAction) {
        ReportMsg.ReportNode node = report.newNode("CLICK");
        node.setAssetCode(assetCode);
        node.setRecommendAction(recommendAction);
        node.setClickType("OPEN");
        report.getNodes().clear();
        report.getNodes().add(node);
        // Sets timestamp and actLen just before serializing, so they reflect the send time.
        resultActLen(report);
        String body =  new Gson().toJson(report);
        mySend(body);
    }


    /**
     * 关机上报
     */
    public synchronized void PowerOff() {
        ReportMsg.ReportNode node = report.newNode("POFF");
        report.getNodes().clear();
        report.getNodes().add(node);
        resultActLen(report);
        String body =  new Gson().toJson(report);
        mySend(body);
    }


    /**
     * 点击上报
     *
     * @param clickType
     * @param assertCode
     * @param recommendAction
     * @param recommendRow
     * @param recommendCol
     */
    public synchronized void Click(String clickType, String assertCode, String recommendAction, int recommendRow, int recommendCol) {
        // Also used by PlayEnd with the VOD_END click type.
        ReportMsg.ReportNode node = report.newNode("CLICK");
        node.setClickType(clickType);
        node.setAssetCode(assertCode);
        node.setRecommendAction(recommendAction);
        node.setRecommendRow(recommendRow);
        node.setRecommendCol(recommendCol);
        report.getNodes().clear();
        report.getNodes().add(node);
        resultActLen(report);
        String body =  new Gson().toJson(report);
        mySend(body);
    }
    /**
     * 计时器
     */
    private String vodSession = null;
    private Long bigScreenTime = 0L;//大屏时间
    private Long smallScreenTime = 0L;//小屏时间
    private Long pauseTime = 0L;//暂停播放时间
    private Long pauseTimeStartLocal = 0L;
    private Long playStartTime = 0L;//开始播放时间
    private Long playStartTimeLocal = 0L;//开始播放时间 本地时间
    private String programCode = null;
    private String seriesCode = null;
    private String orderCode = null;
    private Long total = 0L;//点播：文件总时长(单位秒）/直播\时移：节目编码
    /**
     * processBarTime is the local second of the last progress sync, and processBar is the playback
     * position in seconds at that sync.
     */
    private Long processBarTime = 0L;//进度流逝时间
    private Long processBar = 0L;//文件播放进度秒数
    private boolean isBig = false;//是否大屏
    /**
     * Set by Pause and cleared by Resume and PlayStart; while it is true, run adds one second per
     * tick to pauseTime.
     */
    private boolean isTimeout = false;//是否暂停播放

    /**
     * 开始播放上报
     *
     * @param programCode
     * @param seriesCode
     * @param orderCode
     * @param total
     * @param isBig
     */
    public synchronized void PlayStart(String programCode, String seriesCode, String orderCode, Long total, Boolean isBig) {
        // Each play gets a new session id. playStartTime is aligned to server time for reporting,
        // and playStartTimeLocal is used to measure elapsed seconds.
        vodSession = CreateSession.CreateSession();
        isTimeout = false;
        this.isBig = isBig;
        this.programCode = programCode;
        this.seriesCode = seriesCode;
        this.orderCode = orderCode;
        playStartTime = ontime + (subLong() - ontimeLocal);
        playStartTimeLocal = subLong();
        pauseTime = 0L;
        bigScreenTime = 0L;
        smallScreenTime = 0L;
        this.total = total;
        processBarTime = subLong();
        processBar = 0L;
        // All counters were just zeroed, so this computes zero or near zero.
        calculationBigAndSmall();
        ReportMsg.ReportNode node = report.newNode("HEART");
        node.setProgramCode(programCode);
        node.setSeriesCode(seriesCode);
        node.setOrderCode(orderCode);
        node.setTotal(total);
        node.setVodSession(vodSession);
        node.setPlayStartTime(playStartTime);
        node.setMiniScreenPlayLen(0L);//当前为小屏播放时长
        node.setPlayLen(0L);//这段时间的播放时长
        node.setPauseLen(0L);//这段时间暂停时长
        node.setProcessBar(0L);
        report.getNodes().clear();
        report.getNodes().add(node);
        resultActLen(report);
        String body =  new Gson().toJson(report);
        mySend(body);
    }


    /**
     * 暂停上报
     *
     * @param processBar
     * @param isBig
     */
    public synchronized void Pause(long processBar, Boolean isBig) {
        pauseTimeStartLocal = subLong();
        this.isBig = isBig;
        isTimeout = true;
        ReportMsg.ReportNode node = report.newNode("HEART");
        node.setProgramCode(programCode);
        node.setSeriesCode(seriesCode);
        node.setOrderCode(orderCode);
        node.setTotal(total);
        node.setVodSession(vodSession);
        node.setPlayStartTime(playStartTime);
        // pauseTime has not changed yet, because it grows only in run once isTimeout is true.
        calculationBigAndSmall();
        node.setMiniScreenPlayLen(smallScreenTime);//当前为小屏播放时长
        node.setPlayLen(bigScreenTime + pauseTime);//这段时间的播放时长
        node.setPauseLen(pauseTime);//这段时间暂停时长
        // The caller's position replaces any estimate, and processBarTime restarts so heartbeats
        // measure forward from here.
        processBarTime = subLong();
        node.setProcessBar(processBar);
        this.processBar = processBar;
        report.getNodes().clear();
        report.getNodes().add(node);
        resultActLen(report);
        String body =  new Gson().toJson(report);
        mySend(body);
    }


    public synchronized void Resume(Boolean isBig, long processBar, Boolean isOpen) {
        isTimeout = false;
        this.isBig = isBig;
        ReportMsg.ReportNode node = report.newNode("HEART");
        node.setProgramCode(programCode);
        node.setSeriesCode(seriesCode);
        node.setOrderCode(orderCode);
        node.setTotal(total);
        node.setVodSession(vodSession);
        node.setPlayStartTime(playStartTime);
        // Assigns all not-yet-counted seconds to the screen mode passed in. Example: start at
        // local 1000, now 1100, small 30, pause 10, isBig true gives big = 60.
        calculationBigAndSmall();
        node.setMiniScreenPlayLen(smallScreenTime);//当前为小屏播放时长
        node.setPlayLen(bigScreenTime + pauseTime);//这段时间的播放时长
        node.setPauseLen(pauseTime);//这段时间暂停时长
        processBarTime = subLong();
        node.setProcessBar(processBar);
        this.processBar = processBar;
        report.getNodes().clear();
        report.getNodes().add(node);
        resultActLen(report);
        // The flip happens after the node is filled, so this report uses the passed isBig and the
        // next calculation counts time toward the opposite mode.
        if (isOpen) {
            this.isBig = !isBig;
        }
        String body =  new Gson().toJson(report);
        mySend(body);
    }


    /**
     * 播放结束上报
     */
    public synchronized void PlayEnd() {
        calculationBigAndSmall();
        // String.valueOf then parseInt requires playStartTime and total to fit in an int;
        // otherwise a NumberFormatException ends PlayEnd before the heartbeat is sent.
        Click("VOD_END", programCode, vodSession, Integer.parseInt(String.valueOf(playStartTime)), Integer.parseInt(String.valueOf(total)));

        ReportMsg.ReportNode node = report.newNode("HEART");
        node.setProgramCode(programCode);
        node.setSeriesCode(seriesCode);
        node.setOrderCode(orderCode);
        node.setTotal(total);
        node.setVodSession(vodSession);
        node.setPlayStartTime(playStartTime);
        calculationBigAndSmall();
        node.setMiniScreenPlayLen(smallScreenTime);//当前为小屏播放时长
        node.setPlayLen(bigScreenTime + pauseTime);//这段时间的播放时长
        node.setPauseLen(pauseTime);//这段时间暂停时长
        // While playing and not paused, adds the seconds since processBarTime to the position;
        // when paused it reports the stored position; with no session the progress is not set.
        if (vodSession != null && !isTimeout) {
            processBar += (subLong() - processBarTime);
            node.setProcessBar(processBar);
        } else if (vodSession != null) {
            node.setProcessBar(processBar);
        }
        report.getNodes().clear();
        report.getNodes().add(node);
        resultActLen(report);
        // Clears the session only after the node is built, so later heartbeats carry no play data
        // until the next PlayStart; processBar and isTimeout keep their values until then.
        vodSession = null;
        bigScreenTime = 0L;
        smallScreenTime = 0L;
        pauseTime = 0L;
        pauseTimeStartLocal = 0L;
        playStartTime = 0L;
        playStartTimeLocal = 0L;
        programCode = null;
        seriesCode = null;
        orderCode = null;
        total = 0L;
        String body =  new Gson().toJson(report);
        mySend(body);
    }


    /**
     * 用户行为上报
     *
     * @param actName
     * @param actItem
     * @param actAssert
     */
    public synchronized void Act(String actName, String actItem, String actAssert) {
        ReportMsg.ReportNode node = report.newNode("ACT");
        node.setActName(actName);
        node.setActItem(actItem);
        node.setActAssert(actAssert);
        report.getNodes().clear();
        report.getNodes().add(node);
        resultActLen(report);
        String body =  new Gson().toJson(report);
        mySend(body);
    }

    /***
     * * 错误上报
     *
     * @param requestUri
     * @param errDesc
     */
    public synchronized void Err(String requestUri, String errDesc) {
        ReportMsg.ReportNode node = report.newNode("ERR");
        node.setRequestURI(requestUri);
        node.setErrDesc(errDesc);
        report.getNodes().clear();
        report.getNodes().add(node);
        resultActLen(report);
        String body =  new Gson().toJson(report);
        mySend(body);
    }

    /**
     * 心跳消息(间接上报)
     */
    public synchronized void heartBeat() {
        // Called by run every time ticks and also callable directly; it uses the same node layout
        // as the playback reports.
        calculationBigAndSmall();
        ReportMsg.ReportNode node = report.newNode("HEART");
        node.setProgramCode(programCode);
        node.setSeriesCode(seriesCode);
        node.setOrderCode(orderCode);
        node.setTotal(total);
        node.setVodSession(vodSession);
        node.setPlayStartTime(playStartTime);
        calculationBigAndSmall();
        node.setMiniScreenPlayLen(smallScreenTime);//当前为小屏播放时长
        node.setPlayLen(bigScreenTime + pauseTime);//这段时间的播放时长
        node.setPauseLen(pauseTime);//这段时间暂停时长
        if (vodSession != null && !isTimeout) {
            processBar += (subLong() - processBarTime);
            node.setProcessBar(processBar);
        } else if (vodSession != null) {
            node.setProcessBar(processBar);
        }
        report.getNodes().clear();
        report.getNodes().add(node);
        resultActLen(report);
        String body =  new Gson().toJson(report);
        mySend(body);
    }


    // ---------------------------------------------------------------------------------------------------
// 内部方法

    /**
     * 获取当前时间
     */
    public long subLong() {
        // Whole seconds, so every duration in this class is in seconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 计算 消息上报 的活跃时长
     */
    private void resultActLen(ReportMsg report) {
        // Seconds since calibration. Example: ontime 5000, ontimeLocal 4990, now 5050 gives actLen
        // 60 and timestamp 5060; before PowerOn, actLen is the raw local epoch second.
        Long ActLen = subLong() - ontimeLocal;
        report.setTimestamp(ontime + (ActLen));
        report.setActLen(ActLen);
    }

    /**
     * 计算大小屏播放时长
     */
    private void calculationBigAndSmall() {
        // Counters change only during a play session.
        if (vodSession != "" && vodSession != null) {
            // 只有在播放的时候才计算大小屏计时
            if (isBig) {
                // Whatever elapsed time is not already counted as small-screen or paused goes to
                // the current mode; the else branch mirrors this for small screen.
                bigScreenTime = subLong() - playStartTimeLocal - smallScreenTime - pauseTime;
            } else {
                smallScreenTime = subLong() - playStartTimeLocal - bigScreenTime - pauseTime;
            }
        }
    }

    /**
     * Counts run calls, one per second.
     */
    private Integer tickCount = 0;

    @Override
    public synchronized void run() {
        // 定时器的方法
        if (isTimeout) {
            pauseTime += 1;
        }
        tickCount += 1;
        // With the default time of 300, a heartbeat goes out every 300th tick, about every five
        // minutes.
        if (tickCount % time == 0) {
            heartBeat();
        }
    }

}
