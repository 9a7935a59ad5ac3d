/*
 * Builds the settings list shown in a RecyclerView and keeps its rows up to date. onViewReady
 * creates the adapter. onActivityCreated fills it with fixed rows and then patches single rows in
 * place: the push switch, the update badge, the cache size and an option switch. Each patch finds
 * its row by type and typeCode and refreshes only that position. Last, it fetches server config
 * entries off the main thread and splices them in before the final row. Every step returns early
 * while the adapter is null, so the adapter has to exist before onActivityCreated runs.
 */
package com.sybenor.sybenor.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.helper.AppUpdateHelper
import com.sybenor.sybenor.push.PushHelper
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.setting.adapter.SettingAdapter
import com.sybenor.sybenor.setting.body.SettingConigResponse
import com.sybenor.sybenor.setting.body.SettingItemType
import com.sybenor.sybenor.setting.utils.CacheUtils
import com.sybenor.sybenor.utils.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs.AppConfigStore

class SettingFragment : BaseFragment() {
    private var adapter: SettingAdapter? = null
    /**
     * Local copy of the built rows. checkSettingNewConfig later grows this list and hands it back
     * to the adapter.
     */
    private var items: ArrayList<SettingItemType>? = null

    /**
     * Formatted cache size from CacheUtils; it is written into the codeSix row by
     * refreshCacheSizeItem.
     */
    private var cacheSize = ""
    private var cacheEmpty = false

    companion object {
        fun newInstance(): SettingFragment {
            return SettingFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Rows must be built first, because the update calls that follow only patch rows already
        // in the adapter.
        buildSettingItems()
        updatePushSwitch()
        updateNotifyStatus()
        updateCacheSize()
        updateOptionSwitch()
        checkSettingNewConfig()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_list
    }

    override fun onViewReady(view: View) {
        // Returns silently if the view is missing or is not a RecyclerView, leaving the adapter
        // null and turning the later steps into no-ops.
        val recyclerView = view.findViewById<View>(R.id.rcy_setting_list) as? RecyclerView ?: return
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // Throws if the divider drawable cannot be loaded.
        val draw =
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_setting)!!
        decoration.setDrawable(draw)
        recyclerView.addItemDecoration(decoration)

        adapter = SettingAdapter(this, this)
        recyclerView.adapter = adapter
    }

    /**
     * Does nothing when the adapter has not been created yet. The info rows start with an empty or
     * blank detail string that later updates fill in.
     */
    private fun buildSettingItems() {
        val value = adapter ?: return
        val header = getString(R.string.setting_app_notify_switcher)
        val list = arrayListOf<SettingItemType>(
            SettingItemType.SwitcherBody(
                0,
                false,
                header,
                SettingRouter.codeOne
            ),
            SettingItemType.CommonBody(0, "管理我的权限", SettingRouter.codeTwo),
            SettingItemType.CommonBody(0, "账号与安全", SettingRouter.codeFifteen),
            SettingItemType.CommonBody(0, "网络工具", SettingRouter.codeFive),
            SettingItemType.CommonInfoBody(0, "", false, "清除缓存", SettingRouter.codeSix),
            SettingItemType.CommonInfoBody(0, " ", false, "关于我们", SettingRouter.codeTwelve),
        )
        list.add(SettingItemType.CommonBody(0, "测试讲", SettingRouter.codeTen))
        list.add(
            SettingItemType.CommonBody(
                0,
                "测试网页",
                SettingRouter.codeEleven
            )
        )
        // The quit row is appended last on purpose, since checkSettingNewConfig inserts server
        // entries at size - 1, which is just before it.
        list.add(SettingItemType.QuitBody(SettingRouter.codeTwoHundred, "退出登录", 4))
        items = list
        value.addItems(list)
        value.notifyDataSetChanged()
    }


    private fun onNotifyStatusChanged(status: Int, message: String) {
        // only status 3 marks the "about us" item as having an update
        if (status != 3) {
            return
        }
        // The callback can arrive after the fragment is detached, so it checks that the fragment
        // is still added before touching the adapter.
        if (!isAdded) {
            return
        }
        val adapter = adapter ?: return
        val list = adapter.getItems()
        list.forEachIndexed { index, type ->
            if (type is SettingItemType.CommonInfoBody) {
                if (type.typeCode == SettingRouter.codeTwelve) {
                    type.hasUpdate = true
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun updateNotifyStatus() {
        // When offline, no update check runs and the about row keeps hasUpdate false.
        if (!NetworkUtil.isOnline()) {
            return
        }
        // Passes onNotifyStatusChanged as the callback, so the result is applied whenever the
        // check reports back.
        AppUpdateHelper.checkForUpdate(true, ::onNotifyStatusChanged)
    }

    private fun updateCacheSize() {
        try {
            cacheSize = CacheUtils.getTotalCacheSizeWithGlide(SybeNorApp.getInstance())
            cacheEmpty = TextUtils.isEmpty(cacheSize)
        } catch (e: Exception) {
            cacheSize = ""
        } finally {
            refreshCacheSizeItem()
        }
    }

    private fun refreshCacheSizeItem() {
        if (!isAdded) {
            return
        }
        val adapter = adapter ?: return
        val list = adapter.getItems()
        list.forEachIndexed { index, type ->
            if (type is SettingItemType.CommonInfoBody) {
                if (type.typeCode == SettingRouter.codeSix) {
                    type.cacheSize = cacheSize
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun updatePushSwitch() {
        val adapter = adapter ?: return
        val list = adapter.getItems()
        list.forEachIndexed { index, type ->
            if (type is SettingItemType.SwitcherBody) {
                if (type.typeCode == SettingRouter.codeOne) {
                    // The switch state comes straight from PushHelper's isPushStopped value.
                    type.state = PushHelper.getInstance().isPushStopped()
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun checkSettingNewConfig() {
        launch {
            // The network call runs on the IO dispatcher. A null response, or one with a null
            // config list, ends up as list == null below.
            val bodyResult: RespBody<XueError, SettingConigResponse>? = withContext(Dispatchers.IO) {
                ApiRequests.getInstance().appSetting
            }
            withContext(Dispatchers.Main) {
                val list = bodyResult?.result?.configs
                if (list == null || list.isEmpty()) return@withContext
                if (!isAdded) {
                    return@withContext
                }
                val adapter = adapter ?: return@withContext

                val items = items
                // new config entries go just before the last item (logout)
                if (adapter.getItems().size > 0) {
                    // Example: the built list has 9 rows, so the entries go in at index 8, ahead
                    // of the quit row. The index is taken from the adapter's list but applied to
                    // items, so it assumes both lists have the same length.
                    items?.addAll(adapter.getItems().size - 1, list)
                } else {
                    items?.addAll(list)
                }
                // If items is still null, nothing was inserted, yet the adapter is handed null and
                // refreshed anyway.
                adapter.replaceItems(items, true)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun updateOptionSwitch() {
        val adapter = adapter ?: return
        val list = adapter.getItems()
        list.forEachIndexed { index, type ->
            if (type is SettingItemType.SwitcherBody) {
                // Only rows whose typeCode is codeThirteen are updated here. Their state comes
                // from AppConfigStore.
                if (type.typeCode == SettingRouter.codeThirteen) {
                    type.state = AppConfigStore.isUseTimeSwitcher()
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }
}
