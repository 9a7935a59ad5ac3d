/*
 * Shows a fixed list of device-info rows for a robot in a RecyclerView and reports back-button
 * clicks and loading state through LiveData. init first fills the rows from whatever RobotManager
 * already holds, then fetches fresh info on the IO dispatcher and rebuilds the rows on the main
 * thread. infoList is the single shared store: buildInfoList rewrites it and the adapter reads it
 * by position. Lifecycle callbacks only flip the visibility flags and log them.
 */
package com.sybenor.sybenor.robot.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.databinding.RobotDeviceInfoItemBinding
import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotInfoInfo
import com.sybenor.sybenor.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RobotInfoFragmentViewModel : BaseViewModel(), LifecycleObserver {
    var tag = "RobotInfoFragmentViewModel"

    /**
     * Posts a fresh Event on every click, so each click can be consumed once by an observer.
     */
    fun onClick (v: View) {
        returnLiveData.postValue(Event(true))
    }

    var mIsFirstVisible = true

    var mIsVisible = true

    val returnLiveData by lazy { MutableLiveData<Event<Boolean>>() }
    val infoList = mutableListOf<RobotInfoInfo>()
    val mIsShowLoading by lazy {
        MutableLiveData<Boolean>().apply {
            value = false
        }
    }

    /**
     * mIsFirstVisible is cleared only after logging, so the first pause still logs it as true and
     * every later resume logs false.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause () {
        mIsVisible = false
        AppLogger.error("$tag onPause mIsVisible $mIsVisible mIsFirstVisible $mIsFirstVisible")
        mIsFirstVisible = false
    }

    private var loadJob: Job? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mIsVisible = true
        AppLogger.error("$tag onResume mIsVisible $mIsVisible mIsFirstVisible $mIsFirstVisible")
    }

    /**
     * Lazily built, so the adapter exists before buildInfoList first calls notifyDataSetChanged on
     * it.
     */
    val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
            /**
             * Every row uses one layout, so both branches of onCreateViewHolder inflate the same
             * binding and holder type.
             */
            override fun getItemViewType(position: Int): Int {
                return R.layout.robot_device_info_item
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = if (viewType == R.layout.robot_device_info_item) {
                    val binding: RobotDeviceInfoItemBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        viewType,
                        parent,
                        false
                    )
                    RobotDeviceInfoItem(binding)
                } else {
                    val binding: RobotDeviceInfoItemBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        viewType,
                        parent,
                        false
                    )
                    RobotDeviceInfoItem(binding)
                }
                return view
            }

            override fun getItemCount(): Int {
                return if (infoList.isEmpty()) 0 else infoList.size
            }

            /**
             * Rows are filled by bind, then executePendingBindings applies the binding changes
             * right away, before the row is drawn.
             */
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is RobotDeviceInfoItem) {
                    val info: RobotInfoInfo = infoList.get(position)
                    holder.bind(info)
                    // 57 is the generated data-binding variable id the holder is bound to
                    holder.mBinding.setVariable(57, holder)
                    holder.mBinding.executePendingBindings()
                }
            }

        }
    }

    /**
     * Builds the rows from cached data before loading, so the list is filled even if the request
     * fails.
     */
    fun init(context: Context) {
        buildInfoList()
        loadInfo(context)
    }

    private fun loadInfo(context: Context) {
        // Cancels any earlier request, so only the latest load rebuilds the list.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            runCatching {
                mIsShowLoading.postValue(true)
                withContext(Dispatchers.IO) {
                    RobotManager.requestRobotPetInfo()
                }
                // buildInfoList ends with notifyDataSetChanged, which has to run on the main
                // thread.
                withContext(Dispatchers.Main) {
                    buildInfoList()
                }
            }.onFailure {
                AppLogger.error("$tag loadInfo failed ${it.message}")
            }
            // Runs after runCatching on both success and failure, so the loading flag is always
            // reset.
            mIsShowLoading.postValue(false)
        }
    }

    private fun notifyDataChanged() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Clears and refills eight rows in a fixed order and ends by notifying the adapter. A missing
     * value shows as an empty string, or as 0 for numbers. For example, a battery of 85 shows as
     * "85%", and no info at all shows as "0%".
     */
    private fun buildInfoList () {
        infoList.clear()
        infoList.add(RobotInfoInfo("设备ID", RobotManager.getRobotPetInfo()?.deviceId ?: ""))
        infoList.add(RobotInfoInfo("Mac地址", RobotManager.getRobotPetInfo()?.mac ?: ""))
        infoList.add(RobotInfoInfo("设备时区", "Asia/Beijing"))
        infoList.add(RobotInfoInfo("音量", "${RobotManager.getRobotPetInfo()?.speaker ?: 0}"))
        infoList.add(RobotInfoInfo("屏幕亮度", "${RobotManager.getRobotPetInfo()?.lcd ?: 0}"))
        infoList.add(RobotInfoInfo("电量", "${RobotManager.getRobotPetInfo()?.battery ?: 0}%"))
        infoList.add(RobotInfoInfo("固件版本号", RobotManager.getRobotPetInfo()?.userApkVersion ?: ""))
        infoList.add(RobotInfoInfo("资源包版本号", RobotManager.getRobotPetInfo()?.userResourceVersion ?: ""))
        notifyDataChanged()
    }

    /**
     * An inner class, so it belongs to this view model's adapter. mData keeps the bound row for
     * later use through the binding variable.
     */
    inner class RobotDeviceInfoItem(val mBinding: RobotDeviceInfoItemBinding) : RecyclerView.ViewHolder(mBinding.root) {

        lateinit var mData: RobotInfoInfo

        fun bind (data: RobotInfoInfo) {
            this.mData = data
            mBinding.deviceItemTitle.text = data.title
            mBinding.deviceItemDesc.text = data.desc
        }
    }
}
