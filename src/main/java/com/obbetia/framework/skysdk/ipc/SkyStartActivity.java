/*
 * Records page-view analytics for activities and for named pages inside them, linking each page to
 * the page that opened it and to the first page of its chain. startActivity tags an outgoing
 * Intent with the caller's class and extras plus the chain's root. onCreate copies those tags into
 * a SharedPreferences file named after the new activity's class. The open and close calls queue
 * runnables that read that file back and send start and end events through SkyServerLogger, with a
 * stored millisecond start time so each close can report elapsed time. All queued work runs on one
 * background thread created in onCreate, so onCreate must have run before any open or close call,
 * and tasks run in the order they were submitted.
 */
package com.obbetia.framework.skysdk.ipc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.logger.SkyServerLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Recorded page state lives in SharedPreferences files rather than in fields; the only static
 * field is the executor.
 */
public class SkyStartActivity {

    /**
     * Intent extra names written by pageRateIntent and read back by onCreate; the two class keys
     * carry fully qualified class names and the two extra keys carry extra-parameter text built
     * with SkyJSONUtil.
     */
    public static final String PAGE_ROOT_CLASS_KEY = "page_root_cls_key";
    public static final String PAGE_PAR_CLASS_KEY = "page_parent_cls_key";
    public static final String PAGE_PARENT_EXTRA = "page_parent_extra";
    public static final String PAGE_ROOT_EXTRA = "page_root_extra";

    /**
     * Name of the single preferences file that remembers the class of the activity whose onCreate
     * ran last; InnerPageRateRunnable uses it to attach view pages to an activity.
     */
    private static final String TABLE_KEY_CURRENT_ACTIVITY = "table_key_current_activity";
    private static final String PREFERENCE_KEY_CURRENT_ACTIVITY_NAME = "preference_key_activity_name";

    /**
     * Keys inside each per-page preferences file, whose file name is the activity's class name, or
     * package:page for view pages, which use only the start time key.
     */
    private static final String PREFERENCE_KEY_ROOT_CLS = "preference_key_roor_cls";
    private static final String PREFERENCE_KEY_PARENT_CLS = "preference_key_parent_cls";
    private static final String PREFERENCE_KEY_ROOT_EXTRA = "preference_key_root_extra";
    private static final String PREFERENCE_KEY_PARENT_EXTRA = "preference_key_parent_extra";
    private static final String PREFERENCE_KEY_TIME_STARTED = "preference_key_time_started";

    /**
     * Single-thread executor shared by all page events; because it has one worker, an open task's
     * saved start time is committed before a later close task for the same page reads it.
     */
    private static ExecutorService pageRateLogExcutor;

    /**
     * Chooses the root for the new page and starts it; only the Intent branch consults stored
     * chain state. Example: A opened with no tags saves root A; A starts B, so B gets parent A and
     * root A and saves both; B starts C, getRootClsName reads B's file, finds A, and C gets parent
     * B with root A.
     */
    public static void startActivity(Context context, String parentcls, Intent intent, Map<String, String> parentExtras, boolean isComponent) {
        if (!isComponent) { // 如果是intent
            // Looks in the preferences file named after the caller's class; null means the caller
            // never ran onCreate or has an empty stored root.
            String rootcls = getRootClsName(context, parentcls);
            if (rootcls != null) { // 存在根activity
                // Null when nothing was stored, in which case pageRateIntent adds no root extra.
                String rootExtra = getRootExtraParam(context, parentcls);
                Log.d("SkyStartActivity", "rootExtraParam:" + rootExtra);
                intent = pageRateIntent(intent, rootcls, rootExtra, parentcls, parentExtras);
                context.startActivity(intent);
            } else {
                // With no stored root the caller becomes the root, so its own extras, compiled to
                // JSON, serve as the root extras; a null or empty map leaves the string empty and
                // no root extra is added.
                String parentExtra = "";
                if (parentExtras != null && parentExtras.size() > 0) {
                    parentExtra = SkyJSONUtil.getInstance().compile(parentExtras);
                    if (parentExtra == null) {
                        parentExtra = "";
                    }
                }
                intent = pageRateIntent(intent, parentcls, parentExtra, parentcls, parentExtras);
                context.startActivity(intent);
            }
        } else { // 如果是componentName
            // The ComponentName path skips the stored lookup, so the launched page's root is
            // always the caller, even when the caller has a root of its own.
            String parentExtra = "";
            if (parentExtras != null && parentExtras.size() > 0) {
                parentExtra = SkyJSONUtil.getInstance().compile(parentExtras);
                if (parentExtra == null) {
                    parentExtra = "";
                }
            }
            intent = pageRateIntent(intent, parentcls, parentExtra, parentcls, parentExtras);
            Log.d("", "startAppByComponentName55 cn:" + intent + "; " + intent.getComponent() + "");
            context.startActivity(intent);
        }

    }

    /**
     * Uses the calling activity's class name as the parent class.
     */
    public static void startActivity(Activity ctx, Intent intent, Map<String, String> parameMap, boolean isComponent) {
        startActivity(ctx, ctx.getClass().getName(), intent, parameMap, isComponent);
    }

    private static Intent pageRateIntent(Intent intent, String rootcls, String rootExtra, String parentcls, Map<String, String> parentExtra) {
        // Writes the tags into the given Intent in place and returns the same object. The parent
        // map is compiled again here, so an empty non-null map still produces a parent extra while
        // a null map produces none; an empty root extra string is skipped.
        intent.putExtra(PAGE_PAR_CLASS_KEY, parentcls);
        intent.putExtra(PAGE_ROOT_CLASS_KEY, rootcls);
        if (parentExtra != null)
            intent.putExtra(PAGE_PARENT_EXTRA, SkyJSONUtil.getInstance().compile(parentExtra));
        if (rootExtra != null && rootExtra.length() > 0) {
            intent.putExtra(PAGE_ROOT_EXTRA, rootExtra);
        }
        return intent;
    }

    /**
     * Must run for each activity before its page events, because it both creates the executor and
     * writes the parent and root tags that the runnables read back.
     */
    public static void onCreate(Activity ctx) {
        if (pageRateLogExcutor == null) {
            pageRateLogExcutor = Executors.newSingleThreadExecutor();
        }
        Intent intent = ctx.getIntent();
        String parentcls = intent.getStringExtra(PAGE_PAR_CLASS_KEY);
        String rootcls = intent.getStringExtra(PAGE_ROOT_CLASS_KEY);
        String parentExtra = intent.getStringExtra(PAGE_PARENT_EXTRA);
        String rootExtra = intent.getStringExtra(PAGE_ROOT_EXTRA);
        String curClassName = ctx.getClass().getName();
        // Both class tags are needed to use the Intent's values; if either is missing, as when the
        // activity is launched without this class's startActivity, the activity records itself as
        // root with empty parent and extras.
        if (parentcls != null && rootcls != null) { // 存在父页面
            saveRootClsAndParentClsName(ctx, rootcls, rootExtra, parentcls, parentExtra);
        } else {
            saveRootClsAndParentClsName(ctx, curClassName, "", "", "");
        }
    }

    public static void onPageOpen(Activity ctx) {
        pageRateLogExcutor.submit(new PageRateRunnable(ctx, true, null));
    }

    /**
     * Each event call copies its detail map, if any, into the runnable at submit time, so later
     * changes to the caller's map do not affect the logged extras.
     */
    public static void onPageOpen(Activity ctx, Map<String, String> curDetail) {
        pageRateLogExcutor.submit(new PageRateRunnable(ctx, true, curDetail));
    }

    public static void onPageClose(Activity ctx) {
        pageRateLogExcutor.submit(new PageRateRunnable(ctx, false, null));
    }

    public static void onPageClose(Activity ctx, Map<String, String> curDetail) {
        pageRateLogExcutor.submit(new PageRateRunnable(ctx, false, curDetail));
    }

    /**
     * View-page events are keyed by the given page name within the app package rather than by an
     * activity class, so calls with the same name share one start time.
     */
    public static void onViewPageOpen(Context ctx, String page, Map<String, String> curDetail) {
        pageRateLogExcutor.submit(new InnerPageRateRunnable(ctx, page, true, curDetail));
    }

    public static void onViewPageClose(Context ctx, String page, Map<String, String> curDetail) {
        pageRateLogExcutor.submit(new InnerPageRateRunnable(ctx, page, false, curDetail));
    }


    /**
     * Logs an activity's open or close on the executor thread, holding the activity only weakly.
     */
    private static class PageRateRunnable implements Runnable {

        private WeakReference<Activity> mAcivityRef;

        private boolean mIsPageOpen = false;

        private Map<String, String> curDetailMap;

        public PageRateRunnable(Activity activity, boolean isPageOpen, Map<String, String> curDetail) {
            mAcivityRef = new WeakReference<Activity>(activity);
            mIsPageOpen = isPageOpen;
            if (curDetail != null) {
                curDetailMap = new HashMap<String, String>();
                curDetailMap.putAll(curDetail);
            }
        }

        @Override
        public void run() {
            // When the activity has been collected before the task runs, the event is dropped:
            // nothing is logged and no start time is written.
            if (null == mAcivityRef || null == mAcivityRef.get()) {
                return;
            }
            if (mIsPageOpen) {
                //页面打开
                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
                // The same millisecond value is both stored for the later close and formatted as
                // the reported start time; a second open before a close replaces the stored value.
                long timestamp = System.currentTimeMillis();
                //保存打开的时间
                saveStartedTime(mAcivityRef.get(), timestamp);
                String starttime = dff.format(new Date(timestamp));
                //当前class
                String curCls = mAcivityRef.get().getClass().getName();
                String curExtra = "";

                // An empty or absent detail map leaves curExtra as an empty string rather than
                // compiling an empty object.
                if (curDetailMap != null && curDetailMap.size() > 0) {

                    curExtra = SkyJSONUtil.getInstance().compile(curDetailMap);

                }
                // Parent and root values come from this activity's own preferences file, written
                // by onCreate; the getters return null for empty strings, so each is mapped back
                // to an empty string before logging.
                String parentclsName = getParentClsName(mAcivityRef.get(), mAcivityRef.get().getClass().getName());
                if (parentclsName == null) parentclsName = "";
                String parentExtrapeParam = getParentExtraParam(mAcivityRef.get(), mAcivityRef.get().getClass().getName());
                if (parentExtrapeParam == null) parentExtrapeParam = "";
                String rootClsName = getRootClsName(mAcivityRef.get(), mAcivityRef.get().getClass().getName());
                if (rootClsName == null) rootClsName = "";
                String rootExtraParam = getRootExtraParam(mAcivityRef.get(), mAcivityRef.get().getClass().getName());
                if (rootExtraParam == null) rootExtraParam = "";
                SkyServerLogger.submitPageRateStart(
                        mAcivityRef.get(),
                        curCls,
                        parentclsName,
                        rootClsName,
                        curExtra,
                        parentExtrapeParam,
                        rootExtraParam,
                        starttime);
            } else {
                //页面关闭
                long startdTime = getStartdTime(mAcivityRef.get());
                // A stored start time of 0 means no open was recorded for this class, since
                // getStartdTime uses 0 as its default.
                long endTimeStamp = System.currentTimeMillis();
                //当前class
                String curCls = mAcivityRef.get().getClass().getName();
                String curExtra = "";
                if (curDetailMap != null && curDetailMap.size() > 0) {
                    curExtra = SkyJSONUtil.getInstance().compile(curDetailMap);
                }
                String parentclsName = getParentClsName(mAcivityRef.get(), mAcivityRef.get().getClass().getName());
                if (parentclsName == null) parentclsName = "";
                String parentExtrapeParam = getParentExtraParam(mAcivityRef.get(), mAcivityRef.get().getClass().getName());
                if (parentExtrapeParam == null) parentExtrapeParam = "";
                String rootClsName = getRootClsName(mAcivityRef.get(), mAcivityRef.get().getClass().getName());
                if (rootClsName == null) rootClsName = "";
                String rootExtraParam = getRootExtraParam(mAcivityRef.get(), mAcivityRef.get().getClass().getName());
                if (rootExtraParam == null) rootExtraParam = "";
                // A missing start time, or one later than now, is reported with start and duration
                // both as the string "0". Example: start 10000 and end 13500 take the else branch
                // and report 3500; start 0 takes this branch.
                if (startdTime == 0 || endTimeStamp - startdTime < 0) {
                    //页面退出seno得到从未进入的情况
                    SkyLogger.e("PAGE_RATE", "error because not log in page open ! start time == 0");
                    SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
                    String endtime = dff.format(new Date(endTimeStamp));
                    SkyServerLogger.submitPageRateEnd(
                            mAcivityRef.get(),
                            curCls,
                            parentclsName,
                            rootClsName,
                            curExtra,
                            parentExtrapeParam,
                            rootExtraParam,
                            "0",
                            "0",
                            endtime);
                } else {
                    // Elapsed time is in milliseconds and reported as a decimal string; the start
                    // time is formatted with the same pattern as the end time.
                    long elapsedTime = endTimeStamp - startdTime;
                    elapsedTime = Math.abs(elapsedTime);
                    SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
                    String endtime = dff.format(new Date(endTimeStamp));
                    String starttime = dff.format(new Date(startdTime));
                    SkyServerLogger.submitPageRateEnd(
                            mAcivityRef.get(),
                            curCls,
                            parentclsName,
                            rootClsName,
                            curExtra,
                            parentExtrapeParam,
                            rootExtraParam,
                            starttime,
                            Long.valueOf(elapsedTime).toString(),
                            endtime);

                }

            }
        }
    }

    /**
     * Logs a named page that lives inside an activity. The event name is the app package, a colon
     * and the page name, and the parent and root tags are borrowed from whichever activity last
     * ran onCreate, which need not be the one showing the page.
     */
    private static class InnerPageRateRunnable implements Runnable {

        private WeakReference<Context> mContextRef;

        private boolean mIsInnerPageOpen = false;
        private String mInnerPageName = null;
        private Map<String, String> curInnerDetailMap;


        /**
         * Takes any Context; only getPackageName and getSharedPreferences are used on it.
         */
        public InnerPageRateRunnable(Context acivityRef, String innerPageName, boolean isInnerPageOpen, Map<String, String> curInnerDetail) {
            mContextRef = new WeakReference<Context>(acivityRef);
            mInnerPageName = innerPageName;
            mIsInnerPageOpen = isInnerPageOpen;
            if (curInnerDetail != null) {
                curInnerDetailMap = new HashMap<String, String>();
                curInnerDetailMap.putAll(curInnerDetail);
            }
        }

        @Override
        public void run() {
            if (null == mContextRef || null == mContextRef.get()) {
                return;
            }
            if (mIsInnerPageOpen) {
                //页面打开
                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
                // The start time goes into a preferences file named package:page, separate from
                // any activity's file.
                long timestamp = System.currentTimeMillis();
                //保存打开的时间
                saveInnerPageStartedTime(mContextRef.get(), mInnerPageName, timestamp);
                String starttime = dff.format(new Date(timestamp));
                //当前class
                String curCls = mContextRef.get().getPackageName() + ":" + mInnerPageName;
                String curExtra = "";

                if (curInnerDetailMap != null && curInnerDetailMap.size() > 0) {

                    curExtra = SkyJSONUtil.getInstance().compile(curInnerDetailMap);

                }
                // Reads the class name recorded by the most recent onCreate; null means no
                // activity has been recorded yet.
                String curActivityClassName = getCurrentActivityName(mContextRef.get());
                // Without a recorded activity the event is still sent, but with every parent and
                // root field empty.
                if (curActivityClassName == null || curActivityClassName.length() == 0) {
                    SkyServerLogger.submitPageRateStart(
                            mContextRef.get(),
                            curCls,
                            "",
                            "",
                            curExtra,
                            "",
                            "",
                            starttime);
                    return;
                }
                // Tags come from the recorded activity's file, read the same way PageRateRunnable
                // reads its own.
                String parentclsName = getParentClsName(mContextRef.get(), curActivityClassName);
                if (parentclsName == null) parentclsName = "";
                String parentExtrapeParam = getParentExtraParam(mContextRef.get(), curActivityClassName);
                if (parentExtrapeParam == null) parentExtrapeParam = "";
                String rootClsName = getRootClsName(mContextRef.get(), curActivityClassName);
                if (rootClsName == null) rootClsName = "";
                String rootExtraParam = getRootExtraParam(mContextRef.get(), curActivityClassName);
                if (rootExtraParam == null) rootExtraParam = "";

                SkyServerLogger.submitPageRateStart(
                        mContextRef.get(),
                        curCls,
                        parentclsName,
                        rootClsName,
                        curExtra,
                        parentExtrapeParam,
                        rootExtraParam,
                        starttime);
            } else {
                //页面关闭
                long startdTime = getInnerPageStartdTime(mContextRef.get(), mInnerPageName);
                // getInnerPageStartdTime returns 0 when no open was recorded for this page name.
                long endTimeStamp = System.currentTimeMillis();
                //当前class
                String curCls = mContextRef.get().getPackageName() + ":" + mInnerPageName;
                String curExtra = "";
                if (curInnerDetailMap != null && curInnerDetailMap.size() > 0) {
                    curExtra = SkyJSONUtil.getInstance().compile(curInnerDetailMap);
                }
                // The close path branches first on whether an activity is recorded and then on
                // whether the start time is usable, giving four outcomes; the two without an
                // activity send empty parent and root fields.
                String curActivityClassName = getCurrentActivityName(mContextRef.get());
                if (curActivityClassName == null || curActivityClassName.length() == 0) {
                    // Same rule as for activities: a zero start time or a start after now is
                    // reported as start "0" and duration "0".
                    if (startdTime == 0 || endTimeStamp - startdTime < 0) {
                        //页面退出seno得到从未进入的情况
                        SkyLogger.e("PAGE_RATE", "error because not log in page open ! start time == 0");
                        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
                        String endtime = dff.format(new Date(endTimeStamp));
                        SkyServerLogger.submitPageRateEnd(
                                mContextRef.get(),
                                curCls,
                                "",
                                "",
                                curExtra,
                                "",
                                "",
                                "0",
                                "0",
                                endtime);
                    } else {
                        // Example: a view page opened at 20000 and closed at 21250 reports 1250 as
                        // the elapsed milliseconds.
                        long elapsedTime = endTimeStamp - startdTime;
                        elapsedTime = Math.abs(elapsedTime);
                        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
                        String endtime = dff.format(new Date(endTimeStamp));
                        String starttime = dff.format(new Date(startdTime));
                        SkyServerLogger.submitPageRateEnd(
                                mContextRef.get(),
                                curCls,
                                "",
                                "",
                                curExtra,
                                "",
                                "",
                                starttime,
                                Long.valueOf(elapsedTime).toString(),
                                endtime);
                    }
                } else {

                    // The activity tags are read at close time, so if another activity ran
                    // onCreate after the open, the close carries that activity's tags instead.
                    String parentclsName = getParentClsName(mContextRef.get(), curActivityClassName);
                    if (parentclsName == null) parentclsName = "";
                    String parentExtrapeParam = getParentExtraParam(mContextRef.get(), curActivityClassName);
                    if (parentExtrapeParam == null) parentExtrapeParam = "";
                    String rootClsName = getRootClsName(mContextRef.get(), curActivityClassName);
                    if (rootClsName == null) rootClsName = "";
                    String rootExtraParam = getRootExtraParam(mContextRef.get(), curActivityClassName);
                    if (rootExtraParam == null) rootExtraParam = "";
                    if (startdTime == 0 || endTimeStamp - startdTime < 0) {
                        //页面退出seno得到从未进入的情况
                        SkyLogger.e("PAGE_RATE", "error because not log in page open ! start time == 0");
                        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
                        String endtime = dff.format(new Date(endTimeStamp));
                        SkyServerLogger.submitPageRateEnd(
                                mContextRef.get(),
                                curCls,
                                parentclsName,
                                rootClsName,
                                curExtra,
                                parentExtrapeParam,
                                rootExtraParam,
                                "0",
                                "0",
                                endtime);
                    } else {
                        long elapsedTime = endTimeStamp - startdTime;
                        elapsedTime = Math.abs(elapsedTime);
                        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
                        String endtime = dff.format(new Date(endTimeStamp));
                        String starttime = dff.format(new Date(startdTime));
                        SkyServerLogger.submitPageRateEnd(
                                mContextRef.get(),
                                curCls,
                                parentclsName,
                                rootClsName,
                                curExtra,
                                parentExtrapeParam,
                                rootExtraParam,
                                starttime,
                                Long.valueOf(elapsedTime).toString(),
                                endtime);

                    }
                }
            }
        }
    }

    /**
     * 保存当前acitvity的相关信息
     * (跟class相关联在一起)
     */
    private static void saveRootClsAndParentClsName(Activity acitvity, String rootcls, String rootClsExtra, String parentcls, String parentClsExtra) {
        // Writes into the file named after the activity's class, so all instances of that class
        // share, and overwrite, one set of root and parent values. Null or empty extras are stored
        // as empty strings, which the getters later turn into null.
        SharedPreferences sp = acitvity.getSharedPreferences(acitvity.getClass().getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putString(PREFERENCE_KEY_ROOT_CLS, rootcls);
        edt.putString(PREFERENCE_KEY_PARENT_CLS, parentcls);
        if (rootClsExtra != null && rootClsExtra.length() > 0) {
            edt.putString(PREFERENCE_KEY_ROOT_EXTRA, rootClsExtra);
        } else {
            edt.putString(PREFERENCE_KEY_ROOT_EXTRA, "");
        }
        if (parentClsExtra != null && parentClsExtra.length() > 0) {
            edt.putString(PREFERENCE_KEY_PARENT_EXTRA, parentClsExtra);
        } else {
            edt.putString(PREFERENCE_KEY_PARENT_EXTRA, "");
        }
        // commit writes synchronously on the caller's thread, so the values are in place before
        // any later page event task reads them.
        edt.commit();
        // Recording the current activity here is what makes it the source of tags for later
        // view-page events.
        saveCurrentActivityName(acitvity);
    }

    private static void saveCurrentActivityName(Activity ctx) {
        // One shared file keeps only the most recent activity; each onCreate replaces the previous
        // name.
        SharedPreferences sp = ctx.getSharedPreferences(TABLE_KEY_CURRENT_ACTIVITY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putString(PREFERENCE_KEY_CURRENT_ACTIVITY_NAME, ctx.getClass().getName());
        edt.commit();
    }

    private static String getCurrentActivityName(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(TABLE_KEY_CURRENT_ACTIVITY, Context.MODE_PRIVATE);
        String activityName = sp.getString(PREFERENCE_KEY_CURRENT_ACTIVITY_NAME, "");
        // A missing key yields the empty default, and both missing and empty map to null for
        // callers.
        if (activityName.length() > 0) {
            return activityName;
        } else {
            return null;
        }
    }

    /**
     * 获取根activity
     */
    private static String getRootClsName(Context ctx, String tablekey) {
        // The tablekey is the preferences file name, normally a fully qualified activity class
        // name; a file that was never written yields the empty default and so null.
        SharedPreferences sp = ctx.getSharedPreferences(tablekey, Context.MODE_PRIVATE);
        String cls = sp.getString(PREFERENCE_KEY_ROOT_CLS, "");
        if (cls.length() > 0) {
            return cls;
        } else {
            return null;
        }

    }

    private static String getRootExtraParam(Context ctx, String tablekey) {
        SharedPreferences sp = ctx.getSharedPreferences(tablekey, Context.MODE_PRIVATE);
        String extra = sp.getString(PREFERENCE_KEY_ROOT_EXTRA, "");
        if (extra.length() > 0) {
            return extra;
        } else {
            return null;
        }
    }

    private static String getParentClsName(Context ctx, String tablekey) {
        SharedPreferences sp = ctx.getSharedPreferences(tablekey, Context.MODE_PRIVATE);
        String cls = sp.getString(PREFERENCE_KEY_PARENT_CLS, "");
        if (cls.length() > 0) {
            return cls;
        } else {
            return null;
        }
    }

    private static String getParentExtraParam(Context ctx, String tablekey) {
        SharedPreferences sp = ctx.getSharedPreferences(tablekey, Context.MODE_PRIVATE);
        String extra = sp.getString(PREFERENCE_KEY_PARENT_EXTRA, "");
        if (extra.length() > 0) {
            return extra;
        } else {
            return null;
        }
    }

    /**
     * 保存页面打开的时间
     */
    private static void saveStartedTime(Activity acitvity, long startdtime) {
        // Uses the same per-class file as the root and parent values, so the start time sits
        // alongside them.
        SharedPreferences sp = acitvity.getSharedPreferences(acitvity.getClass().getName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putLong(PREFERENCE_KEY_TIME_STARTED, startdtime);
        edt.commit();
    }

    private static void saveInnerPageStartedTime(Context acitvity, String innerPage, long startdtime) {
        // The file name package:page matches the event name built in InnerPageRateRunnable, so
        // open and close for one page name find the same time.
        SharedPreferences sp = acitvity.getSharedPreferences(acitvity.getPackageName() + ":" + innerPage,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putLong(PREFERENCE_KEY_TIME_STARTED, startdtime);
        edt.commit();
    }

    private static long getInnerPageStartdTime(Context acitvity, String innerPage) {
        SharedPreferences sp = acitvity.getSharedPreferences(acitvity.getPackageName() + ":" + innerPage,
                Context.MODE_PRIVATE);
        return sp.getLong(PREFERENCE_KEY_TIME_STARTED, 0);//0默认没进入过
    }

    /**
     * 获取页面打开的时间
     */
    private static long getStartdTime(Activity acitvity) {
        // Returns 0 when no time was stored, which the close path treats as a page that was never
        // opened.
        SharedPreferences sp = acitvity.getSharedPreferences(acitvity.getClass().getName(), Context.MODE_PRIVATE);
        return sp.getLong(PREFERENCE_KEY_TIME_STARTED, 0);//0默认没进入过
    }

}
