package com.sybenor.sybenor.base.holder

/**
 * BaseRecyclerViewHolder sends event type 1 when the whole item is tapped.
 */
interface OnItemEventListener<T> {

    /**
     * item的事件，如双击，点击等事件的类型回调
     * @param holder
     * @param eventType - 事件类型
     */
    fun onItemEvent(holder: BaseRecyclerViewHolder<T>?, eventType: Int?)

    /**
     * 子view的事件
     * @param childData - 子item值绑定的数据
     * @param eventType - 事件类型
     */
    fun onChildEvent(holder: BaseRecyclerViewHolder<T>?, childPos: Int?, childData: Any?, eventType: Int?)

}
