package com.obdario.common.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/** One repeating timer on the main thread: interval starts it (ticks 0, 1, 2, ...), cancel stops it. */
public class RxTimerUtil {

    public interface IntervalCallback {
        void onTick(long n);
    }

    private static Disposable disposable;

    /** Starts ticking every millis (a running timer is stopped first). */
    public static void interval(long millis, final IntervalCallback callback) {
        cancel();
        disposable = Observable.interval(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> {
                    if (callback != null) callback.onTick(n);
                });
    }

    public static void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
