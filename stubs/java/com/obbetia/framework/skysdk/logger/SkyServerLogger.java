// Stand-in for the Skyworth SkySDK's SkyServerLogger (vendor SDK, not served; its log server is unknown): writes each page-rate record to the Android log as JSON.
package com.obbetia.framework.skysdk.logger;

import android.content.Context;
import android.util.Log;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The real logger hands page-rate records to the vendor's log service. Here each record goes to the Android log,
 * tag "SkyServerLogger", as "page_rate_start {json}" or "page_rate_end {json}".
 */
public class SkyServerLogger {

    private static final String TAG = "SkyServerLogger";

    public static void submitPageRateStart(Context context, String page, String parentPage, String rootPage,
                                           String pageExtra, String parentExtra, String rootExtra, String startTime) {
        Map<String, String> record = pageRecord(context, page, parentPage, rootPage, pageExtra, parentExtra, rootExtra);
        record.put("start_time", startTime);
        Log.i(TAG, "page_rate_start " + SkyJSONUtil.getInstance().compile(record));
    }

    public static void submitPageRateEnd(Context context, String page, String parentPage, String rootPage,
                                         String pageExtra, String parentExtra, String rootExtra, String startTime,
                                         String duration, String endTime) {
        Map<String, String> record = pageRecord(context, page, parentPage, rootPage, pageExtra, parentExtra, rootExtra);
        record.put("start_time", startTime);
        record.put("duration", duration);
        record.put("end_time", endTime);
        Log.i(TAG, "page_rate_end " + SkyJSONUtil.getInstance().compile(record));
    }

    private static Map<String, String> pageRecord(Context context, String page, String parentPage, String rootPage,
                                                  String pageExtra, String parentExtra, String rootExtra) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("package", context.getPackageName());
        record.put("page", page);
        record.put("parent_page", parentPage);
        record.put("root_page", rootPage);
        record.put("page_extra", pageExtra);
        record.put("parent_extra", parentExtra);
        record.put("root_extra", rootExtra);
        return record;
    }
}
