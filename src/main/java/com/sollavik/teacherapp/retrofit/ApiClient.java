/*
 * Builds one Retrofit instance on first use and then reuses it for the endpoints under the native
 * base URL plus "apis/". Gson turns JSON into objects, and the RxJava adapter lets interface
 * methods return Observables.
 */
package com.sollavik.teacherapp.retrofit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

public class ApiClient {
    /**
     * Evaluated when the class loads, which also loads the native library through NDKFiles.
     */
    private static final String baseUrl = NDKFiles.getBaseUrl() + "apis/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Level NONE makes the interceptor pass traffic through without logging it.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(baseUrl);
            retrofitBuilder.client(client);
            retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            retrofit = retrofitBuilder.build();
        }
        return retrofit;
    }
}
