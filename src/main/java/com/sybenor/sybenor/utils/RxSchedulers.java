package com.sybenor.sybenor.utils;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The Rx schedulers the screens name: BACKGROUND for file and image work off the main thread. */
public final class RxSchedulers {
    public static final Scheduler BACKGROUND = Schedulers.io();

    private RxSchedulers() {
    }
}
