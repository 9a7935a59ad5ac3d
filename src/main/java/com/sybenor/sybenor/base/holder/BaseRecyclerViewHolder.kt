/*
 * Base RecyclerView holder that keeps the bound item, sends whole-row taps to an
 * OnItemEventListener as event type 1, and offers cached view lookup and image-loading helpers.
 * Both constructors install the row click handler, so a listener assigned later through
 * setOnItemEventListener still receives taps. bind sets data before calling bindData, so
 * subclasses can read data there. Subclasses such as BaseFooterHolder override bind itself and
 * must set data on their own.
 */
package com.sybenor.sybenor.base.holder

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper

abstract class BaseRecyclerViewHolder<T> : RecyclerView.ViewHolder {

    private val viewCache = SparseArray<View>()
    /**
     * Reads itemListener at tap time, so taps before any listener is set are ignored; the event
     * type is always 1.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { v ->
        if (itemListener != null) {
            // 1 -- 点击 item 事件
            itemListener?.onItemEvent(this, 1)
        }
    }
    //指向外部的桥梁，数据传输，事件的交互都靠着他。
    var itemListener: OnItemEventListener<T>? = null

    /** The adapters' name for setting [itemListener]. */
    fun setOnItemEventListener(listener: OnItemEventListener<T>?) {
        itemListener = listener
    }
    //当前绑定的数据
    var data: T? = null

    private var orientation: Int = 0

    constructor(v: View) : super(v) {
        itemView.setOnClickListener(clickListener)
    }

    constructor(parent: ViewGroup, layoutId: Int)
            : super(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
        itemView.setOnClickListener(clickListener)
    }

    fun onRecycled() {}

    protected fun clearImageTag(imageView: ImageView) {
        if (imageView.getTag() != null) {
            imageView.setTag(null)
        }
    }

    protected fun clearImage(imageView: ImageView){
        imageView.setImageBitmap(null)
        clearImageTag(imageView)
    }
    fun clearTag() {
        itemView.setTag(null)
    }

    open fun bind(itemData: T) {
        data = itemData
        bindData(itemData)
    }

    /** The form the Java holders override: called by bind once data is set. */
    open fun bindData(itemData: T) {}
    protected fun loadImage(imageVIew: ImageView, url: String, defaultResId: Int) {
        ImageLoaderHelper.loadWithPlaceholder(url, imageVIew, defaultResId)
    }

    protected fun loadImageInto(imageVIew: ImageView, url: String, defaultResId: Int) {
        ImageLoaderHelper.loadWithErrorRes(url, imageVIew, defaultResId)
    }

    protected fun loadImageWithDefault(imageVIew: ImageView, url: String, defaultResId: Int) {
        ImageLoaderHelper.loadWithErrorRes(url, imageVIew, defaultResId)
    }

    fun onDetached() {}

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    protected fun getItemViewContext(): Context? {
        return itemView?.context
    }

    /**
     * Each id is looked up once and cached; an id with no view is cached as null, which get also
     * returns, so that search repeats on every call.
     */
    protected fun findView(viewId: Int): View? {
        var v: View? = viewCache.get(viewId)
        if (v == null) {
            v = itemView.findViewById(viewId)
            viewCache.append(viewId, v)
        }
        return v
    }
    /**
     * Does nothing when findView finds no view with this id.
     */
    fun setChildClickListener(id: Int, listener: View.OnClickListener) {
        findView(id)?.apply {
            this.setOnClickListener(listener)
        }
    }

    protected fun getItemView() = itemView
}
