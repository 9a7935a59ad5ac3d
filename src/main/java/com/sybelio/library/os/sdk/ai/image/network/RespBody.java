package com.sybelio.library.os.sdk.ai.image.network;

/**
 * Reply of an AI-service request: the result, or the error.
 */
public class RespBody<E, T> {
    public T result;
    public E error;

    public RespBody(T result, E error) {
        this.result = result;
        this.error = error;
    }
}
