package com.sybelio.webkit.hydra;

/**
 * Gives a web page the value it waits for (e.g. the files chosen for an upload field).
 */
public interface IValueCallback<T> {
    void onReceiveValue(T value);
}
