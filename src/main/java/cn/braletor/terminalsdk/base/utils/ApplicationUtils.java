/*
 * Finds the app's activities by reading ActivityThread's mActivities map through reflection, then
 * picks the top one. The strategies are tried in a fixed order: the hidden isTopOfTask method,
 * then the mResumed field, then ActivityManager app tasks matched by class name. Each strategy
 * takes the list from getAllActivity. getTopActivity catches failures in each strategy and moves
 * on to the next. The reflected Method and the record class are cached in static fields shared by
 * all calls.
 */
package cn.braletor.terminalsdk.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Application 常用工具类
 *
 */
class ApplicationUtils {

    private static final String TAG = "ApplicationUtils";
    private static final Class<Activity> ActivityClass = Activity.class;
    /**
     * Filled from the first map entry's value and reused for every later entry and call.
     */
    private static Class activityClientRecordClass = null;
    /**
     * Left null if the reflective lookup in the static block throws, since that Throwable is
     * swallowed.
     */
    private static Method isTopOfTask = null;

    static {
        try {
            isTopOfTask = ReflectUtils.getMethod(ActivityClass,
                    "isTopOfTask");
        } catch (Throwable t) {
        }
    }

    /**
     * 获得所有Activity
     *
     * @return {@link List}
     */
    public static List getAllActivity() {
        // Any reflective failure or cast error is caught and yields null rather than an empty
        // list.
        try {
            Class activityThreadClass = ReflectUtils
                    .classForName("android.app.ActivityThread");
            Object activityThread = ReflectUtils.callMethod(ReflectUtils.getMethod(
                    activityThreadClass, "currentActivityThread"), null);
            Map activities = (Map) ReflectUtils.getFieldValue(activityThread,
                    activityThreadClass, "mActivities");
            Iterator itr = activities.entrySet().iterator();
            List result = new ArrayList();
            while (itr.hasNext()) {
                Map.Entry e = (Map.Entry) itr.next();
                if (activityClientRecordClass == null)
                    activityClientRecordClass = e.getValue().getClass();
                Activity item = (Activity) ReflectUtils.getFieldValue(
                        e.getValue(), activityClientRecordClass, "activity");
                result.add(item);
            }
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * 获得顶层Activity
     *
     * @return {@link Activity}
     */
    public static Activity getTopActivity() {
        // A null list makes the first strategy throw while iterating, and that is caught; the
        // manager strategy returns null for null or empty lists, so the final result is null.
        List allActivity = getAllActivity();
        Activity result = null;
        try {
            result = getTopActivityByIsTopOfTask(allActivity);
            if (result != null) {
                return result;
            }

        } catch (Throwable t) {
        }

        try {
            result = getTopActivityByResume(allActivity);
            if (result != null) {
                return result;
            }
        } catch (Throwable t) {
        }

        try {
            result = getTopActivityByActivityManager(allActivity);
        } catch (Throwable t) {
        }

        if (result != null) {
            return result;
        }

        return null;
    }

    public static Activity getTopActivityByActivityManager(List activitys) {
        String topActivityName = null;
        if (activitys == null || activitys.isEmpty()) {
            return null;
        }

        Activity result = null;
        // The application context comes from the first activity, so the list must be non-empty,
        // which is checked above.
        Context applicationContext = ((Activity) activitys.get(0))
                .getApplication();
        ActivityManager activityManager = null;
        if (applicationContext != null) {
            activityManager = (ActivityManager) applicationContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
        }

        String packageName = null;
        if (applicationContext != null) {
            packageName = applicationContext.getPackageName();
        }
        // Below API 23 topActivityName stays null and the method returns null.
        if (Build.VERSION.SDK_INT >= 23) {
            List appTasks = null;
            if (activityManager != null) {
                appTasks = activityManager.getAppTasks();
            }
            if (appTasks != null) {
                int size = appTasks.size();
                // Tasks are visited from the last index down to 0, and each match overwrites the
                // name. With three matching tasks at indexes 0 to 2, index 0 is visited last and
                // its top activity wins.
                for (int i = 0; i < size; i++) {
                    ActivityManager.AppTask appTask = (ActivityManager.AppTask) appTasks
                            .get(size - 1 - i);
                    ActivityManager.RecentTaskInfo info = appTask.getTaskInfo();
                    if ((packageName != null)
                            && (packageName.equals(info.baseActivity
                            .getPackageName()))) {
                        topActivityName = info.topActivity.getClassName();
                    }
                }
            }
        }

        if (TextUtils.isEmpty(topActivityName)) {
            return null;
        }
        // 同名Activity出现多于一个时无法确定，返回null
        boolean find = false;
        if (activitys != null) {
            Iterator componentName = activitys.iterator();
            while (componentName.hasNext()) {
                Activity activityLeaked = (Activity) componentName.next();
                String name = activityLeaked.getClass().getName();
                if (topActivityName.equals(name)) {
                    // After a second match result stays null, because find is already true for
                    // every later match.
                    if (find) {
                        result = null;
                    } else {
                        find = true;
                        result = activityLeaked;
                    }
                }
            }
        }

        return result;
    }

    public static Activity getTopActivityByIsTopOfTask(List activitys)
            throws IllegalAccessException, InvocationTargetException {
        // Returns the first activity whose isTopOfTask reports true, in map order. Reflection
        // exceptions propagate to getTopActivity, which catches them.
        Activity result = null;
        for (Object o : activitys) {
            Boolean isTop = (Boolean) ReflectUtils.callMethod(isTopOfTask,
                    o);
            if (isTop.booleanValue()) {
                Log.d(TAG,
                        "Use isTopOfTask method get TopActivity successfully");
                result = (Activity) o;
                break;
            }
        }

        return result;
    }

    public static Activity getTopActivityByResume(List activitys)
            throws IllegalAccessException, NoSuchFieldException {
        Activity result = null;
        for (Object o : activitys) {
            boolean isResumed = ((Boolean) ReflectUtils.getFieldValue(o,
                    ActivityClass, "mResumed")).booleanValue();
            if (isResumed) {
                result = (Activity) o;
                Log.i(TAG, "Use mResumed field get TopActivity successfully");
                break;
            }
        }
        return result;
    }
}
