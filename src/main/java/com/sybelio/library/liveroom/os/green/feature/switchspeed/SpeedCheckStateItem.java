/*
 * Plain data pair: a speed label and whether it is currently selected.
 */
package com.sybelio.library.liveroom.os.green.feature.switchspeed;

public class SpeedCheckStateItem {

    public String speed;
    public boolean isSelected;
}
