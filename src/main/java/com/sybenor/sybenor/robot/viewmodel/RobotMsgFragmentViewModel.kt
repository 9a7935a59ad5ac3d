/*
 * Backs a list screen of robot reminder switches: it fetches the server's switch states, lays them
 * over a fixed set of default reminders, and shows them through a RecyclerView adapter. The
 * adapter and its view holders read the shared items list. A toggle from the view holder sends the
 * change to the server and updates the item only when the server answers with a result. The
 * loading and empty LiveData values are shared between the initial load and every toggle.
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
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.BR
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.databinding.RobotDeviceMsgItemBinding
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.robot.model.RobotReminderInfo
import com.sybenor.sybenor.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registered as a lifecycle observer so that onPause and onResume track whether the owner is on
 * screen.
 */
class RobotMsgFragmentViewModel : BaseViewModel(), LifecycleObserver {

    var logTag: String = "RobotInfoFragmentViewModel"

    /**
     * Stays true until the first ON_PAUSE, so it separates the first showing from later returns.
     */
    var mIsFirstVisible: Boolean = true
    var mIsVisible: Boolean = true

    /**
     * Wrapped in Event so a single click is handled once by observers.
     */
    val returnLiveData: MutableLiveData<Event<Boolean>> by lazy {
        MutableLiveData<Event<Boolean>>()
    }

    /**
     * Read directly by the adapter, so it must change only on the main thread and be followed by
     * an adapter notification.
     */
    val items: MutableList<RobotReminderInfo> = mutableListOf()

    val mIsShowLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }

    val mIsEmpty: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }

    /**
     * The context parameter is not used. Failures are absorbed by runCatching, so a failed fetch
     * leaves items as they were and only clears the loading flag.
     */
    fun init(context: Context) {
        MainScope().launch {
            runCatching {
                mIsShowLoading.postValue(true)
                val response = withContext(Dispatchers.IO) {
                    ApiRequests.getInstance().getPetReminderInfo()
                }
                withContext(Dispatchers.Main) {
                    // The defaults start with every value false, so any reminder the server does
                    // not mention shows as off.
                    val reminders = buildReminders()
                    // Apply the switch states returned by the server onto the default reminder list
                    response.result?.forEach { remind ->
                        remind.forEach { (name, value) ->
                            reminders.filter { it.remindName == name }.forEach { it.remindValue = value as? Boolean }
                        }
                    }
                    // This runs inside the Main context because replaceItems notifies the adapter.
                    replaceItems(reminders)
                }
            }
            // This sits outside runCatching, so it runs after both success and failure.
            mIsShowLoading.postValue(false)
        }
    }

    /**
     * Builds five new reminders on every call, so the server's values never change a shared
     * instance.
     */
    fun buildReminders(): List<RobotReminderInfo> {
        val reminders = mutableListOf<RobotReminderInfo>()
        var reminder: RobotReminderInfo
        reminder = RobotReminderInfo()
        reminder.remindName = "KNOWLEDGE"
        reminder.remindName = "知识点"
        reminder.remindValue = false
        reminders.add(reminder)
        reminder = RobotReminderInfo()
        reminder.remindName = "CLASS"
        reminder.remindName = "开始"
        reminder.remindValue = false
        reminders.add(reminder)
        reminder = RobotReminderInfo()
        reminder.remindName = "AUTO_FEEDING"
        reminder.remindName = "自动喂养"
        reminder.remindValue = false
        reminders.add(reminder)
        reminder = RobotReminderInfo()
        reminder.remindName = "FEEDING_REQUEST"
        reminder.remindName = "喂养请求"
        reminder.remindValue = false
        reminders.add(reminder)
        reminder = RobotReminderInfo()
        reminder.remindName = "SCHEDULED"
        reminder.remindName = "定时"
        reminder.remindValue = false
        reminders.add(reminder)
        return reminders
    }

    /**
     * The list is cleared and refilled in place, so the adapter keeps the same backing list. For
     * example, two reminders give itemCount 2 and mIsEmpty false.
     */
    private fun replaceItems(list: List<RobotReminderInfo>) {
        items.clear()
        items.addAll(list)
        mAdapter.notifyDataSetChanged()
        mIsEmpty.postValue(list.isEmpty())
    }

    fun onClick(v: View) {
        returnLiveData.postValue(Event(true))
    }

    /**
     * Annotation-based callbacks only fire once this object has been added to a lifecycle.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        mIsVisible = false
        AppLogger.error("$logTag onPause mIsVisible $mIsVisible mIsFirstVisible $mIsFirstVisible")
        // This is cleared after the log line, so the first pause still logs true.
        mIsFirstVisible = false
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mIsVisible = true
        AppLogger.error("$logTag onResume mIsVisible $mIsVisible mIsFirstVisible $mIsFirstVisible")
    }

    /**
     * Lazy, so it is created when first used, either by the view or by replaceItems.
     */
    val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            /**
             * Returns the layout id as the view type, which lets onCreateViewHolder pass it
             * straight to inflate.
             */
            override fun getItemViewType(position: Int): Int {
                return R.layout.robot_device_msg_item
            }

            override fun getItemCount(): Int = items.size

            /**
             * Both branches inflate the item binding with viewType as the layout id.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return when (viewType) {
                    R.layout.robot_device_msg_item -> {
                        RobotDeviceMsgItem(
                                DataBindingUtil.inflate<RobotDeviceMsgItemBinding>(
                                        LayoutInflater.from(parent.context),
                                        viewType,
                                        parent,
                                        false)
                        )
                    }
                    else -> {
                        RobotDeviceMsgItem(
                                DataBindingUtil.inflate<RobotDeviceMsgItemBinding>(
                                        LayoutInflater.from(parent.context),
                                        viewType,
                                        parent,
                                        false)
                        )
                    }
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is RobotDeviceMsgItem -> {
                        val data = items[position]
                        holder.bind(data)
                        // Exposes the holder to the layout through its holder variable.
                        // executePendingBindings applies the binding now, so a recycled row does
                        // not show old data for a frame.
                        holder.mBinding.setVariable(BR.holder, holder)
                        holder.mBinding.executePendingBindings()
                    }
                    else -> {
                    }
                }
            }

        }
    }

    /**
     * Inner class, so it can reach the adapter, the loading flag and logTag of the view model.
     */
    inner class RobotDeviceMsgItem(val mBinding: RobotDeviceMsgItemBinding) : RecyclerView.ViewHolder(mBinding.root) {
        lateinit var mData: RobotReminderInfo

        fun bind(data: RobotReminderInfo) {
            this.mData = data
            mBinding.msgTitle.text = this.mData.remindName
            // A null value from the server, such as a non-Boolean entry, shows as unchecked.
            mBinding.msgSwitch.isChecked = this.mData.remindValue ?: false
        }

        /**
         * mData keeps the old value until the server confirms the change, so rebinding the row
         * restores the switch to its previous state.
         */
        fun onSwitchCheckedChanged(v: View, isChecked: Boolean) {
            MainScope().launch {
                runCatching {
                    mIsShowLoading.postValue(true)
                    val response = withContext(Dispatchers.IO) {
                        ApiRequests.getInstance().changeRemind(this@RobotDeviceMsgItem.mData.remindName, isChecked)
                    }
                    withContext(Dispatchers.Main) {
                        // A null result counts as a rejection even though the call itself
                        // completed.
                        if (response.result != null) {
                            this@RobotDeviceMsgItem.mData.remindValue = isChecked
                        } else {
                            // Restore the switch from the unchanged item data
                            mAdapter.notifyItemChanged(adapterPosition)
                        }
                    }
                }.onFailure {
                    AppLogger.error("$logTag changeRemind failed $it")
                    // A thrown error rolls back the switch the same way a null result does.
                    mAdapter.notifyItemChanged(adapterPosition)
                }
                // Runs after success, rejection or failure, so the loading indicator is always
                // cleared.
                mIsShowLoading.postValue(false)
            }
        }
    }

}
