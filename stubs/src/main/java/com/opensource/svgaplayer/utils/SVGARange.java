// Stand-in for SVGAPlayer's SVGARange, written for this app: a frame window (first frame, frame count)
// that SVGAImageView.startAnimation plays.
package com.opensource.svgaplayer.utils;

public class SVGARange {
    private final int location;
    private final int length;

    public SVGARange(int location, int length) {
        this.location = location;
        this.length = length;
    }

    public int getLocation() {
        return location;
    }

    public int getLength() {
        return length;
    }
}
