package app.device;

public class SystemProperties2 {

    public static String get(String key) {
        return com.fenrerex.deviceapi.DeviceUtils2.getSystemProperty(key);
    }

    public static String getProperty(String key) {
        return get(key);
    }
}
