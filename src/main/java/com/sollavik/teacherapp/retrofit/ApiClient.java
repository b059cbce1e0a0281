package com.sollavik.teacherapp.retrofit;

import h.h0.a;
import h.x;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.h_2;
import retrofit2.r;

public class ApiClient {
    /**
     * Computed once at class load, so a base URL change needs a process restart.
     */
    private static final String baseUrl = NDKFiles.getBaseUrl() + "apis/";
    private static r retrofit = null;

    /**
     * Lazily builds one shared instance; the null check is unsynchronized, so concurrent first
     * calls can each build a client.
     */
    public static r getClient() {
        if (retrofit == null) {
            a loggingInterceptor = new a();
            loggingInterceptor.d(a.a_2.NONE);
            x client = new x.b()
                    .d(60, TimeUnit.SECONDS)
                    .c(60, TimeUnit.SECONDS)
                    .a(loggingInterceptor)
                    .b();

            r.b retrofitBuilder = new r.b();
            retrofitBuilder.c(baseUrl);
            retrofitBuilder.g(client);
            retrofitBuilder.b(retrofit2.u.a.a.f());
            retrofitBuilder.a(h_2.d());
            retrofit = retrofitBuilder.e();
        }
        return retrofit;
    }
}
