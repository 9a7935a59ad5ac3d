/*
 * Pairs a speed label string with whether that option is currently selected.
 */
package com.sybelio.library.liveroom.os.three.feature.control.bean;

public class SpeedCheckStateItem {
    public boolean isSelected;
    public String  speed;
}
