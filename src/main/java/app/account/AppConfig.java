/*
 * Static endpoints: baseUrl is built once, at class load, from readServerUrl() plus "funsdk".
 */
package app.account;

import android.net.Uri;

import cn.braletor.terminalsdk.base.BaseUrl;

public class AppConfig {

    public static String baseUrl = BaseUrl.readServerUrl() + "funsdk";

    public static final Uri accountUri = Uri.parse("content://com.bestv.ott.contentprovider.AccountProvider/account");
}
