/*
 * Binds an item into a DataBinding layout by setting the item and the holder itself as layout
 * variables, and passes clicks on a view to an ItemClickListener with the current item.
 */
package com.sybenor.sybenor.base.holder

import android.view.View
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.base.mvvm.ItemClickListener

/**
 * DataBinding 通用Holder
 */
open class BaseCommonBindHolder<T>(private val dataBinding: ViewDataBinding,
                              var clickListener: ItemClickListener<T>? = null)
    : BaseRecyclerViewHolder<T>(dataBinding.root), View.OnClickListener {

    var item: T? = null

    override fun bind(itemData: T) {
        this.item = itemData
        // A null item is still stored in item, but the binding keeps its previous variable values.
        itemData?.apply {
            // 按布局变量 id 绑定数据与 holder
            dataBinding.setVariable(1, this)
            // Passing the holder lets the layout reach its onClick, which reads the item stored
            // above.
            dataBinding.setVariable(8, this@BaseCommonBindHolder)
            dataBinding.executePendingBindings()
        }
    }

    override fun onClick(v: View?) {
        item?.apply {
            clickListener?.onItemClick(this)
        }
    }
}
