/*
 * Builds the Retrofit implementation of WelmedorAPI on the first call and returns that same
 * instance afterwards; bodies go through Gson and calls come back as RxJava 2 types for
 * GlobalSingleCallback to observe.
 */
package com.welmedor.medininapp.networking;

import com.welmedor.medininapp.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of WelmedorAPI, on BuildConfig.BASE_URL.
 */
public class WelmedorApiService {

    private static WelmedorAPI apiService;

    /**
     * Synchronized so two threads calling at once cannot each build a client.
     */
    public static synchronized WelmedorAPI getApiService() {
        if (apiService == null) {
            // Connecting may take 30 seconds, reading and writing 60 seconds each, before the call
            // fails.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(BuildConfig.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(WelmedorAPI.class);
        }
        return apiService;
    }
}
