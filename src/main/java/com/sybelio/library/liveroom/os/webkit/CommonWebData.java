/*
 * Pairs a URL with a typed data payload, both marked non-null.
 */
package com.sybelio.library.liveroom.os.webkit;

import androidx.annotation.NonNull;

public class CommonWebData<T> {

    @NonNull
    public String url;
    @NonNull
    public T data;
}
