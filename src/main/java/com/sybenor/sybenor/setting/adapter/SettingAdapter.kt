/*
 * Shows the rows of a settings list and routes taps on them to settings actions. For each position
 * the adapter chooses a factory from the subtype of that row's SettingItemType item, and the
 * factory inflates a row layout and wraps it in a matching inner holder. Each holder's bind writes
 * the row text and stores the item in a view's tag, and its onClick reads the item back from that
 * tag and dispatches on typeCode to SettingRouter. The switcher and cache rows change their item
 * in place after an action and call notifyItemChanged, so bind runs again and redraws them.
 */
package com.sybenor.sybenor.setting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.push.PushHelper
import com.sybenor.sybenor.setting.SettingRouter
import com.sybenor.sybenor.setting.body.SettingItemType

import kotlinx.coroutines.CoroutineScope

/**
 * The fragment is used for dialogs and attachment checks. The nullable coroutineScope is passed
 * unchanged to SettingRouter calls that take a scope.
 */
class SettingAdapter(private val fragment: Fragment, private val coroutineScope: CoroutineScope?) :
    BasePageAdapter<SettingItemType>() {

    override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
        // This when is an expression with no else branch, so it must cover every SettingItemType
        // subtype for the code to compile. A new subtype therefore needs a new branch and holder
        // here.
        return when (val item = getItem(position)) {
            is SettingItemType.CommonBody -> BaseRecyclerViewAdapter.ViewHolderFactory { createCommonHolder(it) }
            is SettingItemType.SwitcherBody -> BaseRecyclerViewAdapter.ViewHolderFactory { createSwitcherHolder(it) }
            is SettingItemType.QuitBody -> BaseRecyclerViewAdapter.ViewHolderFactory { createQuitHolder(it) }
            is SettingItemType.CommonInfoBody -> BaseRecyclerViewAdapter.ViewHolderFactory { createCommonInfoHolder(it) }
            is SettingItemType.SettingConfigUrlBody -> BaseRecyclerViewAdapter.ViewHolderFactory { createConfigHolder(it) }
        }
    }

    private fun createCommonHolder(group: ViewGroup): BaseRecyclerViewHolder<*>? {
        val view = LayoutInflater.from(group.context)
            .inflate(R.layout.item_setting_common, group, false)
        // The return inside let leaves the whole function, so the holder is the result. With
        // attachToRoot false, the inflated view is not yet added to the parent.
        return view?.let {
            return SettingCommonItemHolder(it)
        }
    }

    private fun createSwitcherHolder(group: ViewGroup): BaseRecyclerViewHolder<*>? {
        val view = LayoutInflater.from(group.context)
            .inflate(R.layout.item_setting_switcher, group, false)
        return view?.let {
            return SettingSwitcherItemHolder(it)
        }
    }

    private fun createQuitHolder(group: ViewGroup): BaseRecyclerViewHolder<*>? {
        val view = LayoutInflater.from(group.context)
            .inflate(R.layout.item_setting_quit, group, false)
        return view?.let {
            return SettingQuitItemHolder(it)
        }
    }

    private fun createCommonInfoHolder(group: ViewGroup): BaseRecyclerViewHolder<*>? {
        val view = LayoutInflater.from(group.context)
            .inflate(R.layout.item_setting_common_info, group, false)
        return view?.let {
            return SettingCommonInfoHolder(it)
        }
    }

    /**
     * This row reuses the common item layout, which is why SettingConfigItemHolder looks up the
     * same label id as SettingCommonItemHolder.
     */
    private fun createConfigHolder(group: ViewGroup): BaseRecyclerViewHolder<*>? {
        val view = LayoutInflater.from(group.context)
            .inflate(R.layout.item_setting_common, group, false)
        return view?.let {
            return SettingConfigItemHolder(it)
        }
    }


    /**
     * 普通的holder 第一项
     * */
    inner class SettingCommonItemHolder(v: View) :
        BaseRecyclerViewHolder<SettingItemType.CommonBody?>(v), View.OnClickListener {

        /**
         * The label is the click target. The holder itself is its listener, set once in init for
         * every later bind.
         */
        private var labelView: TextView = v.findViewById(R.id.tv_setting_common_item_layout)

        init {
            labelView.setOnClickListener(this)
        }

        override fun bind(itemData: SettingItemType.CommonBody?) {

            labelView.text = itemData?.content ?: ""

            // The tag carries the bound item to onClick, because the single listener has no other
            // link to the current row data.
            itemData?.let { labelView.tag = it }

        }

        override fun onClick(v: View?) {

            // Taps on a label whose tag holds no CommonBody are ignored.
            val item = v?.tag as? SettingItemType.CommonBody ?: return

            // Maps each row code to one route. Codes not listed do nothing, and only codeEight
            // needs the fragment instead of a context.
            when (item.typeCode) {
                SettingRouter.codeThree -> SettingRouter.openDoNotDisturb(v.context)
                SettingRouter.codeSeven -> SettingRouter.openAppMarket(v.context)
                SettingRouter.codeNine -> SettingRouter.openFeedback(v.context)
                SettingRouter.codeTen -> SettingRouter.openLiveSdk(v.context)
                SettingRouter.codeEleven -> SettingRouter.openTestWeb(v.context) //测试网页
                SettingRouter.codeEight -> SettingRouter.showBrightnessDialog(fragment) //亮度设置
                SettingRouter.codeFour -> SettingRouter.openChangePassword(v.context)//修改密码
                SettingRouter.codeFive -> SettingRouter.openNetworkCheck(v.context)
                SettingRouter.codeFifteen -> SettingRouter.openAccountSecurity(v.context) //账号安全
                SettingRouter.codeFourteen -> SettingRouter.openChangePhone(v.context) //修改手机号
                SettingRouter.codeTwo -> SettingRouter.showSettingDialog(v.context) //个性设置
                else -> {}
            }

        }
    }

    /**
     * 带开关的holder消息免打扰
     * */
    inner class SettingSwitcherItemHolder(v: View) :
        BaseRecyclerViewHolder<SettingItemType.SwitcherBody?>(v), View.OnClickListener {

        private var labelView: TextView = v.findViewById(R.id.tv_setting_switcher_label)
        private var switcherView: ImageView = v.findViewById(R.id.iv_setting_switcher_switcher)


        init {
            switcherView.setOnClickListener(this)
        }

        override fun bind(itemData: SettingItemType.SwitcherBody?) {

            itemData?.let {

                labelView.text = it.content

                switcherView.tag = it

                // Only codeOne and codeThirteen set the switch image. For example, state true
                // shows message_switch_open.
                when (it.typeCode) {
                    SettingRouter.codeOne -> switcherView.setImageResource(
                        if (it.state) R.drawable.message_switch_open
                        else R.drawable.message_switch_close
                    )
                    SettingRouter.codeThirteen -> switcherView.setImageResource(
                        if (it.state) R.drawable.message_switch_open
                        else R.drawable.message_switch_close
                    )
                }

            }

        }

        override fun onClick(v: View?) {

            // Only switcherView has this listener, and View.findViewById returns the view itself
            // when its id matches. So this gives back v, and its tag is the bound item.
            val switcherView = v?.findViewById<View>(R.id.iv_setting_switcher_switcher)
            val item = switcherView?.tag as? SettingItemType.SwitcherBody ?: return

            when (item.typeCode) {

                SettingRouter.codeOne -> {
                    // The change finishes later through the listener. On success the state is read
                    // again from PushHelper instead of being flipped locally, so the row shows the
                    // real push state.
                    SettingRouter.switchMessageNoDistrubState(
                        fragment, coroutineScope,
                        object : SettingRouter.OnFinishListener {
                            override fun onFinish(finish: Boolean) {
                                if (finish) {
                                    item.state = PushHelper.getInstance().isPushStopped
                                    // layoutPosition is the holder's current position.
                                    // notifyItemChanged makes the adapter call bind again, which
                                    // swaps the drawable to match the new state.
                                    notifyItemChanged(layoutPosition)
                                }
                            }
                        }
                    )
                }

                SettingRouter.codeThirteen -> {
                    // toggleAlarmRemind returns the new state, which is stored before the row is
                    // redrawn.
                    item.state = SettingRouter.toggleAlarmRemind()
                    notifyItemChanged(layoutPosition)
                }

            }
        }

    }


    /**
     * 退出 的holder
     * */
    inner class SettingQuitItemHolder(v: View) :
        BaseRecyclerViewHolder<SettingItemType.QuitBody?>(v), View.OnClickListener {

        private var logoutView: TextView = v.findViewById(R.id.tv_setting_logout)

        init {
            logoutView.setOnClickListener(this)
        }

        /**
         * The quit row shows nothing that depends on item data, so bind has nothing to set.
         */
        override fun bind(itemData: SettingItemType.QuitBody?) {

        }

        override fun onClick(v: View?) {
            // Logout runs entirely through the dialog, which gets the fragment and the shared
            // scope.
            SettingRouter.showLogoutDialog(fragment, coroutineScope)
        }
    }

    //缓存和关于 holder
    inner class SettingCommonInfoHolder(v: View) :
        BaseRecyclerViewHolder<SettingItemType.CommonInfoBody?>(v), View.OnClickListener {

        /**
         * The whole row layout is the click target, and it also holds the item in its tag.
         */
        private var layoutView: RelativeLayout =
            v.findViewById(R.id.rl_setting_common_info_layout)
        private var labelView: TextView = v.findViewById(R.id.setting_common_info_label)
        private var cacheSizeView: TextView = v.findViewById(R.id.setting_cache_size_tv)
        private var updateDotView: View = v.findViewById(R.id.setting_update_dot)

        init {
            layoutView.setOnClickListener(this)
        }

        override fun bind(itemData: SettingItemType.CommonInfoBody?) {

            itemData?.let {

                labelView.text = it.content

                layoutView.tag = it

                // codeSix shows the cache size and hides the dot. codeTwelve clears the size text
                // and shows the dot only when hasUpdate is true.
                when (it.typeCode) {
                    SettingRouter.codeSix -> {
                        cacheSizeView.text = it.cacheSize
                        updateDotView.visibility = View.GONE
                    }
                    SettingRouter.codeTwelve -> {
                        cacheSizeView.text = ""
                        updateDotView.visibility = if (it.hasUpdate) View.VISIBLE else View.GONE
                    }
                }

            }

        }

        override fun onClick(v: View?) {

            // As in the switcher holder, this lookup returns v itself, because only this layout
            // has the listener.
            val layoutView = v?.findViewById<View>(R.id.rl_setting_common_info_layout)
            val item = layoutView?.tag as? SettingItemType.CommonInfoBody ?: return

            when (item.typeCode) {
                SettingRouter.codeTwelve -> SettingRouter.openAboutUs(v.context)
                // After the clear-cache dialog reports success, cacheSize is emptied and the row
                // is redrawn, so the size text turns blank.
                SettingRouter.codeSix -> SettingRouter.showClearCacheDialog(
                    fragment, coroutineScope,
                    object : SettingRouter.OnFinishListener {
                        override fun onFinish(finish: Boolean) {
                            if (finish) {
                                item.cacheSize = ""
                                notifyItemChanged(layoutPosition)
                            }
                        }
                    }
                )
            }

        }

    }

    /**
     * 配置链接的holder
     * */
    inner class SettingConfigItemHolder(v: View) :
        BaseRecyclerViewHolder<SettingItemType.SettingConfigUrlBody?>(v), View.OnClickListener {

        /**
         * The id matches the common holder's because this holder inflates the same
         * item_setting_common layout.
         */
        private var labelView: TextView = v.findViewById(R.id.tv_setting_common_item_layout)

        init {
            labelView.setOnClickListener(this)
        }

        override fun bind(itemData: SettingItemType.SettingConfigUrlBody?) {

            itemData?.let {
                labelView.text = it.item
                labelView.tag = it
            }

        }

        override fun onClick(v: View?) {

            // requireActivity throws when the fragment is not attached, so taps made while it is
            // detached are dropped here first.
            if (!fragment.isAdded) {
                return
            }

            val labelView = v?.findViewById<View>(R.id.tv_setting_common_item_layout) ?: return

            val item = labelView.tag as? SettingItemType.SettingConfigUrlBody ?: return

            // orEmpty passes an empty string when url or item is null.
            SettingRouter.openWebPage(
                fragment.requireActivity(),
                item.url.orEmpty(),
                item.item.orEmpty()
            )

        }
    }


}
