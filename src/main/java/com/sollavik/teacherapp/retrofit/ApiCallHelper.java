/*
 * Wraps Retrofit's asynchronous enqueue in a RetryCallback, so a failure or a non-success response
 * is sent again until the retry count runs out, and is then handed to the caller's Callback.
 */
package com.sollavik.teacherapp.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallHelper {
    public static <T> void enqueueWithRetry(Call<T> call, final int retryCount, final Callback<T> callback) {
        call.enqueue(new RetryCallback<T>(call, retryCount) {
            @Override
            public void onSuccess(Call<T> call, Response<T> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onError(Call<T> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    public static <T> void enqueue(Call<T> call, final Callback<T> callback) {
        // With zero retries, the first response or failure goes straight to the callback.
        enqueueWithRetry(call, 0, callback);
    }

    public static boolean isSuccessful(Response response) {
        int response_code = response.code();
        // Codes 2xx and 3xx count as success, so a 304 passes, while a 404 or a 500 makes
        // RetryCallback retry.
        return response_code >= 200 && response_code < 400;
    }

}
