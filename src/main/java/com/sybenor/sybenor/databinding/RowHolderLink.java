package com.sybenor.sybenor.databinding;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

/**
 * The rows of StudyPracticeDelegate's lists (paper, PDF entry, pack option) bind their view holder,
 * but the delegate's adapters only give the holder its data (holder.bind) and never hand the holder
 * to the row's binding. So a row's binding takes its holder from the RecyclerView showing the row:
 * before each draw it asks for the holder and what the holder shows (its key), and binds again
 * when either differs from the last time (a rebound or recycled row).
 */
final class RowHolderLink<H extends RecyclerView.ViewHolder>
        implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {

    interface Reader<H> {
        /** What the holder shows; throws when the adapter has not bound it (a lateinit left unset). */
        Object keyOf(H holder);

        /** Binds the row to the holder (null: no bound holder). */
        void bind(@Nullable H holder);
    }

    private final View row;
    private final Class<H> type;
    private final Reader<H> reader;
    private ViewTreeObserver observer;
    private H lastHolder;
    private Object lastKey;

    private RowHolderLink(View row, Class<H> type, Reader<H> reader) {
        this.row = row;
        this.type = type;
        this.reader = reader;
    }

    static <H extends RecyclerView.ViewHolder> void follow(View row, Class<H> type, Reader<H> reader) {
        row.addOnAttachStateChangeListener(new RowHolderLink<>(row, type, reader));
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        observer = v.getViewTreeObserver();
        observer.addOnPreDrawListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        observer = null;
    }

    @Override
    public boolean onPreDraw() {
        ViewParent parent = row.getParent();
        RecyclerView.ViewHolder shown = parent instanceof RecyclerView
                ? ((RecyclerView) parent).getChildViewHolder(row) : null;
        H holder = type.isInstance(shown) ? type.cast(shown) : null;
        Object key = null;
        if (holder != null) {
            try {
                key = reader.keyOf(holder);
            } catch (kotlin.UninitializedPropertyAccessException unbound) {
                // a row the adapter skipped (a null paper) has no data to show
                holder = null;
            }
        }
        if (holder != lastHolder || !Objects.equals(key, lastKey)) {
            lastHolder = holder;
            lastKey = key;
            reader.bind(holder);
        }
        return true;
    }
}
