package a.day.king.out.utils;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RxTimerUtil {

    public static final String KEY_LAST_TIMING_DATA = "key_last_timing_data";
    /**
     * Only the latest subscription is kept. A second interval call replaces it, so cancel() stops
     * just that one.
     */
    private static io.reactivex.disposables.Disposable mDisposable;


    /**
     * 轮询，出错时重新开始
     */
    public static void interval(final long milliseconds, final IRxNext next) {
        // The first tick arrives one period after subscribing. Ticks count up from 0 and are
        // delivered on the main thread.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // This resubscribes with the same period and callback. The new onSubscribe
                        // overwrites mDisposable, so cancel() still reaches the restarted timer.
                        interval(milliseconds, next);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public static void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public static Disposable getDisposable() {
        return mDisposable;
    }

    public interface IRxNext {

        void doNext(long number);

    }

}
