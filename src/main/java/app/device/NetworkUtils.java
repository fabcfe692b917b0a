package app.device;

import android.content.Context;

import com.obrilor.statistic.FunUtils;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return context != null && FunUtils.isNetworkConnected(context);
    }
}
