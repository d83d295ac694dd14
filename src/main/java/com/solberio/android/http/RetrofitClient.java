/*
 * Builds one OkHttp client with 45-second connect and read timeouts and one Retrofit instance over
 * it, then creates service proxies from that instance on demand.
 */
package com.solberio.android.http;

import com.google.gson.GsonBuilder;
import com.solberio.android.SolberioApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services against SolberioApplication.URL.
 */
public class RetrofitClient {

    private final Retrofit retrofit;

    public RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS).build();
        // Retrofit requires this base URL to end with a slash. Gson with HTML escaping off writes
        // characters such as < and = unescaped. The Rx adapter makes the service methods return
        // Observables.
        retrofit = new Retrofit.Builder().baseUrl(SolberioApplication.URL).client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().disableHtmlEscaping().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    public TrainService getTrainService() {
        return retrofit.create(TrainService.class);
    }

    public CommonService getCommonService() {
        return retrofit.create(CommonService.class);
    }

    public UserService getUserService() {
        return retrofit.create(UserService.class);
    }
}
