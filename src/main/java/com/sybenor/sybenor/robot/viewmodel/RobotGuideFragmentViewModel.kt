/*
 * Drives a three-step guide screen from one step value: private step, exposed read-only as
 * stepLiveData, feeds observers set up in init that derive isFirstStep and isLastStep. nextStep
 * and previousStep keep the step within 0 to items.size - 1, and nextStep on the last step posts
 * to connectedLiveData instead. mAdapter shows every entry of items, and lifecycle callbacks
 * update the visibility flags.
 */
package com.sybenor.sybenor.robot.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.databinding.RobotGuideItemBinding
import com.sybenor.sybenor.robot.model.RobotGuideStep
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.utils.ActivityUtils2

class RobotGuideFragmentViewModel : BaseViewModel(), LifecycleObserver {
    var tag = "RobotGuideFragmentViewModel"
    var mIsFirstVisible = true
    var mIsVisible = true

    val items = listOf(
        RobotGuideStep(
            0,
            "长按开机键关机，关机后长按重启"
        ),
        RobotGuideStep(
            1,
            "连续快速按动3次，关机按钮"
        ),
        RobotGuideStep(
            2,
            "请确认 已进入联网模式"
        )
    )

    /**
     * Written only by nextStep, when the step is already the last one.
     */
    val connectedLiveData: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>() }

    val mIsShowLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().apply { value = true } }

    private val step: MutableLiveData<Int> = MutableLiveData<Int>(0)

    val stepLiveData: LiveData<Int>
        get() = step

    val isFirstStep: LiveData<Boolean>

    val isLastStep: LiveData<Boolean>

    val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return items.size
            }

            /**
             * Every row returns the layout id as its view type, and onCreateViewHolder passes that
             * id straight to the inflater.
             */
            override fun getItemViewType(position: Int): Int {
                return R.layout.robot_guide_item
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val item = if (viewType == R.layout.robot_guide_item) {
                    val binding: RobotGuideItemBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context), viewType, parent, false
                    )
                    RobotGuideItem(binding)
                } else {
                    val binding =
                        DataBindingUtil.inflate<RobotGuideItemBinding>(
                            LayoutInflater.from(parent.context),
                            viewType,
                            parent,
                            false
                        )
                    RobotGuideItem(binding)
                }
                return item
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is RobotGuideItem) {
                    holder.bind(items[position])
                    // 61 is the data-binding variable id the item layout binds the holder to
                    holder.mBinding.setVariable(61, holder)
                    holder.mBinding.executePendingBindings()
                }
            }
        }
    }

    /**
     * Placed after items and step so both are initialized when it runs, since Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    init {
        isFirstStep = MutableLiveData<Boolean>(true).apply {
            // step already holds 0, so this observer fires on registration and isFirstStep is true
            // at once.
            stepLiveData.observeForever { value = (it == 0) }
        }

        isLastStep = MutableLiveData<Boolean>(false).apply {
            // With three items, this is true only when the step is 2.
            stepLiveData.observeForever { value = (it == items.size - 1) }
        }
    }

    fun nextStep() {
        val s = step.value
        if (s != null) {
            // With three items, 0 goes to 1 and 1 goes to 2, while a call at 2 posts the connected
            // event rather than advancing.
            if (s < items.size - 1) {
                step.value = s + 1
            } else { //s=2
                connectedLiveData.postValue(Event(true))
            }
        }
    }

    fun dismissLoading(context: Context) {
        // postValue lets this be called from any thread, and observers get the change on the main
        // thread.
        mIsShowLoading.postValue(false)
    }

    fun previousStep() {
        val s = step.value
        // Stops at 0, so extra calls on the first step do nothing.
        if (s != null && s > 0) {
            step.value = s - 1
        }
    }

    /**
     * Values such as -1 or 3 fall outside 0 until 3 and leave the step unchanged.
     */
    fun setStep(step: Int) {
        //只有合法step赋值
        if (step in 0 until items.size) {
            this.step.value = step
        }
    }

    inner class RobotGuideItem(val mBinding: RobotGuideItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {

        lateinit var mData: RobotGuideStep

        fun bind(data: RobotGuideStep) {
            this.mData = data
            // Step 2, the network-mode step, gets the wifi image, and every other step gets the
            // plain one.
            if (data.step == 2) {
                mBinding.stepIcon.setImageResource(R.drawable.robot_rabbit_wifi_img)
            } else {
                mBinding.stepIcon.setImageResource(R.drawable.robot_rabbit_img)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        mIsVisible = false
        AppLogger.error("$tag onPause mIsVisible $mIsVisible mIsFirstVisible $mIsFirstVisible")
        // Cleared after logging, so only resumes before the first pause log it as true.
        mIsFirstVisible = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mIsVisible = true
        AppLogger.error("$tag onResume mIsVisible $mIsVisible mIsFirstVisible $mIsFirstVisible")
    }


    fun onBackClick(v: View) {
        // Does nothing when no activity is found for the view.
        val activity = ActivityUtils2.findActivity(v)
        activity?.run {
            this.onBackPressed()
        }
    }
}
