/*
 * Base RecyclerView adapter for award-list rows. It owns the item list, inflates one shared row
 * layout and leaves the row content to subclasses through bindView. addData appends items and
 * reports only the inserted range, so rows already bound stay as they are. clearAll empties the
 * list with a full refresh. The two ellipsize helpers shorten a name so it fits beside the rest of
 * a row within a maximum width.
 */
package com.sybelio.library.liveroom.os.three.feature.haixing.panel.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveRoomAwardAdapter<T> extends RecyclerView.Adapter<LiveRoomAwardAdapter.AwardListHolder> {

    protected List<T> mDatas = new ArrayList<>();
    /**
     * Holds the list size recorded after the last addData; the next insertion is reported from
     * this index.
     */
    private int mStarPos = 0;

    public LiveRoomAwardAdapter() {

    }

    /**
     * Appends one item at the end. For example, with 3 items mStarPos is 3, the insert is reported
     * at 3, and mStarPos becomes 4.
     */
    public void addData(T data) {
        mDatas.add(data);
        notifyItemRangeInserted(mStarPos, 1);
        mStarPos = mDatas.size();
    }

    public void addData(List<T> content) {
        mDatas.addAll(content);
        notifyItemRangeInserted(mStarPos, content.size());
        mStarPos = mDatas.size();
    }

    /**
     * Uses notifyDataSetChanged because the whole list goes away at once.
     */
    public void clearAll() {
        this.mDatas.clear();
        mStarPos = 0;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Ellipsizes name at its end to fit within maxWidth minus textSize pixels, where textSize is
     * the width reserved for the rest of the row. A null result becomes an empty string.
     */
    protected CharSequence measureTextWidth(TextView textView, String name, int textSize, int maxWidth) {

        CharSequence text = TextUtils.ellipsize(name, textView.getPaint(), maxWidth - textSize, TextUtils.TruncateAt.END);
        if (text != null) {
            return text;
        }
        return "";
    }


    /**
     * Same as measureTextWidth, but measures with a given TextPaint, so it can run before any
     * TextView exists.
     */
    protected CharSequence measureTextWidth2(TextPaint textPaint, String name, int textSize, int maxWidth) {

        CharSequence text = TextUtils.ellipsize(name, textPaint, maxWidth - textSize, TextUtils.TruncateAt.END);
        if (text != null) {
            return text;
        }
        return "";
    }

    /**
     * Subclasses fill the holder from mDatas.get(position). Holders are recycled, so each subclass
     * must set every view property it uses in every branch.
     */
    protected abstract void bindView(AwardListHolder holder, int position);

    @Override
    public void onBindViewHolder(@NonNull AwardListHolder holder, int position) {
        bindView(holder, position);
    }

    @NonNull
    @Override
    public AwardListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View item = LayoutInflater.from(context).inflate(R.layout.live_os_three_star_red_list_item, parent, false);
        return new AwardListHolder(item);
    }

    /**
     * Caches the single TextView of the inflated row, so bindView does not look it up on each
     * bind.
     */
    static class AwardListHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        AwardListHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.liveroom_starred_award_list_item_tv);
        }
    }
}
