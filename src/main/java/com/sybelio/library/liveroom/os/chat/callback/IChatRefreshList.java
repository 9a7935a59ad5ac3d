/*
 * Callback for redrawing a chat list by entry ids and toggling pull-to-refresh.
 */
package com.sybelio.library.liveroom.os.chat.callback;

import java.util.List;

public interface IChatRefreshList {

    public void updateListView(List chatIds, boolean updateAll);

    void setPullToRefreshEnable(boolean enable);
}
