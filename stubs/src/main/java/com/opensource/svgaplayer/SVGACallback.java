// Stand-in for SVGAPlayer's SVGACallback, written for this app: the playback events SVGAImageView reports.
// Every method has an empty default, as callers override only the ones they need.
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
