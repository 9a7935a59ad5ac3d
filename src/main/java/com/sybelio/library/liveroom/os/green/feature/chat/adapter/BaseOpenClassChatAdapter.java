/*
 * Base RecyclerView adapter for open-class chat: it holds the constructor's Context until
 * onDestroy nulls it, and makes subclasses take and return their rows as a list of Long ids.
 */
package com.sybelio.library.liveroom.os.green.feature.chat.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseOpenClassChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mCtx;

    public BaseOpenClassChatAdapter(Context context) {
        mCtx = context;
    }

    public void onDestroy() {
        mCtx = null;
    }

    public abstract void setList(List<Long> list);

    public abstract List<Long> getDataList();
}
