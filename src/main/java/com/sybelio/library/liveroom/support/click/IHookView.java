/*
 * The contract for hooking a view's clicks with a given interval.
 */
package com.sybelio.library.liveroom.support.click;

import android.view.View;

public interface IHookView {
     void hookView(View view,long interval);

}
