/*
 * Shows the user's saved addresses in a pull-to-refresh list, with tap-to-edit, swipe-to-delete
 * and an add button. Requests go to an activity-scoped AddressViewModel, and its LiveData results
 * drive the screen: the list, an error page, the detail used to open the edit screen, and requests
 * to reload or delete. The adapter, selectedAddress and selectedIndex are shared state. A tap or a
 * delete confirmation stores the chosen item, and deletion then finds that item's position in the
 * view model's last list result before asking for removal. Unless loaded is already set, the first
 * onViewCreated loads with the loading view; later loads come from pulling, retry, the edit
 * screen's result or view-model events.
 */
package com.sybenor.sybenor.address_manage.page

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.address_manage.adapter.AddressAdapter
import com.sybenor.sybenor.address_manage.body.ResponseAddress
import com.sybenor.sybenor.address_manage.viewmodel.AddressViewModel
import com.sybenor.sybenor.address_manage.widget.SwipeItemLayout
import com.sybenor.sybenor.base.fragment.BaseTitleBarFragment
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.NetworkUtil
import com.sybenor.sybenor.utils.ViewUtils
import com.sybenor.sybenor.widget.CommonEmptyView
import com.sybenor.sybenor.widget.LoadingView
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import com.sybenor.sybenor.widget.ptr.PtrClassicDefaultHeader
import com.sybenor.sybenor.widget.ptr.PtrClassicFrameLayout
import com.sybenor.sybenor.widget.ptr.PtrDefaultChecker
import com.sybenor.sybenor.widget.ptr.PtrFrameLayout

/**
 * 我的地址列表。
 */
class MyAddressListFragment : BaseTitleBarFragment(), View.OnClickListener {

    /**
     * Assigned in onViewReady. Its items are the rows on screen, and canAddAddress and both row
     * listeners read them.
     */
    private var adapter: AddressAdapter? = null
    private var ptrLayout: PtrClassicFrameLayout? = null
    private var emptyView: CommonEmptyView? = null
    private var addLayout: LinearLayout? = null
    private var loadingView: LoadingView? = null
    private var viewModel: AddressViewModel? = null
    /**
     * The address last tapped for editing or confirmed for deletion; deleteSelectedAddress looks
     * up its id in the view model's list.
     */
    private var selectedAddress: ResponseAddress.AddressBody? = null
    /**
     * Position of selectedAddress in the view model's last list result, sent with the id to
     * fetchRemoveAddress; stays -1 until a match is found.
     */
    private var selectedIndex: Int = -1

    /**
     * Set after the first load in onViewCreated, so a recreated view does not load again behind
     * the loading view; setLoaded lets a caller preset or clear it.
     */
    private var loaded: Boolean = false
    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        loadingView = view.findViewById(R.id.loading_view)

        view.findViewById<RecyclerView>(R.id.address_list_rcy).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            // Inside apply, plain adapter is the RecyclerView property, so both it and the
            // fragment field get this same instance.
            adapter = AddressAdapter().also {
                this@MyAddressListFragment.adapter = it
            }
            // Lets rows be swiped open to reveal their actions, including the delete button
            // handled below.
            addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(requireActivity()))
        }

        view.findViewById<View>(R.id.address_list_add).setOnClickListener(this)
        addLayout = view.findViewById(R.id.address_list_add_layout)
        emptyView = view.findViewById(R.id.empty_view)
        ptrLayout = view.findViewById(R.id.address_list_ptr_layout)

        ptrLayout?.setPtrClassicHeader(PtrClassicDefaultHeader(requireActivity()))
        // A pull reloads without the loading view, since the pull header already shows progress.
        ptrLayout?.ptrHandler = object : PtrDefaultChecker() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                loadAddresses(false)
            }
        }

        adapter?.setItemListener { v, pos ->
            StatsUtil.logRealTimeEvent("MyAddress_Edit_Click")
            // When ViewUtils.isClickTooFast reports the tap inside its 1500 window, no detail
            // request is sent.
            if(ViewUtils.isClickTooFast(v , 1500)) return@setItemListener
            selectedAddress = adapter!!.items[pos]
            // The edit screen is not opened here but by the addressDetail observer once the detail
            // arrives; a null id is sent as 0.
            viewModel?.fetchAddressDetail(selectedAddress?.id ?: 0)
        }

        adapter?.setDeleteListener { v, pos ->
            val item = adapter!!.items[pos]
            val dialog = CommonConfirmDialogFragment
                .newInstance(getStringById(R.string.receive_goods_tip_del_address))
            dialog.show(childFragmentManager, "delAddress")
            dialog.setOkListener(object : CommonConfirmDialogFragment.OkClickListener {
                override fun onOk() {
                    // The item was read when the delete button was tapped, so a reload before
                    // the user confirms does not change it.
                    selectedAddress = item
                    deleteSelectedAddress()
                }
            })
            StatsUtil.logRealTimeEvent("MyAddress_Delete_Click")
        }
    }

    override fun getContentLayoutId(): Int = R.layout.address_fragment_list

    override fun getTitle(): String = getStringById(R.string.address_my_title)

    override fun onReturnClicked() {
        // requireActivity throws when the fragment is not attached, so the isAdded check comes
        // first.
        if(isAdded) requireActivity().finish()
    }

    override fun onRightClicked() {}

    override fun onClick(v: View) {
        if (v.id == R.id.address_list_add) {
            // canAddAddress allows at most 20 addresses; at the limit only a toast is shown.
            if (canAddAddress()) {
                navigateWithAnim(R.id.action_addressListFragment_to_editAddressFragment)
            } else {
                showToast(getString(R.string.receive_goods_tip_cannot_add_one))
            }
            StatsUtil.logRealTimeEvent("MyAddress_AddAddress_Click")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda passed here calls onReturnClicked, which finishes the hosting activity.
        forbidBackToLastPage { onReturnClicked() }
        // The edit screen reports back under the key "editAddress". Only finish == 1 reloads; a
        // missing key reads as 0 and does nothing.
        setFragmentResultListener("editAddress") { requestKey, bundle ->
            if(bundle.getInt("finish") == 1) {
                loadAddresses(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so any fragment of that activity that asks for AddressViewModel
        // this way gets this same instance.
        viewModel = ViewModelProvider(requireActivity())[AddressViewModel::class.java]

        viewModel?.addressListResult?.observe(viewLifecycleOwner,
            EventObserver {
                stopRefreshing()
                hideLoadingView()
                // A null result, a null list and a list of zero addresses all show the empty
                // state; otherwise the adapter receives the new list.
                if (it?.addresses != null && it.addresses.size > 0) {
                    showList()
                    adapter?.updateItems(it.addresses, true)
                } else {
                    showEmptyState()
                }
        })

        // Any error closes both progress indicators and swaps the screen to the retry page.
        viewModel?.errorPageData?.observe(viewLifecycleOwner
        ) {
            stopRefreshing()
            hideLoadingView()
            showNetworkError()
        }

        viewModel?.addressDetail?.observe(viewLifecycleOwner, EventObserver {
            val bundle = Bundle().apply{
                // The edit screen receives the fetched address under the key "address".
                putParcelable("address", it.address)
            }
            navigateWithAnim(R.id.action_addressListFragment_to_editAddressFragment, bundle)
        })

        viewModel?.addressDetailError?.observe(viewLifecycleOwner) { ToastUtils.show(it) }

        viewModel?.reloadAddressList?.observe(viewLifecycleOwner, EventObserver {
            // Only the value 1 triggers a reload; any other value is ignored.
            if(it == 1) {
                loadAddresses(false)
            }
        })

        viewModel?.editPageRemoveItem?.observe(viewLifecycleOwner, EventObserver {
            if(it == 1) {
                // Deletes whatever selectedAddress holds at that moment, usually the address
                // opened for editing.
                deleteSelectedAddress()
            }
        })

        if(!loaded) {
            loadAddresses(true)
            loaded = true
        }
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    private fun stopRefreshing() = ptrLayout?.refreshComplete()

    private fun loadAddresses(sync: Boolean) {
        // When offline, no request is made; the pull indicator is closed and the retry page is
        // shown.
        if(!NetworkUtil.isOnline()) {
            stopRefreshing()
            showNetworkError()
            return
        }

        // Only the first load passes true. Pull, retry and event reloads keep the list visible
        // without the loading view.
        if(sync) {
            showLoadingView()
        }

        viewModel?.fetchAddressList()
    }

    private fun deleteSelectedAddress() {
        // Nothing is sent unless the selected id is found in the current list result.
        if(updateSelectedIndex()) {
            viewModel?.fetchRemoveAddress(selectedAddress?.id ?: 0, selectedIndex)
        }
    }

    private fun showList() {
        emptyView?.visibility = View.INVISIBLE
        addLayout?.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        emptyView?.run {
            setIconRes(R.drawable.empty_no_address)
            setText(getStringById(R.string.address_tip_no_address))
            visibility = View.VISIBLE
            hideOptButton()
        }
        addLayout?.visibility = View.VISIBLE
    }

    private fun showNetworkError() {
        emptyView?.run {
            setIconRes(R.drawable.error_net_work)
            setText(getStringById(R.string.request_failed_network_msg))
            visibility = View.VISIBLE
            hideOptButton()
            setOptBtnTxt(getStringById(R.string.common_tip_retry_load))
            setReTryOnclickListener(object : CommonEmptyView.RetryListener {
                override fun retry() {
                    loadAddresses(false)
                }
            })
            showOptButton()
        }
        // The add button area is hidden only on the error page; the list and empty states both
        // show it.
        addLayout?.visibility = View.GONE
    }

    private fun showLoadingView() {
        loadingView?.visibility = View.VISIBLE
    }

    private fun hideLoadingView() {
        loadingView?.visibility = View.INVISIBLE
    }

    private fun canAddAddress(): Boolean {
        adapter?.run {
            // The elvis operator binds tighter than the comparison, so a null list counts as 0.
            // For example, 19 items gives true and 20 gives false; with no adapter at all the
            // result is false.
            return items?.size?:0 < 20
        }
        return false
    }

    private fun updateSelectedIndex(): Boolean {
        // Returns false when the fragment is detached or nothing is selected, which also stops the
        // delete.
        if(!isAdded) return false
        selectedAddress?: return false
        var index = -1
        viewModel?.run {
            addressListResult?.run {
                // Searches the view model's latest list result rather than the adapter, matching
                // by id; the first match wins.
                value?.peekContent()?.run {
                    addresses?.run {
                        for (i in indices) {
                            if (this[i].id == selectedAddress?.id) {
                                index = i
                                break
                            }
                        }
                    }
                }
            }
        }

        // For example, with list ids 7, 9 and 12 and a selected id of 9, index is 1 and this
        // returns true. With no match, selectedIndex keeps its old value and nothing is deleted.
        if(index >= 0) {
            selectedIndex = index
            return true
        }
        return false
    }
}
