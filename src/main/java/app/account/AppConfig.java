package app.account;

import android.net.Uri;

public class AppConfig {

    public static String baseUrl = "https://tv-api.example";

    public static final Uri accountUri = Uri.parse("content://com.bestv.ott.contentprovider.AccountProvider/account");
}
