// Stand-in for JSONS, a renamed copy of fastjson's JSON shipped inside the terminal SDK (not served): hands each call on to com.alibaba.fastjson.JSON.
package com.alibaba.fastjsons;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JSONS {

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
