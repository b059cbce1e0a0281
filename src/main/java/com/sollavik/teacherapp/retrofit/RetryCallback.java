package com.sollavik.teacherapp.retrofit;

import android.util.Log;

import retrofit2.b;
import retrofit2.d_2;
import retrofit2.q;

/**
 * Retries clone the original call because a Retrofit call can only be executed once.
 */
public abstract class RetryCallback<T> implements d_2<T> {
    private static final String TAG = "g";

    private int maxRetries = 0;
    private int retryCount = 0;

    private final b<T> call;

    public RetryCallback(b<T> call, int maxRetries) {
        this.call = call;
        this.maxRetries = maxRetries;
    }

    private void retry() {
        call.clone().f0(this);
    }

    @Override
    public void a(b<T> call, q<T> response) {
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
    public void b(b<T> call, Throwable t) {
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
    public abstract void onSuccess(b<T> call, q<T> response);

    public abstract void onError(b<T> call, Throwable t);
}
