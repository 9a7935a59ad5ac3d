/*
 * Written for the build (no source survived): an SVGACallback to subclass, overriding only the events
 * needed (every event does nothing by default).
 */
package com.sybelio.library.liveroom.os.common;

import com.opensource.svgaplayer.SVGACallback;

public class SimpleSVGACallback implements SVGACallback {
}
