package cn.braletor.ott.education.http;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.http.gson.GsonConverterFactory;
import cn.braletor.ott.education.http.interceptor.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求入口：每个接口由 url_name 请求头经 RequestInterceptor 指向各自的服务地址
 */
public class RemoteDataSource {

    private static final int TIME_OUT = 10;

    private static volatile RemoteDataSource instance;

    private final RetrofitService retrofitService;

    private RemoteDataSource() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstant.OMS_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        retrofitService = retrofit.create(RetrofitService.class);
    }

    public static RemoteDataSource getInstance() {
        if (instance == null) {
            synchronized (RemoteDataSource.class) {
                if (instance == null)
                    instance = new RemoteDataSource();
            }
        }
        return instance;
    }

    public RetrofitService Apiservice() {
        return retrofitService;
    }
}
