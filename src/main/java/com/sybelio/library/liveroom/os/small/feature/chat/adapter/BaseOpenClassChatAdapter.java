/*
 * Base for chat adapters whose rows are message ids: subclasses replace and expose that id list,
 * and onDestroy drops the held Context, so later uses of mCtx see null.
 */
package com.sybelio.library.liveroom.os.small.feature.chat.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseOpenClassChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mCtx;

    public BaseOpenClassChatAdapter(Context ctx) {
        mCtx = ctx;
    }

    public abstract void setList(List<Long> list);

    public abstract List<Long> getDataList();

    public void onDestroy() {
        mCtx = null;
    }

}
