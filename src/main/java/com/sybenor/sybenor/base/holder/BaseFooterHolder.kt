/*
 * Footer row whose bound value is an Int state; a null value is stored as is but passed to
 * bindFooterState as 0.
 */
package com.sybenor.sybenor.base.holder

import android.view.ViewGroup

/**
 * 集成自[BaseRecyclerViewHolder]，主要作用是作为列表数据底部显示状态，比如底部loading图片或无更多数据等。
 */
abstract class BaseFooterHolder(parent: ViewGroup, layoutId: Int) :
    BaseRecyclerViewHolder<Int?>(parent, layoutId) {


    override fun bind(itemData: Int?) {
        data = itemData
        bindFooterState(itemData ?: 0)
    }


    abstract fun bindFooterState(data: Int)

}
