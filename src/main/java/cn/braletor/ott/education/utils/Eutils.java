package cn.braletor.ott.education.utils;

import java.util.HashMap;

/**
 * 解析外部拉起参数，形如 action=OPEN_DETAIL&code=xxx&returnType=home
 */
public class Eutils {

    public static HashMap<String, String> getExtralParam(String param) {
        HashMap<String, String> map = new HashMap<>();
        if (param == null)
            return map;
        for (String pair : param.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
            }
        }
        return map;
    }
}
