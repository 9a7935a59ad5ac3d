// Stand-in for WheelView's OnItemSelectedListener, written for this app: the index a wheel stopped on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
