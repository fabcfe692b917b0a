/*
 * Turns a Retrofit response body into T by reading it once as text and parsing it as BaseEntity to
 * check the return code. Only on code "00000000" does it parse the same text again into the
 * requested type. Any other code is thrown as a ServerException.
 */
package cn.braletor.ott.education.http.gson;

import cn.braletor.ott.education.base.BaseEntity;
import cn.braletor.ott.education.http.exception.ServerException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 类描述：自定义GsonResponseBodyConverter
 */

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // ResponseBody can be consumed only once, so the text is kept for both parses.
        String response = value.string();
        BaseEntity base = gson.fromJson(response, BaseEntity.class);
        if (base.getRetCode().equals("00000000")) {
            return gson.fromJson(response, type);
        } else {
            BaseEntity<String> error = null;
            try {
                // When the error body does not fit BaseEntity<String>, the code from the first
                // parse is reused with a fixed retry message.
                error = gson.fromJson(response, new TypeToken<BaseEntity<String>>() {}.getType());
            } catch (Exception e) {
                throw new ServerException(base.getRetCode(), "系统正忙,请重试!");
            }
            throw new ServerException(error.getRetCode(), error.getRetMsg());
        }
    }

}
