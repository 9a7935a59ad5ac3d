package com.sybenor.sybenor.message.view

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.course.filluser.UserInfoLiveData
import com.sybenor.sybenor.databinding.ActivityMessageBinding
import com.sybenor.sybenor.databinding.ActivityMessageLandBinding
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.message.viewmodel.MessageActivityViewModel
import com.sybenor.sybenor.request.ApiRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import message.MessageRepository

/**
 * The message centre (route common/yq_message_list). On a phone it shows the categories; a
 * category opens its messages in their place. On a pad both lists stand side by side and picking
 * a category reloads the messages. The title bar's action marks every message read.
 */
class MessageActivity : XueBaseActivity(), CustomTitleBar.TitleClickListener {

    lateinit var viewModel: MessageActivityViewModel
    lateinit var messageTypeListFragment: MessageTypeListFragment
    var messageListFragment: MessageListFragment = MessageListFragment.newInstance()
    private var isPad = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[MessageActivityViewModel::class.java]
        messageTypeListFragment = MessageTypeListFragment.newInstance()
        isPad = DisplayUtils.isPad(this)
        val titleBar: CustomTitleBar
        if (isPad) {
            val binding = DataBindingUtil.setContentView<ActivityMessageLandBinding>(this, R.layout.activity_message_land)
            binding.viewModel = viewModel
            binding.lifecycleOwner = this
            titleBar = binding.titleBar
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_messagetype_container, messageTypeListFragment)
                .add(R.id.fragment_messagelist_container, messageListFragment)
                .commit()
        } else {
            val binding = DataBindingUtil.setContentView<ActivityMessageBinding>(this, R.layout.activity_message)
            binding.viewModel = viewModel
            binding.lifecycleOwner = this
            titleBar = binding.titleBar
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_message_container, messageTypeListFragment)
                .commit()
        }
        titleBar.setTitleClickListener(this)
        viewModel.title.value = getString(R.string.message_center_title)
        viewModel.actionStr.value = getString(R.string.message_read_all)
        viewModel.actionStrColor.value = 0xFF135CFF.toInt()
    }

    public override fun switchFragment(containerId: Int, from: BaseFragment?, to: BaseFragment?) {
        super.switchFragment(containerId, from, to)
    }

    /**
     * On a phone showing a category's messages, goes back to the categories: the messages' page goes
     * (a category opens a new one, MessageTypeListItemHolder.onOpenDetail) and the hidden categories show again.
     */
    override fun onBackPressed() {
        if (!isPad && messageListFragment.isAdded && !messageListFragment.isHidden) {
            supportFragmentManager.beginTransaction()
                .remove(messageListFragment)
                .show(messageTypeListFragment)
                .commitAllowingStateLoss()
            viewModel.title.value = getString(R.string.message_center_title)
            messageTypeListFragment.loadData(null)
            return
        }
        super.onBackPressed()
    }

    override fun onLeftClick() {
        onBackPressed()
    }

    /** Marks every message read, then reloads both lists and the unread count. */
    override fun onRightClick() {
        lifecycleScope.launch {
            val resp = withContext(Dispatchers.IO) { MessageRepository.markTypeRead() }
            if (resp.error != null) {
                showToast(resp.error.mErrorMessage)
                return@launch
            }
            val total = withContext(Dispatchers.IO) { ApiRequests.getInstance().unreadMessageTotal }
            total?.result?.let { UserInfoLiveData.setUnReadMessageCount(it.counts) }
            messageTypeListFragment.loadData(null)
            if (messageListFragment.isAdded) messageListFragment.loadData(null)
        }
    }

    override fun onRightImageClick() {}
}
