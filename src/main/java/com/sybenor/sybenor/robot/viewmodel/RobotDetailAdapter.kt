/*
 * RecyclerView adapter that shows the model's detailInfos, one row per entry, each as a data-bound
 * RobotDeviceDetailItem built by the model; binding gives the row its entry, then the holder
 * itself as a binding variable.
 */
package com.sybenor.sybenor.robot.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R

class RobotDetailAdapter(val model: RobotDetailFragmentViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = model.detailInfos.size
    /**
     * Every position maps to the one detail item layout, so the layout id doubles as the view
     * type.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        else -> R.layout.robot_device_detail_item
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RobotDetailFragmentViewModel.RobotDeviceDetailItem) {
            holder.bind(model.detailInfos[position])
            // data binding variable id of the item
            holder.mBinding.setVariable(56, holder)
            // Forces bindings to apply now, so a reused row does not show its old entry until the
            // next frame.
            holder.mBinding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.robot_device_detail_item -> {
                return model.RobotDeviceDetailItem(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))
            }

            else -> {
                model.RobotDeviceDetailItem(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))
            }
        }
    }
}
