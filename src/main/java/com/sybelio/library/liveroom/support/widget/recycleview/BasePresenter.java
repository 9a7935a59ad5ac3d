/*
 * The presenter half of a live-room view (a courseware or survey page): it is released with its
 * view through onDestroy.
 */
package com.sybelio.library.liveroom.support.widget.recycleview;

public abstract class BasePresenter {

    public abstract void onDestroy();
}
