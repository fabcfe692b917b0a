/*
 * Keeps app-wide clocks, network state and download speed current for the rest of the app, and
 * runs a repeating real-time messaging session. On creation it registers with EventBus and starts
 * two clock timers, a connectivity receiver, a once-per-second speed sampler, the IM poll loop and
 * a one-off patch check. Each poll tick fetches server info over HTTP and builds a new Centrifugo
 * client for the returned channels plus CRM channels. It stores history and live messages through
 * DaoManager and disconnects keepConnectTime seconds after connecting. Stored HOTFIX and PAPPER
 * messages then drive patch downloads and wallpaper changes, and results go out as EventBus posts,
 * preference writes and AppConstant fields.
 */
package cn.braletor.ott.education.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.OperatingWallMessage;
import cn.braletor.ott.education.entity.ServerInfo;
import cn.braletor.ott.education.event.CardKeyMessageEvent;
import cn.braletor.ott.education.event.ClearDataEvent;
import cn.braletor.ott.education.event.GlobalEvent;
import cn.braletor.ott.education.event.MyMessageRedEvent;
import cn.braletor.ott.education.event.NetSpeedEvent;
import cn.braletor.ott.education.event.OutLoginEvent;
import cn.braletor.ott.education.event.UpdateWallEvent;
import cn.braletor.ott.education.http.RemoteDataSource;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.func.HttpResultFunc;
import cn.braletor.ott.education.http.func.ServerResultFunc;
import cn.braletor.ott.education.tinker.bean.HotFixBean;
import cn.braletor.ott.education.utils.DownloadFileUtil;
import cn.braletor.ott.education.utils.LogUtil;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DaoManager;
import cn.braletor.ott.education.utils.dao.DataBean;
import cn.braletor.ott.education.utils.dao.MessageInfo;

import com.alibaba.fastjson.JSON;
import com.centrifugal.centrifuge.android.Centrifugo;
import com.centrifugal.centrifuge.android.credentials.Token;
import com.centrifugal.centrifuge.android.credentials.User;
import com.centrifugal.centrifuge.android.listener.ConnectionListener;
import com.centrifugal.centrifuge.android.listener.DataMessageListener;
import com.centrifugal.centrifuge.android.listener.JoinLeaveListener;
import com.centrifugal.centrifuge.android.listener.SubscriptionListener;
import com.centrifugal.centrifuge.android.message.DataMessage;
import com.centrifugal.centrifuge.android.message.history.HistoryItem;
import com.centrifugal.centrifuge.android.message.presence.JoinMessage;
import com.centrifugal.centrifuge.android.message.presence.LeftMessage;
import com.centrifugal.centrifuge.android.subscription.SubscriptionRequest;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A started, not bound, service: onBind returns null, so other components reach it only through
 * EventBus events and the shared AppConstant static fields it reads and writes.
 */
public class AAAService extends Service {
    private String TAG = "AAAService";
    /**
     * Each restartable stream keeps its handle here so that the next start can dispose the old
     * stream before creating a new one, which keeps at most one of each kind alive.
     */
    private Disposable imDisposable, imTimerDisposable, downloadTinkerDisposable, disConnectDisposable, downloadOperatingWallDisposable;
    private Centrifugo centrifugo;
    /**
     * Seconds a Centrifugo connection stays open after onConnected; starts at 10 and is replaced
     * by ServerInfo.duration on every successful server-info fetch.
     */
    private long keepConnectTime = 10;
    /**
     * Poll period in seconds, 15 * 60 = 900 by default, replaced by ServerInfo.period.
     * Flowable.interval reads the value only when startImService builds the loop, so a new period
     * takes effect only at the next restart of the loop.
     */
    private long onceConnectTime = 15 * 60;
    /**
     * Server-time string of the newest DataBean stored before this connection. connectServer
     * resets it to empty, and the first CRM history callback fills it in. While empty,
     * notifyShowRed applies no age filter. It is volatile so a write on one thread is seen by
     * callbacks on another.
     */
    private volatile String dbDataTime = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // One try covers every start step, so an exception in any of them skips all the steps
        // after it; a failed receiver registration, for example, would leave the IM loop and the
        // patch check unstarted.
        try {
            //注册EventBus
            EventBus.getDefault().register(this);
            //启动时间服务
            startTimeService();
            //启动时间轮播服务
            startTimeCarouselService();
            //启动网络监听服务
            startNetService();
            // 启动网络速度服务
            startNetSpeedService();

            // The IM loop's first tick comes 30 seconds after creation, so no messaging connection
            // exists before then.
            startImService();

            // The patch check runs once per service creation; later patches arrive only as HOTFIX
            // messages through seUnifyMessage.
            startTinkerService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Timer dateTimer;

    private void startTimeService() {
        //每分钟累加服务器时间
        dateTimer = new Timer();
        // Runs on the Timer's own background thread: first after 5 s, then every 60 s. Each run
        // adds exactly 60 000 ms to the shared server clock, so serverTime moves in whole-minute
        // steps rather than following the device clock. Every step posts GlobalEvent(1).
        dateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppConstant.serverTime += 60 * 1000;
                EventBus.getDefault().post(new GlobalEvent(1));
            }
        }, 5000, 60 * 1000);
    }

    private Timer dateTimerCarousel;

    private void startTimeCarouselService() {
        //轮播时间
        dateTimerCarousel = new Timer();
        // A second clock in one-second steps, also starting 5 s after creation; it is kept apart
        // from serverTime, which the minute timer advances.
        dateTimerCarousel.schedule(new TimerTask() {
            @Override
            public void run() {
                AppConstant.serverTimeCarousel += 1000;
            }
        }, 5000, 1000);
    }

    private void startNetService() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // All connectivity changes go to broadcastReceiver below, which sets
        // AppConstant.isNetConnect and AppConstant.netType.
        registerReceiver(broadcastReceiver, mFilter);
    }

    private Timer netSpeedTimer;

    private void startNetSpeedService() {
        netSpeedTimer = new Timer();
        // Samples every second from the start but does work only while
        // AppConstant.isMonitoringNetSpeed is set. The difference between two device-wide totals
        // in KB is reported as a rate per second. Example: baseline 5000, total 5300, so speed is
        // 300 and the result is "300K/s". With total 8072 the speed is 3072, and 3072 / 1024 = 3
        // gives "3.0M/s".
        netSpeedTimer.schedule(new TimerTask() {
            // Both fields belong to the TimerTask and persist between runs. The baseline starts at
            // 0, so the first sample reports the whole total received so far. While monitoring is
            // off the baseline is not updated, so the first sample after it is turned back on
            // covers the whole gap.
            private long agoTotalSpeed = 0;
            private String result = "0K/s";

            @Override
            public void run() {
                if (AppConstant.isMonitoringNetSpeed) {
                    long currentSpeed = getTotalRxBytes();
                    long speed = currentSpeed - agoTotalSpeed;
                    if (speed > 1024) {
                        result = (double) (speed / 1024) + "M/s";
                    } else {
                        result = speed + "K/s";
                    }
                    // getTotalRxBytes returns 0 when per-app stats are unsupported; the baseline
                    // is then reset to 0 instead of keeping an older total.
                    if (currentSpeed > 0) {
                        agoTotalSpeed = currentSpeed;
                    } else {
                        agoTotalSpeed = 0;
                    }
                    EventBus.getDefault().post(new NetSpeedEvent(result));
                }
            }
        }, 0, 1000);
    }

    /**
     * Uses this app's UID counter only as a support test: if it reports UNSUPPORTED the result is
     * 0. Otherwise the result is the device-wide received total divided by 1024, so 2 097 152
     * bytes becomes 2048 KB.
     */
    private long getTotalRxBytes() {
        //本应用的流量统计不可用时返回0
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    private void startImService() {
        // Disposing the previous loop first keeps a single poll loop running, even when this is
        // called again from a logout or message-control event.
        if (imTimerDisposable != null) {
            imTimerDisposable.dispose();
            imTimerDisposable = null;
        }
        // The first tick comes at 30 s and later ticks every onceConnectTime seconds. Each tick
        // closes the current client and then fetches fresh server info, which builds a new one.
        // Errors are swallowed, which also ends the loop.
        imTimerDisposable = Flowable.interval(30, onceConnectTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    //退出前清除订阅
                    disConnectServer();

                    getImServerInfo();
                }, throwable -> {
                });
    }

    /**
     * 获取IM服务信息
     */
    private void getImServerInfo() {
        // Cancels any request still in flight, so overlapping ticks cannot produce two connections
        // from one fetch.
        if (imDisposable != null) {
            imDisposable.dispose();
            imDisposable = null;
        }
        // ServerResultFunc unwraps the server result and HttpResultFunc turns failures into
        // errors. Subscribing and observing both run on the io scheduler, so connectServer and all
        // Centrifugo setup run on an io thread, not the main thread.
        RemoteDataSource.getInstance().Apiservice().getImServerInfo(AppConstant.userCode, AppConstant.comboCode, AppConstant.extraInformation)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ServerInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The handle is kept so that the next call or onError can dispose it.
                        imDisposable = disposable;
                    }

                    @Override
                    public void onNext(ServerInfo imServerInfo) {
                        Log.e(TAG, "getImServerInfo : " + imServerInfo.toString());
                        if (imServerInfo != null) {
                            // These values apply to the next disconnect timer and the next rebuild
                            // of the poll loop, not to the interval that is already running.
                            keepConnectTime = imServerInfo.duration;
                            onceConnectTime = imServerInfo.period;
                        }
                        connectServer(imServerInfo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only the handle is cleared; no retry is made here, and the next loop
                        // tick fetches again.
                        imDisposable.dispose();
                        imDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 与IM服务建立连接
     *
     * @param imServerInfo
     */
    private void connectServer(ServerInfo imServerInfo) {
        //每次保存的时候都要清空
        dbDataTime = "";
        //服务器消息
        List<String> myMessageList = new ArrayList<>();
        // myMessageList holds the CRM channels. Membership in it later decides whether a message
        // is parsed as a DataBean (CRM) or as a MessageInfo. Example: comboCode "A1", no
        // memberCode, userCode "U9", not ordered, no token, so the list becomes CRM_ALLUSERS,
        // CRM_A1, CRM_U9, CRM_CUSTOMER.
        myMessageList.add("CRM_ALLUSERS");
        myMessageList.add("CRM_" + AppConstant.comboCode);
        // The member code takes precedence over the user code for the personal CRM channel.
        if (TextUtils.isEmpty(AppConstant.memberCode)) {
            myMessageList.add("CRM_" + AppConstant.userCode);
        } else {
            myMessageList.add("CRM_" + AppConstant.memberCode);
        }
        //判断是普通用户还是会员用户
        if (AppConstant.isOrderFlag) {
            myMessageList.add("CRM_VIPUSERS");
        } else {
            //判断是否已授权
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                myMessageList.add("CRM_CUSTOMER");
            } else {
                //正在请求中,先不给订阅
                if (AppConstant.isOrderFlagRequestState) {
                    // At most one tier channel is added. With a token present and
                    // isOrderFlagRequestState false, none of VIPUSERS, CUSTOMER or REGISTERUSERS
                    // is subscribed.
                    myMessageList.add("CRM_REGISTERUSERS");
                }
            }
        }

        //组装订阅数据
        List<String> finalSubscribeData = imServerInfo.channels;
        // The server's channel list is used as is, so the additions below modify
        // imServerInfo.channels itself; a null list is replaced with an empty one.
        if (finalSubscribeData == null) {
            finalSubscribeData = new ArrayList<>();
        }

        //防止会员用户登陆的时候未切换
        if (!TextUtils.isEmpty((AppConstant.memberCode)))
            finalSubscribeData.add(AppConstant.comboCode + AppConstant.memberCode);
        // The comboCode+memberCode channel, added above only when a member code is set, gets no
        // history in onSubscribed, and live messages on it only post ClearDataEvent. Example:
        // server channels [g1], member "M2", combo "A1", so the result is g1, A1M2, followed by
        // the CRM list.
        finalSubscribeData.addAll(myMessageList);

        // myMessageList always contributes at least two channels, so this branch runs whenever
        // connectServer is reached.
        if (finalSubscribeData != null && finalSubscribeData.size() > 0) {
            // A fresh client is built every time and replaces the field, so disConnectServer can
            // reach only the latest client. The user id is always userCode, even for members, and
            // the token's timestamp is passed as a string.
            centrifugo = new Centrifugo.Builder(imServerInfo.server)
                    .setUser(new User(AppConstant.userCode, null))
                    //token为验证唯一标识，防止调试时直接连接ws:
                    .setToken(new Token(imServerInfo.token, imServerInfo.timeStamp + ""))
                    .build();

            // Subscriptions are queued and listeners attached before connect() at the end of this
            // block, so the first callbacks already find every listener in place.
            for (String channel : finalSubscribeData) {
                centrifugo.subscribe(new SubscriptionRequest(channel));
            }

            centrifugo.setConnectionListener(new ConnectionListener() {
                @Override
                public void onWebSocketOpen() {
                    Log.e("Centrifugo", "onWebSocketOpen to Centrifugo ! Now subscribe to channel");
                }

                @Override
                public void onConnected() {
                    Log.e("Centrifugo", "Connected to Centrifugo ! Now subscribe to channel");
                    // Every successful connection starts its own countdown, so a connection lives
                    // about keepConnectTime seconds (10 by default) unless messageIsClose blocks
                    // the disconnect.
                    startDisConnectTimer();
                }

                @Override
                public void onDisconnected(int code, String message, boolean byServer) {
                    Log.e("Centrifugo", "Disconnected from Centrifugo . Bye-bye");
                }
            });

            centrifugo.setSubscriptionListener(new SubscriptionListener() {
                @Override
                public void onSubscribed(String channel) {
                    //过滤掉频道
                    if ((AppConstant.comboCode + AppConstant.memberCode).equals(channel))
                        return;

                    Log.d("Centrifugo", "Just subscribed to " + channel + ", Awaiting messages");

                    // History is requested per channel and handled asynchronously, so callbacks
                    // from several channels may interleave with each other and with live messages.
                    centrifugo.requestHistory(channel).then(message -> {
                        if (message != null) {
                            List<HistoryItem> messages = message.getMessages();
                            if (messages != null && messages.size() > 0) {
                                //获取本地消息
                                if (!myMessageList.contains(channel)) {//不是服务器消息
                                    // History items are walked until the UUID of the newest local
                                    // message is reached; only the items before it are processed
                                    // as new.
                                    String targetUUID = "";
                                    // The flag passed is whether the channel contains '#', the
                                    // same test that marks each parsed message as single below.
                                    MessageInfo dbMessage = DaoManager.getInstance().queryNearMessageInfo(channel.contains("#"));
                                    if (dbMessage != null) {
                                        Log.d("Centrifugo", "本地消息 : " + dbMessage.toString());
                                        targetUUID = dbMessage.getUUID();
                                    }
                                    //控制解析数据
                                    boolean isParseHotFixOpera = true;
                                    boolean isParseOperatingWallOpera = true;
                                    for (HistoryItem historyItem : messages) {
                                        if (targetUUID.equals(historyItem.getUUID()))//命中本地最新的消息
                                            break;
                                        //空引用
                                        if (historyItem.getData() == null)
                                            continue;
                                        // Each item's data is parsed as a MessageInfo, and the
                                        // history UUID is copied onto it so a later pass can stop
                                        // at it.
                                        MessageInfo targetMessageInfo = JSON.parseObject(historyItem.getData().toString(), MessageInfo.class);
                                        //初始化消息UUID
                                        targetMessageInfo.setUUID(historyItem.getUUID());
                                        //单聊
                                        if (channel.contains("#")) {
                                            targetMessageInfo.setIsSingle(true);
                                        } else {//群聊
                                            targetMessageInfo.setIsSingle(false);
                                        }
                                        Log.d(TAG, "targetMessageInfo : " + targetMessageInfo.toString());
                                        if ("PAPPER".equals(targetMessageInfo.getMsgType())) {
                                            if (isParseOperatingWallOpera) {
                                                DaoManager.getInstance().insertTypeMessageInfo(targetMessageInfo);
                                                isParseOperatingWallOpera = false;
                                            }
                                        } else if ("HOTFIX".equals(targetMessageInfo.getMsgType())) {
                                            if (isParseHotFixOpera) {
                                                DaoManager.getInstance().insertTypeMessageInfo(targetMessageInfo);
                                                isParseHotFixOpera = false;
                                            }
                                        } else {
                                            DaoManager.getInstance().insertMessageInfo(targetMessageInfo);

                                        }
                                    }
                                    //处理消息
                                    seUnifyMessage();
                                } else {//订阅API-CRM消息
                                    // CRM branch: items are parsed as DataBean, the newest stored
                                    // bean sets the stopping UUID and a time floor, and
                                    // sendCRMMessage runs afterwards even if parsing fails.
                                    String targetUUID = "";
                                    try {
                                        DataBean dbMessage = DaoManager.getInstance().queryNearDataBean();
                                        // After the first bean is stored this stays true. Later
                                        // items are then not stored, but each still goes to
                                        // notifyShowRed. Example: A expired, B without lifeCycle,
                                        // C: A is skipped, B is stored and counted, and C is only
                                        // counted.
                                        boolean isFilterMsg = false;
                                        if (dbMessage != null) {
                                            targetUUID = dbMessage.getUUID();
                                            // Set only once per connection. A second CRM channel's
                                            // callback therefore keeps the floor taken before this
                                            // connection's inserts, instead of the bean just
                                            // stored from another channel.
                                            if ("".equals(dbDataTime)) {
                                                //获取保存的最大日期
                                                dbDataTime = dbMessage.getServerTime();
                                            }
                                        }

                                        for (HistoryItem historyItem : messages) {
                                            Log.d("Centrifugo", "远程消息1 : " + historyItem.getData().toString());
                                            if (targetUUID.equals(historyItem.getUUID()))
                                                break;
                                            //空引用
                                            if (historyItem.getData() == null)
                                                continue;
                                            // After parsing, when a local bean exists, the first
                                            // remote item that fails the time comparison ends the
                                            // loop, so every item after it is ignored as well.
                                            DataBean targetMessageInfo = JSON.parseObject(historyItem.getData().toString(), DataBean.class);

                                            //判断是否有数据
                                            if (dbMessage != null) {
                                                //验证远程消息的时间戳大于或者等于本地消息的时间戳
                                                if (!YkDateUtils.compareTwoTimeStr(
                                                        dbMessage.getServerTime(), "yyyy-MM-dd HH:mm:ss",
                                                        targetMessageInfo.getServerTime(), "yyyy-MM-dd HH:mm:ss"))
                                                    break;
                                            }

                                            if (!isFilterMsg) {
                                                Log.d(TAG, "Centrifugo:消息信息 " + historyItem.getUUID() + " " + historyItem.getData().toString());
                                                targetMessageInfo.setUUID(historyItem.getUUID());
                                                //保存在本地
                                                if (!TextUtils.isEmpty(targetMessageInfo.getLifeCycle())) {
                                                    // lifeCycle is in hours and is added to the
                                                    // message's server time. For "24" that is 24 * 60 *
                                                    // 60 * 1000 = 86 400 000 ms, and the bean is kept
                                                    // only if that expiry is later than
                                                    // AppConstant.serverTime. Multiplying by 60L makes
                                                    // the product a long, so large hour counts do not
                                                    // overflow int.
                                                    Long cycleTime = YkDateUtils.timeStrToTimeLong(targetMessageInfo.getServerTime(), "yyyy-MM-dd HH:mm:ss") + Integer.valueOf(targetMessageInfo.getLifeCycle()) * 60L * 60 * 1000;
                                                    if (cycleTime > AppConstant.serverTime) {
                                                        DaoManager.getInstance().insertTypeDataBean(targetMessageInfo);
                                                        isFilterMsg = true;
                                                    }
                                                } else {
                                                    DaoManager.getInstance().insertTypeDataBean(targetMessageInfo);
                                                    isFilterMsg = true;
                                                }
                                            }
                                            if (isFilterMsg)
                                                //红点显示
                                                notifyShowRed(targetMessageInfo);

                                        }
                                    } catch (Exception e) {
                                        // A non-numeric lifeCycle or a bad date string lands here
                                        // and abandons the rest of this channel's history, but the
                                        // newest unread bean is still posted below.
                                        e.printStackTrace();
                                    }
                                    //开机核心订阅显示消息
                                    sendCRMMessage();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onUnsubscribed(String channel) {
                    Log.e("Centrifugo", "Unsubscribed from " + channel + ", Bye");
                }

                @Override
                public void onSubscriptionError(String channel, String error) {
                    Log.e("Centrifugo", "Failed to subscribe to " + channel + ", cause: " + error);
                }
            });

            centrifugo.setDataMessageListener(new DataMessageListener() {
                @Override
                public void onNewDataMessage(DataMessage message) {
                    String messageData = message.getData();
                    Log.d(TAG, "messageData:" + messageData);
                    if (messageData != null) {
                        //解析数据
                        if (myMessageList.contains(message.getChannel())) {
                            try {
                                DataBean dbMessage = JSON.parseObject(messageData, DataBean.class);
                                dbMessage.setUUID(message.getUUID());

                                if (!TextUtils.isEmpty(dbMessage.getLifeCycle())) {
                                    Long cycleTime = YkDateUtils.timeStrToTimeLong(dbMessage.getServerTime(), "yyyy-MM-dd HH:mm:ss") + Integer.valueOf(dbMessage.getLifeCycle()) * 60L * 60 * 1000;
                                    if (cycleTime > AppConstant.serverTime) {
                                        DaoManager.getInstance().insertTypeDataBean(dbMessage);
                                        //红点显示
                                        notifyShowRed(dbMessage);
                                    }
                                } else {
                                    DaoManager.getInstance().insertTypeDataBean(dbMessage);
                                    //红点显示
                                    notifyShowRed(dbMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs even when parsing threw, so an unread stored bean is posted
                            // again after every CRM message.
                            sendCRMMessage();
                        } else {
                            // Non-CRM messages are parsed before the channel check, so the member
                            // channel's payload must also parse as a MessageInfo before
                            // ClearDataEvent is posted.
                            MessageInfo targetMessageInfo = JSON.parseObject(messageData, MessageInfo.class);
                            //过滤掉频道
                            if ((AppConstant.comboCode + AppConstant.memberCode).equals(message.getChannel())) {
                                //清空缓存
                                EventBus.getDefault().post(new ClearDataEvent("1"));
                                return;
                            } else {
                                targetMessageInfo.setUUID(message.getUUID());
                                String channel = message.getChannel();
                                // The null check matters here because a null channel would
                                // otherwise throw on contains; a null channel is treated as a
                                // group message.
                                if (channel != null && channel.contains("#")) {
                                    targetMessageInfo.setIsSingle(true);
                                } else {
                                    targetMessageInfo.setIsSingle(false);
                                }
                                // PAPPER and HOTFIX go through insertTypeMessageInfo and all other
                                // types through insertMessageInfo, the same split the history path
                                // uses.
                                if (targetMessageInfo.getMsgType().equals("PAPPER") || targetMessageInfo.getMsgType().equals("HOTFIX")) {
                                    DaoManager.getInstance().insertTypeMessageInfo(targetMessageInfo);
                                } else {
                                    DaoManager.getInstance().insertMessageInfo(targetMessageInfo);
                                }
                                //处理消息
                                seUnifyMessage();
                            }
                        }

                    }
                }
            });

            // Join and leave events are received but ignored.
            centrifugo.setJoinLeaveListener(new JoinLeaveListener() {
                @Override
                public void onJoin(JoinMessage joinMessage) {
                }

                @Override
                public void onLeave(LeftMessage leftMessage) {
                }
            });

            //这里涉及到很多异步调用，如果想确保每次connect都存在的话，可以适用监听connect的回调来监听
            centrifugo.connect();
        }
    }


    /**
     * 统一处理消息
     */
    private void seUnifyMessage() {
        //热修复消息
        MessageInfo messageInfo = DaoManager.getInstance().querySpecialMessageInfoList("HOTFIX");
        // The HOTFIX message is read back from the database rather than taken from the one just
        // received, so the stored record decides which patch is considered.
        if (messageInfo != null) {
            HotFixBean hotFixBean = JSON.parseObject(messageInfo.getMsgContent(), HotFixBean.class);
            dealHotFixBean(hotFixBean);
        }
        //挂墙消息
        MessageInfo operatingWallMessage = DaoManager.getInstance().querySpecialMessageInfoList("PAPPER");
        // Called even when no PAPPER message is stored; operatingWallMsg then cancels any pending
        // wallpaper download and returns.
        operatingWallMsg(operatingWallMessage);
    }

    /**
     * 发送最新一条未读的CRM消息
     */
    private void sendCRMMessage() {
        // The event is the DataBean itself, posted only when the newest stored bean is unread, and
        // from whatever thread the Centrifugo callback runs on.
        DataBean dataBean = DaoManager.getInstance().queryNearDataBean();
        Log.d("Centrifugo", "第一条历史消息 sendCRMMessage: " + dataBean);
        if (dataBean != null && !dataBean.getIsRead())
            EventBus.getDefault().post(dataBean);
    }

    private void startDisConnectTimer() {
        // Replacing the old timer means only the newest connection's countdown can fire.
        if (disConnectDisposable != null) {
            disConnectDisposable.dispose();
            disConnectDisposable = null;
        }
        //多久之后自动断开与IM的连接
        disConnectDisposable = Flowable.timer(keepConnectTime, TimeUnit.SECONDS).subscribe(aLong -> {
            disConnectServer();
        }, throwable -> {
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutLongin(OutLoginEvent event) {
        // On logout the client is closed, the poll loop restarts with its first fetch 30 s later,
        // and every stored DataBean row is deleted. The disconnect is skipped while messageIsClose
        // is set.
        if (event.isOutLogin()) {
            disConnectServer();
            startImService();
            //移除数据
            DaoManager.getInstance().deleteDataBean(DataBean.class);
        }
    }

    /**
     * 断开与IM服务的连接
     */
    private void disConnectServer() {
        // The static flag set by CardKeyMessageEvent blocks every disconnect: from the poll loop,
        // from the countdown and from logout.
        if (messageIsClose)
            return;
        if (centrifugo != null)
            centrifugo.disconnect();
    }

    /**
     * 处理挂墙消息
     * status为"0"时下载并设置挂墙背景，否则清除挂墙背景
     * <p>
     * public static class OperatingWallMessage {
     * "httpUrl": "",
     * "md5": "",
     * "status": ""
     * }
     */
    public void operatingWallMsg(MessageInfo info) {
        try {
            //重复下载清除关闭旧的
            if (downloadOperatingWallDisposable != null) {
                downloadOperatingWallDisposable.dispose();
                downloadOperatingWallDisposable = null;
            }
            if (info == null) return;
            OperatingWallMessage operatingWallMessage = JSON.parseObject(info.getMsgContent(), OperatingWallMessage.class);
            if (operatingWallMessage != null) {
                // Status "0" means download and apply the wallpaper; any other status clears it.
                // The md5 is compared with AppConstant.bgName so the current wallpaper is not
                // downloaded again.
                if ("0".equals(operatingWallMessage.getStatus())) {
                    //比较上一次
                    if (operatingWallMessage.getMd5().equals(AppConstant.bgName))
                        return;
                    // The blocking download runs on an io thread; its boolean result is handled on
                    // the main thread.
                    downloadOperatingWallDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            boolean isDownLoadPatchStates = DownloadFileUtil.getInstance().downLoadApk(operatingWallMessage.getHttpUrl(),
                                    operatingWallMessage.getMd5(), 1);
                            emitter.onNext(isDownLoadPatchStates);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    // The md5 is persisted in prefs ("wallPagerBg"/"currentBg")
                                    // and in AppConstant.bgName, which is what the comparison
                                    // above checks next time.
                                    YkSPUtil.put(getApplication(), "wallPagerBg", "currentBg", operatingWallMessage.getMd5());
                                    AppConstant.bgName = operatingWallMessage.getMd5();
                                    EventBus.getDefault().post(new UpdateWallEvent(true));
                                }
                            });
                } else {
                    //删除壁纸
                    YkSPUtil.put(getApplication(), "wallPagerBg", "currentBg", "");
                    // Clearing bgName means the same md5 will be downloaded again if status "0" is
                    // later received for it.
                    AppConstant.bgName = "";
                    //发送通知显示
                    EventBus.getDefault().post(new UpdateWallEvent(true));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 热修复
     */
    private void startTinkerService() {
        // Sends the MAC address, combo code and app version. A failure is ignored, and a result
        // reaches dealHotFixBean on the main thread.
        RemoteDataSource.getInstance().Apiservice().deviceHotFix(AppConstant.macAddress, AppConstant.comboCode, AppConstant.versionName)
                .map(new ServerResultFunc<>())
                .onErrorResumeNext(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new cn.braletor.ott.education.http.manager.Observer<HotFixBean>() {
                    @Override
                    public void onSuccess(HotFixBean hotFixBean) {
                        dealHotFixBean(hotFixBean);
                    }

                    @Override
                    public void onFail(ApiException ex) {

                    }
                });
    }

    /**
     * 执行热修复操作
     *
     * @param hotFixBean
     */
    private void dealHotFixBean(HotFixBean hotFixBean) {
        if (hotFixBean == null)
            return;
        //从返回数据中取出必要参数
        String patchUrl = hotFixBean.getUrl();
        // All four fields must be non-empty, or nothing happens.
        String baseVersion = hotFixBean.getBaseVersion();
        String fixVersion = hotFixBean.getFix();
        String patchMd5 = hotFixBean.getMd5();

        //baseVersion 补丁对应的应用版本号，与当前版本相同才执行当前任务
        //fix 补丁的版本号，当服务器版本号大于设备已经拥有最新的版本号才会进行更新
        if (!TextUtils.isEmpty(patchUrl) &&
                !TextUtils.isEmpty(baseVersion) &&
                !TextUtils.isEmpty(fixVersion) &&
                !TextUtils.isEmpty(patchMd5)) {
            //一，判断当前版本是否=任务版本
            if (!TextUtils.equals(baseVersion, AppConstant.versionName))
                return;
            //二,服务器版本>本地最后一个补丁版本
            AppConstant.serverPatchVersion = Integer.valueOf(fixVersion);
            // The fix field is parsed with Integer.valueOf and stored in serverPatchVersion even
            // if the method returns right after. Example: recentlyPatchVersion 4 with fix "5"
            // continues, while "4" returns.
            if (AppConstant.serverPatchVersion <= AppConstant.recentlyPatchVersion)
                return;
            //三,是否重启
            if (hotFixBean.isRestart())
                return;
            if (downloadTinkerDisposable != null) {
                downloadTinkerDisposable.dispose();
                downloadTinkerDisposable = null;
            }
            // Download and install both run on an io thread. Inside the lambda, this is the
            // service, passed as the Context, and Tinker is given the file at sdcardPath + "/" +
            // downPatchPath.
            downloadTinkerDisposable = Observable.create(emitter -> {
                boolean isDownLoadPatchStates = DownloadFileUtil.getInstance().downLoadApk(patchUrl, patchMd5, 3);
                LogUtil.e(TAG, "downloadTinker: "
                        + "resultPatchUrl-" + patchUrl + "\n"
                        + "resultPatchMd5-" + patchMd5 + "\n"
                        + "isDownLoadPatchStates-" + isDownLoadPatchStates
                );

                if (isDownLoadPatchStates) {
                    LogUtil.e(TAG, "downloadTinker: 下载成功，开始合成");
                    TinkerInstaller.onReceiveUpgradePatch(this, AppConstant.sdcardPath + "/" + (AppConstant.downPatchPath));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            }, throwable -> {
                LogUtil.e(TAG, "downloadTinker: " + throwable.toString());
            });
        }
    }

    /**
     * 消息控制
     *
     * @param cardKeyMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNetSpeed(CardKeyMessageEvent cardKeyMessageEvent) {
        try {
            // The flag is cleared before the disconnect call so that call is not blocked by an
            // earlier start event.
            messageIsClose = false;
            // Start event: the loop stops, the old client closes, and then the flag is set before
            // an immediate fetch. The new connection therefore ignores its own countdown and stays
            // open. Stop event: the loop restarts with the flag cleared.
            if (cardKeyMessageEvent.isStart()) {
                if (imTimerDisposable != null) {
                    imTimerDisposable.dispose();
                    imTimerDisposable = null;
                }
                //退出前清除订阅
                disConnectServer();
                messageIsClose = true;

                getImServerInfo();
            } else {
                startImService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static, so its value is shared with the rest of the process and outlives any one service
     * instance.
     */
    public static boolean messageIsClose = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters EventBus first so that no more events reach the service while it tears down.
        EventBus.getDefault().unregister(this);
        if (dateTimer != null) {
            dateTimer.cancel();
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (netSpeedTimer != null)
            netSpeedTimer.cancel();

        if (imTimerDisposable != null) {
            imTimerDisposable.dispose();
            imTimerDisposable = null;
        }
        if (downloadTinkerDisposable != null) {
            downloadTinkerDisposable.dispose();
            downloadTinkerDisposable = null;
        }
    }

    /**
     * 显示红点 如果购买优惠券则发送通知更新
     */
    public void notifyShowRed(DataBean info) {
        //判断是否登录,没有登录不显示红点
        if (TextUtils.isEmpty(AppConstant.hqhy_token))
            return;
        //判断是否在生命周期之内
        if (!TextUtils.isEmpty(info.getLifeCycle())) {
            // A bean whose expiry is earlier than serverTime is not counted. An expiry exactly
            // equal to serverTime is still counted.
            Long cycleTime = YkDateUtils.timeStrToTimeLong(info.getServerTime(), "yyyy-MM-dd HH:mm:ss") + Integer.valueOf(info.getLifeCycle()) * 60L * 60 * 1000;
            if (cycleTime < AppConstant.serverTime) {
                return;
            }
        }
        //判断时间
        if (!"".equals(dbDataTime)) {
            // Beans older than the floor taken from storage before this connection are not
            // counted; an equal time is counted.
            Long currentTime = YkDateUtils.timeStrToTimeLong(dbDataTime, "yyyy-MM-dd HH:mm:ss");
            Long messageTime = YkDateUtils.timeStrToTimeLong(info.getServerTime(), "yyyy-MM-dd HH:mm:ss");
            if (messageTime < currentTime) {
                return;
            }
        }
        //优惠券
        if ("OPEN_COUPON".equals(info.getActionType())) {
            // Coupons raise both counters, other actions only MESSAGE_OTHER. Example: coupon 2 and
            // other 5 become 3 and 6, and MyMessageRedEvent(2) is posted.
            YkSPUtil.putInt(this, "MESSAGE_COUPON", YkSPUtil.getInt(this, "MESSAGE_COUPON") + 1);
            YkSPUtil.putInt(this, "MESSAGE_OTHER", YkSPUtil.getInt(this, "MESSAGE_OTHER") + 1);
            EventBus.getDefault().post(new MyMessageRedEvent(2));
        } else {
            //其他
            YkSPUtil.putInt(this, "MESSAGE_OTHER", YkSPUtil.getInt(this, "MESSAGE_OTHER") + 1);
            EventBus.getDefault().post(new MyMessageRedEvent(1));
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            //获取系统的连接服务
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            } else {
                // Stays 0 when there is no active network.
                int netType = 0;
                //获取NetworkInfo对象
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    AppConstant.isNetConnect = true;
                } else {
                    AppConstant.isNetConnect = false;
                }
                //判断NetworkInfo对象是否为空
                if (activeNetwork != null) {
                    if (activeNetwork.getType() == (ConnectivityManager.TYPE_WIFI)) {
                        if (activeNetwork.isConnected()) {
                            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            // The BSSID serves only as a presence check; when it is null, netType
                            // is 7.
                            String ssid = wifiInfo.getBSSID();
                            if (ssid != null) {
                                int linkSpeed = wifiInfo.getLinkSpeed();
                                //按连接速率分档
                                if (linkSpeed >= 0 && linkSpeed < 20) {
                                    netType = 3;
                                } else if (linkSpeed >= 20 && linkSpeed < 40) {
                                    netType = 4;
                                } else if (linkSpeed >= 40 && linkSpeed < 60) {
                                    netType = 5;
                                } else if (linkSpeed >= 60 && linkSpeed < 80) {
                                    netType = 6;
                                } else {
                                    netType = 7;
                                }
                            } else {
                                netType = 7;
                            }
                        } else {
                            // A Wi-Fi network that is active but not connected gives 10.
                            netType = 10;
                        }
                    } else {
                        // Every non-Wi-Fi type maps to 1 when connected and to 2 otherwise.
                        if (activeNetwork.isConnected()) {
                            netType = 1;
                        } else {
                            netType = 2;
                        }
                    }
                }
                // Published on every connectivity broadcast, even if the value did not change,
                // followed by GlobalEvent(2).
                AppConstant.netType = netType;
                EventBus.getDefault().post(new GlobalEvent(2));
            }
        }
    };

}
