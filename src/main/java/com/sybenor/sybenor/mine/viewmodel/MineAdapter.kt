/*
 * Shows the view model's mixed items list in a RecyclerView with user info, function and models
 * config rows. Each item's class picks a layout id, and that id doubles as the view type used to
 * inflate a data-binding row. Binding casts the item back, passes it to the holder and binds the
 * holder into the layout. The function row's binding is stored on the view model so the smart pen
 * helpers can restyle that row later.
 */
package com.sybenor.sybenor.mine.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.MainMineFragmentFunctionItemBinding
import com.sybenor.sybenor.databinding.MainMineFragmentInfoItemBinding
import com.sybenor.sybenor.databinding.MainMineFragmentModelsItemBinding
import com.sybenor.sybenor.mine.model.MineFunctionData
import com.sybenor.sybenor.mine.model.MineModelsData
import com.sybenor.sybenor.model.UserInfoData

class MineAdapter(private val model: MainMineTabFragmentViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reads model.items directly, so the adapter keeps no copy of the list.
     */
    override fun getItemCount(): Int {
        return model.items.size
    }

    /**
     * Returns the layout resource id as the view type so onCreateViewHolder can inflate by
     * viewType directly. For example, a UserInfoData item yields
     * R.layout.main_mine_fragment_info_item.
     */
    override fun getItemViewType(position: Int): Int {
        return when (model.items[position]) {
            is UserInfoData -> {
                R.layout.main_mine_fragment_info_item
            }
            is MineFunctionData -> {
                R.layout.main_mine_fragment_function_item
            }
            is MineModelsData.Config -> {
                R.layout.main_mine_fragment_models_item
            }
            else -> 0
        }
    }

    // The raw numbers passed to setVariable are generated data-binding variable ids.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Matches on the holder class and then safe-casts the item. If the item at this position
        // is not the matching type, the row is left unbound.
        when (holder) {
            is MainMineTabFragmentViewModel.MineInfoItem -> {
                val data = model.items[position] as? UserInfoData
                data?.let {
                    holder.bind(it)
                    holder.binding.setVariable(44, holder)
                    // Applies pending bindings now rather than on the next frame, so a recycled
                    // row does not briefly show the previous item's values.
                    holder.binding.executePendingBindings()
                }
            }
            is MainMineTabFragmentViewModel.MineFunctionItem -> {
                val data = model.items[position] as? MineFunctionData
                data?.let {
                    holder.bind(it)
                    holder.binding.setVariable(43, holder)
                    holder.binding.executePendingBindings()
                    // Stored after binding so that applySmartPenState and showSmartPenDisconnected
                    // can restyle this row. Until this runs, they find null and change nothing.
                    model.functionItemBinding = holder.binding
                }
            }
            is MainMineTabFragmentViewModel.MineModelsItem -> {
                val data = model.items[position] as? MineModelsData.Config
                data?.let {
                    holder.bind(it)
                    holder.binding.setVariable(45, holder)
                    holder.binding.executePendingBindings()
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch inflates the layout that viewType names and wraps it in the view model's
        // inner holder class for that row.
        return when (viewType) {
            R.layout.main_mine_fragment_function_item -> {
                val binding: MainMineFragmentFunctionItemBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                )
                model.MineFunctionItem(binding)
            }
            R.layout.main_mine_fragment_info_item -> {
                val binding: MainMineFragmentInfoItemBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                )
                model.MineInfoItem(binding)
            }
            R.layout.main_mine_fragment_models_item -> {
                val binding: MainMineFragmentModelsItemBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                )
                model.MineModelsItem(binding)
            }
            else -> {
                val binding: MainMineFragmentModelsItemBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent,
                    false
                )
                model.MineModelsItem(binding)
            }
        }
    }

}
