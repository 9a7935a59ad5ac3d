/*
 * A paging list adapter whose footer row is a CommonFooterHolder driven by an Integer state.
 * Loading sets 0, error sets 1, end sets 2, and hiding sets null. Each call goes through
 * setFooterData, which sends the matching insert, change or remove notification for the footer
 * row.
 */
package com.sybenor.sybenor.base.adapter;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.sybenor.sybenor.base.holder.BaseFooterHolder;
import com.sybenor.sybenor.base.holder.CommonFooterHolder;

public abstract class BasePageAdapter<T> extends HeaderFooterRecyclerAdapter<T, Integer> {

    public BasePageAdapter() {
        super();
    }

    public BasePageAdapter(RequestManager requestManager) {
        super(requestManager);
    }

    @Override
    public BaseFooterHolder createFooterHolder(ViewGroup parent, int viewType) {
        return new CommonFooterHolder(parent);
    }

    public void showLoadingFooter() {
        setFooterData(0);
    }

    public void showEndFooter() {
        setFooterData(2);
    }

    public void showErrorFooter() {
        setFooterData(1);
    }

    /**
     * hide footer
     */
    public void hideFooter() {
        setFooterData(null);
    }
}
