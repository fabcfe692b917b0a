// Stand-in for the Skyworth SkySDK's SkyJSONUtil (vendor SDK, not served): hands each call on to fastjson.
package com.obbetia.framework.skysdk.util;

import com.alibaba.fastjson.JSON;

public class SkyJSONUtil {

    private static final SkyJSONUtil INSTANCE = new SkyJSONUtil();

    public static SkyJSONUtil getInstance() {
        return INSTANCE;
    }

    public String compile(Object object) {
        return JSON.toJSONString(object);
    }

    public <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
