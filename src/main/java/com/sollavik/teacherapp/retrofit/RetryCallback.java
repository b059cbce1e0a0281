package com.sollavik.teacherapp.retrofit;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retries clone the original call because a Retrofit call can only be executed once.
 */
public abstract class RetryCallback<T> implements Callback<T> {
    private static final String TAG = "RetryCallback";

    private int maxRetries = 0;
    private int retryCount = 0;

    private final Call<T> call;

    public RetryCallback(Call<T> call, int maxRetries) {
        this.call = call;
        this.maxRetries = maxRetries;
    }

    private void retry() {
        call.clone().enqueue(this);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!ApiCallHelper.isSuccessful(response)) {
            // Post-increment compares before counting, so with maxRetries 2 the third failure is
            // passed on.
            if (retryCount++ < maxRetries) {
                // retry the same request
                Log.v(TAG, "Retrying API Call -  (" + retryCount + " / " + maxRetries + ")");
                retry();
            } else {
                // the maximum number of retries has been reached so let the application
                // handle the erroneous response
                onSuccess(call, response);
            }
        }
        else {
            // the request completed successfully so let the application
            // handle the successful response
            onSuccess(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (retryCount++ < maxRetries) {
            // retry the same request
            Log.v(TAG, "Retrying API Call -  (" + retryCount + " / " + maxRetries + ")");
            retry();
        } else {
            // the maximum number of retries has been reached so let the application
            // handle failure
            onError(call, t);
        }
    }

    /**
     * Also receives the final unsuccessful response once retries are used up, so implementations
     * must check the status code.
     */
    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onError(Call<T> call, Throwable t);
}
