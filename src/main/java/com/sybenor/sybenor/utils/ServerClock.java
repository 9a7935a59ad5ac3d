package com.sybenor.sybenor.utils;

/**
 * The server's clock as the app knows it: each reply that carries the server time (ms) calls
 * syncTime, and getCurrentTime() then runs on from it. Before the first sync it is the
 * device's time.
 */
public class ServerClock {

    private static final ServerClock INSTANCE = new ServerClock();

    /** Server time minus device time, in ms. */
    private volatile long offset;

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    private ServerClock() {
    }

    public void syncTime(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
