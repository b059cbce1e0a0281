package com.sollavik.teacherapp.retrofit;

import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;

import h.a0;
import h.h0.a;
import h.x;

import java.security.SignatureException;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.h_2;
import retrofit2.r;

public class AuthApiClient {
    public static String xAuth;
    public static String xAuthHash;
    public static String deviceId;
    /**
     * Fixed once at class load from the native base URL.
     */
    public static final String baseUrl = NDKFiles.getBaseUrl() + "apiicsk-5408/";
    private static r retrofit = null;


    /**
     * Same lazy, unsynchronized singleton as ApiClient, but every request passes through the
     * header interceptor below.
     */
    public static r getClient() {
        if (retrofit == null) {

            a loggingInterceptor = new a();
            loggingInterceptor.d(a.a_2.NONE);
            x client = new x.b()
                    .d(60, TimeUnit.SECONDS)
                    .c(60, TimeUnit.SECONDS)
                    .a(chain -> {
                        try {
                            // Read on every request so a token saved after login is picked up
                            // without rebuilding the client.
                            if(!PreferenceUtils.getString("TEA_TOKEN", "").equals("")){
                                                    xAuth = PreferenceUtils.getString("TEA_TOKEN", "");
                            }else {
                            xAuth = "YOUR_DEFAULT_AUTH_TOKEN";
                        }

                            // The device id is generated once and persisted, so the hash stays
                            // stable across requests and restarts.
                            if(!PreferenceUtils.getString("DEVICE_ID", "").equals("")){
                                deviceId = PreferenceUtils.getString("DEVICE_ID", "");
                            }else {
                                deviceId = AppUtils.randomAlphanumeric(16);
                                PreferenceUtils.putStringIfChanged("DEVICE_ID", deviceId);
                            }
                            // The hash is keyed on the current token and device id; if signing
                            // throws, the previous hash value, possibly null, is sent.
                            xAuthHash = AppUtils.hmacSha256(xAuth, deviceId);

                        } catch (SignatureException e) {
                            e.printStackTrace();
                        }

                        // Headers are added to a copy of the outgoing request rather than the
                        // original.
                        a0.a builder = chain.e().g();
                        builder.a("x-auth", xAuth);
                        builder.a("x-auth-hash", xAuthHash);
                        builder.a("device_type", "android");
                        builder.a("app_version", "1.54");

                        return chain.d(builder.b());
                    })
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
