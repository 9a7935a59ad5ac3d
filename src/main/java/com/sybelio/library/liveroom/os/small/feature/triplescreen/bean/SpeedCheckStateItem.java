/*
 * Pairs a speed label with whether that choice is selected.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.bean;

public class SpeedCheckStateItem {

    public String speed;

    public boolean isSelected;
}
