/*
 * Written for the build (no source survived): a list view that a presenter fills (rank lists).
 */
package com.sybelio.library.liveroom.support.widget;

import java.util.List;

public interface ILiveListView {
    void updateListView(List list);

    void setPullToRefreshEnable(boolean enable);
}
