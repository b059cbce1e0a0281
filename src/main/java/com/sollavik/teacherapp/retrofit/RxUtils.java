/*
 * Subscribes to an Observable so its work runs on RxJava's IO scheduler, while the success and
 * error callbacks run on the Android main thread; it returns the Subscription so callers can
 * unsubscribe.
 */
package com.sollavik.teacherapp.retrofit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RxUtils {
    public static <T> rx.Subscription subscribeOnIo(Observable<T> request, Action1<? super T> onSuccess, Action1<Throwable> onError) {
        return request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }
}
