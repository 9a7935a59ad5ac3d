/*
 * Base for private-chat list adapters, whose rows are PrivateChatEntryInfo items; it holds the
 * Context until onDestroy and declares a last-size counter that subclasses store and expose.
 */
package com.sybelio.library.liveroom.os.three.feature.chat.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.os.entity.course.chat.PrivateChatEntryInfo;

import java.util.List;

public abstract class BasePrivateChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mCtx;

    public BasePrivateChatAdapter(Context context) {
        mCtx = context;
    }

    public void onDestroy() {
        mCtx = null;
    }

    public abstract void setList(List<PrivateChatEntryInfo> datas);

    public abstract int getLastSize();
    public abstract void setLastSize(int lastSize);

}
