package com.sybenor.sybenor.base.mvvm

/**
 * item 点击回调，body 为 item 数据
 */
interface ItemClickListener<T> {
    /**
     * Receives the bound item, never the holder or view.
     */
    fun onItemClick(body: T)
}
