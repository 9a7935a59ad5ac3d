/*
 * Keeps app-wide LiveData for the signed-in user's profile, pen use, a refresh event and the
 * unread message count, each created lazily on first access. The set methods write value directly,
 * so they must run on the main thread. The post methods can be called from any thread and deliver
 * later. Null profiles and null counts are ignored, so they never clear the current value.
 */
package com.sybenor.sybenor.course.filluser

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.model.StorageProfile
import com.sybenor.sybenor.signin.utils.LoginUtils

object UserInfoLiveData {
    // 用户是否使用笔
    val usePenData: MutableLiveData<Boolean> by lazy {
        val data = MutableLiveData<Boolean>()
        data
    }
    // 当前用户信息，初始值为已登录用户的资料
    val userInfoUpdateData: MutableLiveData<StorageProfile> by lazy {
        // The profile is read from LoginUtils only once, on first access. If no one is signed in,
        // observers see nothing until setUserInfo is called.
        val data = MutableLiveData<StorageProfile>()
        val profile = LoginUtils.getProfile()
        if (profile != null) {
            data.value = profile
        }
        data
    }
    // 全局一次性的用户信息刷新事件
    val globalUserRefreshData: MutableLiveData<Event<StorageProfile>> by lazy {
        val data = MutableLiveData<Event<StorageProfile>>()
        data
    }

    /**
     * 用户未读消息的数量
     */
    val unReadMessageCountLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>().apply { value = 0 }
    }


    fun postGlobalUserRefresh(profile: StorageProfile?) {
        profile?.let {
            // Each call wraps the profile in a new Event.
            globalUserRefreshData.postValue(Event(profile))
        }
    }

    fun setUnReadMessageCount(count: Int?) {
        count?.let {
            // Assigning value directly means this must be called on the main thread.
            unReadMessageCountLiveData.value = count
        }
    }

    fun postUsePen(usePen: Boolean) {
        usePenData.postValue(usePen)
    }

    fun setUserInfo(profile: StorageProfile?) {
        profile?.let {
            userInfoUpdateData.value = it
        }
    }

    fun decreaseUnReadMessageCount(num: Int) {
        // A missing value counts as 0, and the result is clamped at zero. For example, 3 unread
        // minus 5 gives -2, which is stored as 0.
        val count = (unReadMessageCountLiveData.value ?: 0) - num
        unReadMessageCountLiveData.value = if (count > 0) count else 0
    }
}
