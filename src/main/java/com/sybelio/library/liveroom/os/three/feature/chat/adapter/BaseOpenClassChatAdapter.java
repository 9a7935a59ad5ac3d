/*
 * Base for the open-class chat list adapter, whose rows are chat ids as Long values; it keeps the
 * Context until onDestroy clears it.
 */
package com.sybelio.library.liveroom.os.three.feature.chat.adapter;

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

    public abstract void setList(List<Long> datas);
    public abstract List<Long> getDataList();
}
