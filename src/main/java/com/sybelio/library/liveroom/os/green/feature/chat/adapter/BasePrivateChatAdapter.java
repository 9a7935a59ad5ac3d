/*
 * Base RecyclerView adapter for private chat: it holds the constructor's Context until onDestroy
 * nulls it, and makes subclasses accept PrivateChatEntryInfo rows and keep a last-size count
 * through a getter and setter pair.
 */
package com.sybelio.library.liveroom.os.green.feature.chat.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.os.entity.course.chat.PrivateChatEntryInfo;

import java.util.List;

public abstract class BasePrivateChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mCtx;

    public BasePrivateChatAdapter(Context context) {
        mCtx= context;
    }

    public void onDestroy() {
       mCtx=null;
    }

    public abstract void setList(List<PrivateChatEntryInfo> list);

    public abstract int getLastSize();

    public abstract void setLastSize(int size);

}
