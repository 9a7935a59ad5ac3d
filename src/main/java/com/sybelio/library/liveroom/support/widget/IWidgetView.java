/*
 * Written for the build (no source survived): a widget that follows its host's start and stop (the
 * playback control bars).
 */
package com.sybelio.library.liveroom.support.widget;

public interface IWidgetView {
    void onStart();

    void onStop();
}
