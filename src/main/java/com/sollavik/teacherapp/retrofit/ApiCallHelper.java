package com.sollavik.teacherapp.retrofit;

import retrofit2.b;
import retrofit2.d_2;
import retrofit2.q;

public class ApiCallHelper {
    /**
     * retryCount extra attempts are made after the first, so 2 means up to three calls in total.
     */
    public static <T> void enqueueWithRetry(b<T> call, final int retryCount, final d_2<T> callback) {
        call.f0(new RetryCallback<T>(call, retryCount) {
            @Override
            public void onSuccess(b<T> call, q<T> response) {
                callback.a(call, response);
            }

            @Override
            public void onError(b<T> call, Throwable t) {
                callback.b(call, t);
            }
        });
    }

    /**
     * A zero retry count means exactly one attempt with no retries.
     */
    public static <T> void enqueue(b<T> call, final d_2<T> callback) {
        enqueueWithRetry(call, 0, callback);
    }

    /**
     * Redirect codes from 300 to 399 count as success here, so they are never retried.
     */
    public static boolean isSuccessful(q response) {
        int response_code = response.b();
        return response_code >= 200 && response_code < 400;
    }

}
