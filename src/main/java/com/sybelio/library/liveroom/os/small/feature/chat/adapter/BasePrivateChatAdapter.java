/*
 * Base for private-chat list adapters that take PrivateChatEntryInfo rows and keep a stored size
 * through getLastSize and setLastSize, both left to subclasses; onDestroy releases the Context,
 * after which mCtx is null.
 */
package com.sybelio.library.liveroom.os.small.feature.chat.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.os.entity.course.chat.PrivateChatEntryInfo;

import java.util.List;

public abstract class BasePrivateChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mCtx;

    public BasePrivateChatAdapter(Context ctx) {
        mCtx = ctx;
    }

    public abstract void setList(List<PrivateChatEntryInfo> list);

    public abstract int getLastSize();

    public abstract void setLastSize(int maxSize);

    public void onDestroy() {
        mCtx = null;
    }

}
