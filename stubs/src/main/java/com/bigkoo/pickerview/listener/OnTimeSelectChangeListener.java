// Stand-in for Android-PickerView's OnTimeSelectChangeListener, written for this app: the time shown on the
// wheels, each time a wheel stops.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
