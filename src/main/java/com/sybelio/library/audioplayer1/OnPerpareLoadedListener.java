package com.sybelio.library.audioplayer1;

import com.sybelio.download.GetResourcesObserver;

/**
 * Lets the page supply an audio from its own local files instead of downloading it.
 */
public interface OnPerpareLoadedListener {

    /** True when the url names a local source this listener can provide. */
    boolean perparedLocalSource(String url);

    /** Copies that source into the audio cache and reports to the observer. */
    void copySourceToCache(GetResourcesObserver observer, String url);
}
