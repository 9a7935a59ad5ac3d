/*
 * Runs caller work on a shared ten-thread RxJava scheduler and hands the outcome to the main
 * thread. runOnWorkerThenMain drives a WorkerMainTask in two phases and returns its Disposable;
 * requestWithLifecycle runs a ResponseTask and unpacks its RespBody into a ResultCallback, both
 * bound through AutoDispose to the activity's ON_DESTROY; requestAsync does what
 * requestWithLifecycle does without lifecycle binding. Each worker and main step catches every
 * Throwable itself, prints it and toasts its message only in the test environment, so a failed
 * worker step emits nothing and the main-thread step is skipped.
 */
package com.sybenor.sybenor.utils;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.request.body.RespBody;

import app.urls.AppConfig;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

public class AsyncRequests {

    /**
     * Backed by a fixed pool of ten threads shared by all three entry points and public to other
     * code, so an eleventh concurrent task waits in the pool's queue.
     */
    public static final Scheduler scheduler = Schedulers.from(Executors.newFixedThreadPool(10));

    /**
     * 非空防护，防止空指针异常
     * 当线程发生异常时，仅针对testEnv导出异常提示，防止非线上环境遗漏线程异常。
     */
    public interface WorkerTask {
        @WorkerThread
        void run();
    }

    /**
     * 非空防护，防止空指针异常,必须确保在UI线程执行
     * 当线程发生异常时，仅针对testEnv导出异常提示，防止非线上环境遗漏线程异常。
     */
    public interface UiTask {
        @UiThread
        void execute();
    }

    /**
     * @return null if the context is not a FragmentActivity, the activity has been destroyed or task is null.
     */
    @Nullable
    public static Disposable runOnWorkerThenMain(Context context, final WorkerMainTask task) {
        // Both guards must hold: a context that is not a FragmentActivity, such as the application
        // context, a finishing activity or a null task all yield null and run nothing.
        if ((context instanceof FragmentActivity) && !ActivityUtils.isFinishingOrDestroyed(context)) {
            if (task != null) {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {

                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) {
                        try {
                            task.runInBackground();
                            // Reached only if runInBackground returned normally, so onMainThread
                            // runs only after a background phase that did not throw; the emitter
                            // sends no onComplete.
                            e.onNext(true);
                        } catch (Throwable throwable) {
                            if (AppConfig.isTestEnv()) {
                                ToastUtils.showToast(throwable.getMessage());
                            }
                            throwable.printStackTrace();
                        }
                    }
                }).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((FragmentActivity) context,
                                Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        try {
                            // Runs on the main thread because of observeOn, and is not called at
                            // all if the activity reached ON_DESTROY first.
                            task.onMainThread();
                        } catch (Throwable throwable) {
                            if (AppConfig.isTestEnv()) {
                                ToastUtils.showToast(throwable.getMessage());
                            }
                            throwable.printStackTrace();
                        }
                    }
                });
            }
        }
        return null;
    }

    public interface WorkerMainTask {
        @WorkerThread
        void runInBackground();

        @MainThread
        void onMainThread();
    }

    public interface ResponseTask<T extends RespBody> {
        @WorkerThread
        T run();
    }

    /**
     * 非空防护，防止空指针异常,必须确保在UI线程执行
     * 当线程发生异常时，仅针对testEnv导出异常提示，防止非线上环境遗漏线程异常。
     */
    public interface ResultCallback<T, E> {
        @UiThread
        void onResult(T s, E error);
    }

    /**
     * Runs task on the worker pool and passes its result to callback on the main thread,
     * as long as the activity is not destroyed.
     */
    public static void requestWithLifecycle(Context context,
                                            final ResponseTask task, final ResultCallback callback) {
        // Unlike runOnWorkerThenMain nothing is returned, so the caller cannot cancel; an
        // unsuitable or finishing context silently drops both task and callback.
        if (!(context instanceof FragmentActivity) || ActivityUtils.isFinishingOrDestroyed(context)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<RespBody>() {
            @Override
            public void subscribe(ObservableEmitter<RespBody> e) {
                // A null task emits nothing, so the callback is never called.
                if (task != null) {
                    try {
                        // run must not return null: RxJava 2 refuses null items, so a null result
                        // ends the stream with an error instead of reaching the callback.
                        e.onNext(task.run());
                    } catch (Throwable throwable) {
                        if (AppConfig.isTestEnv()) {
                            ToastUtils.showToast(throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                }
            }
        }).subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((FragmentActivity) context,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<RespBody>() {
                    @Override
                    public void accept(RespBody s) throws Exception {
                        if (callback != null) {
                            try {
                                // Raw types: the callback gets the body's result and error fields
                                // unchecked, so their types must match what the callback expects.
                                callback.onResult(s.result, s.error);
                            } catch (Throwable throwable) {
                                if (AppConfig.isTestEnv()) {
                                    ToastUtils.showToast(throwable.getMessage());
                                }
                                throwable.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * Without a context the callback still runs on the main thread after the screen that started
     * it has gone, and the subscription is neither returned nor disposed here.
     */
    public static void requestAsync(
            final ResponseTask task, final ResultCallback callback) {
        Observable.create(new ObservableOnSubscribe<RespBody>() {
            @Override
            public void subscribe(ObservableEmitter<RespBody> e) {
                if (task != null) {
                    try {
                        e.onNext(task.run());
                    } catch (Throwable throwable) {
                        if (AppConfig.isTestEnv()) {
                            ToastUtils.showToast(throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                }
            }
        }).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<RespBody>() {
                    @Override
                    public void accept(RespBody s) throws Exception {
                        if (callback != null) {
                            try {
                                callback.onResult(s.result, s.error);
                            } catch (Throwable throwable) {
                                if (AppConfig.isTestEnv()) {
                                    ToastUtils.showToast(throwable.getMessage());
                                }
                                throwable.printStackTrace();
                            }
                        }
                    }
                });

    }
}
