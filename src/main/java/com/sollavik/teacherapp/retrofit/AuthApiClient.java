/*
 * Builds and caches a Retrofit instance for the authenticated endpoints, and its OkHttp client
 * stamps every request with auth headers. On each request an interceptor reads the saved token and
 * device ID through PreferenceUtils and computes an HMAC-SHA256 hash from them. It writes the
 * results into public static fields that it overwrites every time, then adds them as headers along
 * with the device type and app version.
 */
package com.sollavik.teacherapp.retrofit;

import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;

import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import java.security.SignatureException;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

public class AuthApiClient {
    public static String xAuth;
    public static String xAuthHash;
    public static String deviceId;
    public static final String baseUrl = NDKFiles.getBaseUrl() + "apiicsk-5408/";
    private static Retrofit retrofit = null;


    public static Retrofit getClient() {
        if (retrofit == null) {

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        try {
                            // A missing or empty TEA_TOKEN falls back to the built-in default
                            // token, so the x-auth header is always filled.
                            if(!PreferenceUtils.getString("TEA_TOKEN", "").equals("")){
                                                    xAuth = PreferenceUtils.getString("TEA_TOKEN", "");
                            }else {
                            xAuth = "YOUR_DEFAULT_AUTH_TOKEN";
                        }

                            // The device ID is made once as 16 random alphanumeric characters and
                            // saved, so later requests reuse the same ID and the hash stays the
                            // same for a given token.
                            if(!PreferenceUtils.getString("DEVICE_ID", "").equals("")){
                                deviceId = PreferenceUtils.getString("DEVICE_ID", "");
                            }else {
                                deviceId = AppUtils.randomAlphanumeric(16);
                                PreferenceUtils.putStringIfChanged("DEVICE_ID", deviceId);
                            }
                            xAuthHash = AppUtils.hmacSha256(xAuth, deviceId);

                        } catch (SignatureException e) {
                            // On a signing error the request still goes ahead with whatever values
                            // the static fields already hold.
                            e.printStackTrace();
                        }

                        Request.Builder builder = chain.request().newBuilder();
                        builder.addHeader("x-auth", xAuth);
                        builder.addHeader("x-auth-hash", xAuthHash);
                        builder.addHeader("device_type", "android");
                        builder.addHeader("app_version", "1.54");

                        return chain.proceed(builder.build());
                    })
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
