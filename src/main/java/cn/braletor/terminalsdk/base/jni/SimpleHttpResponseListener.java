/*
 * Parses a native JSON reply into the subclass's type argument and passes the result to onSuccess;
 * an empty reply or a parse failure passes null instead. After a parse failure it also asks
 * JNIRequest to delete the cache for requestUrl.
 */
package cn.braletor.terminalsdk.base.jni;

import android.text.TextUtils;

import cn.braletor.terminalsdk.base.utils.Lg;

import com.alibaba.fastjsons.JSONS;

import java.lang.reflect.ParameterizedType;

public abstract class SimpleHttpResponseListener<T> implements HttpResponseListener2<T> {

	/**
	 * Read from the direct superclass's type argument, so a subclass such as new
	 * SimpleHttpResponseListener<Foo>(){} must name a concrete type; Foo becomes clz.
	 */
	private Class clz=(Class) ((ParameterizedType) getClass()
			.getGenericSuperclass()).getActualTypeArguments()[0];

	String requestUrl;



	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
	public void handleResponse(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			onSuccess(null);
			return;
		}
		try {
			Object result= JSONS.parseObject(jsonString, clz);
			onSuccess((T) result );
		} catch (Exception e) {
			e.printStackTrace();
			onSuccess(null);
			// 解析失败时删除该url的缓存
			JNIRequest.getInstance().delCacheByUrl(requestUrl, new HttpResponseListener(){


				@Override
				public void onSuccess(String response) {
					Lg.i("delCacheByUrl", "delCacheByUrl --> url = "+requestUrl);
				}

				@Override
				public void onError(String response) {
				} 
			});
		}
	}

	public void handleError(int error) {
		onError(""+error);
	}

}
