// Stand-in for SVGAPlayer's SVGAClickAreaListener, written for this app: told the key of the click area
// (SVGADynamicEntity.setClickArea) that a tap on SVGAImageView landed in.
package com.opensource.svgaplayer;

public interface SVGAClickAreaListener {
    void onClick(String clickKey);
}
