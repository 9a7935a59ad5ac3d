/*
 * Provides a screen for adding a delivery address, or for editing the one passed in the arguments
 * under "address". onAttach picks the mode, onViewReady binds the views, filters and watchers, and
 * onViewCreated connects to the activity-scoped AddressViewModel, fills the form in edit mode and
 * observes region, error and save results. The form state lives in the views plus the province,
 * city and county Region fields. buildAddressBody turns that state into an AddressBody, which is
 * compared with the original and mapped to an UpdateAddressReqBody. Saving runs onClick, then
 * confirmAndSave validation, then a confirmation dialog, then submitAddress and
 * viewModel.fetchUpdateAddress, whose result closes the page.
 */
package com.sybenor.sybenor.address_manage.page

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sybenor.sybenor.R
import com.sybenor.sybenor.address_manage.body.ResponseAddress.AddressBody
import com.sybenor.sybenor.address_manage.body.UpdateAddressReqBody
import com.sybenor.sybenor.address_manage.viewmodel.AddressViewModel
import com.sybenor.sybenor.base.fragment.BaseTitleBarFragment
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateUpOrFinish
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.mine.dialog.SelectAddressDialogFragment
import com.sybenor.sybenor.model.AddressModel.Region
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.PhoneValidator
import com.sybenor.sybenor.utils.StringUtils
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import filter.AddressInputFilter
import filter.MaxLengthFilter
import filter.NameInputFilter

/**
 * 编辑&添加收货地址
 */
class EditGoodsAddressFragment : BaseTitleBarFragment(), View.OnClickListener {
    /**
     * Length of the mobile field after the last watcher run. The next onTextChanged compares the
     * new length with it to tell typing from deleting.
     */
    var mobileLength = 0
    /**
     * Same as mobileLength, but for the backup mobile field and its own watcher.
     */
    var backupMobileLength = 0
    private var addressTextView: TextView? = null
    private var mobileInput: EditText? = null
    private var backupMobileInput: EditText? = null
    private var detailAddressInput: EditText? = null
    private var nameInput: EditText? = null
    private var defaultSwitchLayout: LinearLayout? = null
    /**
     * Non-null only in edit mode; onAttach sets it from the arguments and derives isEditMode from
     * it.
     */
    private var editingAddress: AddressBody? = null
    private var defaultSwitchBall: TextView? = null
    private var detailAddressHint: View? = null
    private var isEditMode = false

    private var viewModel: AddressViewModel? = null

    /**
     * Region list cached from the first fetch. While it is empty, tapping the address row fetches
     * instead of opening the picker.
     */
    private val regions: MutableList<Region> = ArrayList()
    /**
     * These start as blank Regions. Edit mode seeds them from editingAddress, and the picker
     * listener replaces them. City and county may become null when the picker passes null.
     */
    private var provinceRegion = Region()
    private var cityRegion: Region? = Region()
    private var countyRegion: Region? = Region()
    /**
     * Trims the ends, then removes every inner space, so "138 1234 5678" becomes "13812345678". A
     * null EditText throws inside the try and yields "".
     */
    private fun getTextWithoutSpaces(editText: EditText?): String {
        try {
            return editText!!.text.toString().trim { it <= ' ' }.replace((" ").toRegex(), "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Edit mode compares the original with a freshly built body, relying on AddressBody's equals.
     * Add mode counts any non-empty field as a change. Add mode prefills the mobile from the
     * profile, so a non-empty profile number makes this true even when nothing was typed.
     */
    private fun hasUnsavedChanges(): Boolean {
        return if (isEditMode) {
            editingAddress != buildAddressBody()
        } else !TextUtils.isEmpty(getTrimmedText(nameInput)) ||
                !TextUtils.isEmpty(getTextWithoutSpaces(mobileInput)) ||
                !TextUtils.isEmpty(getTextWithoutSpaces(backupMobileInput)) ||
                !(TextUtils.isEmpty(getTrimmedText(addressTextView)) &&
                        TextUtils.isEmpty(
                            getTrimmedText(detailAddressInput)
                        ))
    }

    private fun loadRegions() {
        // The result comes back through regionData, observed in onViewCreated, which caches it and
        // opens the picker.
        viewModel?.fetchRegions(0, 1)
    }

    override fun getContentLayoutId(): Int = R.layout.mine_receive_goods_address_fragment
    override fun getTitle(): String = ""

    /**
     * The switch state is stored only as the ball's gravity: END means default, START means not.
     * isDefaultAddress reads it back. Both force-unwrap defaultSwitchBall, so they need
     * onViewReady to have run first.
     */
    private fun setDefaultState(defaultState: Boolean) {
        val layoutParams = defaultSwitchBall!!.layoutParams as LinearLayout.LayoutParams
        if (defaultState) {
            layoutParams.gravity = Gravity.END
            defaultSwitchLayout?.background =
                resources.getDrawable(R.drawable.address_switch_default_bg)
        } else {
            layoutParams.gravity = Gravity.START
            defaultSwitchLayout?.background =
                resources.getDrawable(R.drawable.address_switch_default_no_check_bg)
        }
        defaultSwitchBall?.layoutParams = layoutParams
    }

    /**
     * Setting the text re-enters backupMobileWatcher with the new text. Moving the selection to
     * the end keeps the cursor after the inserted or removed space.
     */
    private fun setBackupMobileText(sb: StringBuffer) {
        backupMobileInput?.setText(sb.toString())
        backupMobileInput?.setSelection(sb.length)
    }

    /**
     * Setting the text re-enters mobileWatcher. The selection is placed at the end so typing
     * continues after the formatted text.
     */
    private fun setMobileText(sb: StringBuffer) {
        mobileInput?.setText(sb.toString())
        mobileInput?.setSelection(sb.length)
    }

    /**
     * The listener stores all three regions and builds the shown text by joining the names with no
     * separator. City or county is skipped when it is null, empty or the literal "null". For
     * example, province "A", city "B" and a null county show "AB".
     */
    private fun showRegionPicker(list: List<Region>) {
        val selectAddressDialogFragment = SelectAddressDialogFragment.newInstance(list)
        selectAddressDialogFragment.setListener { provinceRegion, cityRegion, countyRegion ->
            val address = StringBuilder()
            this@EditGoodsAddressFragment.provinceRegion = provinceRegion
            this@EditGoodsAddressFragment.cityRegion = cityRegion
            this@EditGoodsAddressFragment.countyRegion = countyRegion
            address.append(provinceRegion.name)
            if (cityRegion != null) {
                if (!TextUtils.isEmpty(cityRegion.name)) {
                    if ("null" != cityRegion.name) {
                        address.append(cityRegion.name)
                    }
                }
            }
            if (countyRegion != null) {
                if (!TextUtils.isEmpty(countyRegion.name)) {
                    if ("null" != countyRegion.name) {
                        address.append(countyRegion.name)
                    }
                }
            }
            addressTextView!!.text = address.toString()
        }
        selectAddressDialogFragment.show(childFragmentManager, "SelectAddressDialogFragment")
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and stops: name, mobile
     * presence and format, then the optional backup number (valid and different from the mobile),
     * then region, then detail. Only when all pass is the confirmation dialog shown, and its OK
     * button calls submitAddress.
     */
    private fun confirmAndSave() {
        if (TextUtils.isEmpty(getTrimmedText(nameInput))) {
            showToast(getStringById(R.string.receive_goods_tip_name_error))
            return
        }
        if (TextUtils.isEmpty(getTextWithoutSpaces(mobileInput))) {
            showToast(getStringById(R.string.receive_goods_tip_phone_cannot_null))
            return
        }
        if (!PhoneValidator.isValid(getTextWithoutSpaces(mobileInput))) {
            showToast(getStringById(R.string.receive_goods_tip_phone_format_error))
            return
        }
        if (!TextUtils.isEmpty(getTextWithoutSpaces(backupMobileInput))) {
            if (!PhoneValidator.isValid(getTextWithoutSpaces(backupMobileInput))) {
                showToast(getStringById(R.string.receive_goods_tip_phone_bak_cannot_null))
                return
            }
            if (getTextWithoutSpaces(backupMobileInput) == getTextWithoutSpaces(
                    mobileInput
                )
            ) {
                showToast(getStringById(R.string.receive_goods_tip_phone_bak_same_phone))
                return
            }
        }
        if (TextUtils.isEmpty(getTrimmedText(addressTextView))) {
            showToast(getStringById(R.string.receive_goods_tip_area_null))
            return
        }
        if (TextUtils.isEmpty(getTrimmedText(detailAddressInput))) {
            showToast(getStringById(R.string.receive_goods_tip_detail_area_null))
            return
        }
        // Two length checks apply to the detail address. "a b c" passes this one with a trimmed
        // length of 5, but fails the next one because "abc" has only 3 characters once inner
        // spaces are removed.
        if (getTrimmedText(detailAddressInput).length < 4) {
            showToast(getStringById(R.string.receive_goods_tip_detail_area_limit))
            return
        }
        if (getTrimmedText(detailAddressInput).replace((" ").toRegex(), "").length < 4) {
            showToast("详细地址还不够清楚哦")
            return
        }
        // The dialog needs childFragmentManager, so nothing is shown once the fragment is
        // detached.
        if (!isAdded) {
            return
        }
        // trimIndent drops the common indentation and the blank first and last lines, leaving the
        // prompt and the space-free number on two lines.
        val confirmReveiveGoodsDialog = CommonConfirmDialogFragment.newInstance(
            """
                    请确认收货手机号
                    ${getTextWithoutSpaces(mobileInput)}
                    """.trimIndent()
        )
        confirmReveiveGoodsDialog.setOkListener { submitAddress() }
        confirmReveiveGoodsDialog.show(childFragmentManager, "confirmReceiveGoodsPhone")
    }

    /**
     * Formats the mobile as 3-4-4 groups while typing. Typing the 4th digit gives "1381", which
     * becomes "138 1". The setText call re-enters with length 5, changes nothing, and leaves
     * mobileLength at 5. At length 9, "138 12345" becomes "138 1234 5". Deleting from "138 1"
     * leaves "138 ", which is trimmed to "138", so the separator goes with the digit.
     */
    private val mobileWatcher: TextWatcher = object : TextWatcher {
        /**
         * 这个函数在字符没有变化之前被调用
         *
         * @param s 没有变化之前的文字
         * @param start 文字变化的开始位置
         * @param count 如果将要改变一串文字的话，那么数的是这串字符从start开始的个数（一个一个改无所谓）
         * @param after 如果将要增加一串文字的话，那么数的是这串要加的字符个数（删除时是0）
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * 这个函数在字符变化的时候被调用
         *
         * @param s 目前输入框内所有的文字
         * @param start 改变的字符串的起始位置
         * @param before 之前那串字符串的长度
         * @param count 新加的字符串的长度
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val sb = StringBuffer(s)
            // Uses <=, so a replacement that keeps the length counts as a deletion.
            val isDelete = s.length <= mobileLength
            if (!isDelete && (s.length == 4 || s.length == 9)) {
                if (s.length == 4) {
                    sb.insert(3, " ")
                } else {
                    sb.insert(8, " ")
                }
                setMobileText(sb)
            }
            if (isDelete && (s.length == 4 || s.length == 9)) {
                sb.deleteCharAt(sb.length - 1)
                setMobileText(sb)
            }
            // Records the length after any rewrite, so the next call compares against the
            // formatted text.
            mobileLength = sb.length
        }

        /**
         * 这个函数在字符变化之后被调用
         *
         * @param s 目前输入框内所有的文字
         */
        override fun afterTextChanged(s: Editable) {}
    }
    /**
     * Same 3-4-4 grouping as mobileWatcher, applied to the backup field and tracked with
     * backupMobileLength.
     */
    private val backupMobileWatcher: TextWatcher = object : TextWatcher {
        /**
         * 这个函数在字符没有变化之前被调用
         *
         * @param s 没有变化之前的文字
         * @param start 文字变化的开始位置
         * @param count 如果将要改变一串文字的话，那么数的是这串字符从start开始的个数（一个一个改无所谓）
         * @param after 如果将要增加一串文字的话，那么数的是这串要加的字符个数（删除时是0）
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * 这个函数在字符变化的时候被调用
         *
         * @param s 目前输入框内所有的文字
         * @param start 改变的字符串的起始位置
         * @param before 之前那串字符串的长度
         * @param count 新加的字符串的长度
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val sb = StringBuffer(s)
            val isDelete = s.length <= backupMobileLength
            if (!isDelete && (s.length == 4 || s.length == 9)) {
                if (s.length == 4) {
                    sb.insert(3, " ")
                } else {
                    sb.insert(8, " ")
                }
                setBackupMobileText(sb)
            }
            if (isDelete && (s.length == 4 || s.length == 9)) {
                sb.deleteCharAt(sb.length - 1)
                setBackupMobileText(sb)
            }
            backupMobileLength = sb.length
        }

        /**
         * 这个函数在字符变化之后被调用
         *
         * @param s 目前输入框内所有的文字
         */
        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * 默认地址开关是否处于打开状态
     *
     * @return true为默认地址
     */
    private fun isDefaultAddress(): Boolean {
        // Reads back the gravity that setDefaultState wrote. It force-unwraps the ball view.
        val layoutParams = defaultSwitchBall!!.layoutParams as LinearLayout.LayoutParams
        return layoutParams.gravity == Gravity.END
    }

    /**
     * Keeps the edited record's id, so the equality check and the update target the same address.
     * Phones are stored without spaces, so the displayed grouping never counts as a change. City
     * and county are copied only when they are non-null.
     */
    private fun buildAddressBody(): AddressBody {
        val bd = AddressBody()
        if (editingAddress != null) {
            bd.id = editingAddress!!.id
        }
        bd.userName = getTrimmedText(nameInput)
        bd.sensitivePhone = getTextWithoutSpaces(mobileInput)
        bd.backupPhone = getTextWithoutSpaces(backupMobileInput)
        bd.detailAddress = getTrimmedText(detailAddressInput)
        bd.provinceCode = provinceRegion.code
        bd.provinceName = provinceRegion.name
        bd.defaultAddress = isDefaultAddress()
        if (cityRegion != null) {
            bd.cityCode = cityRegion!!.code
            bd.cityName = cityRegion!!.name
        }
        if (countyRegion != null) {
            bd.countyCode = countyRegion!!.code
            bd.countyName = countyRegion!!.name
        }
        return bd
    }

    /**
     * An unchanged edit sends no request. It only posts the "editAddress" result with finish=1 and
     * navigates up. Otherwise the body is mapped field by field to the request, with the region
     * codes sent as strings.
     */
    private fun submitAddress() {
        val bd = buildAddressBody()

        // In add mode editingAddress is null, so every save goes to the request.
        if (editingAddress != null && editingAddress == bd) {
            // 新的地址没有修改内容
            val bundle = Bundle()
            bundle.putInt("finish", 1)
            setFragmentResult("editAddress", bundle)
            navigateUpOrFinish()
            return
        }
        if (!isAdded) {
            return
        }
        val req = UpdateAddressReqBody()
        req.id = bd.id
        req.receiptName = bd.userName
        req.backupPhone = bd.backupPhone
        req.receiptMobile = bd.sensitivePhone
        req.defaultAddress = bd.defaultAddress

        val receiptAddress = UpdateAddressReqBody.ReceiptAddress()
        receiptAddress.provinceCode = bd.provinceCode.toString() + ""
        receiptAddress.provinceName = bd.provinceName
        receiptAddress.cityCode = bd.cityCode.toString() + ""
        receiptAddress.cityName = bd.cityName
        receiptAddress.countryCode = bd.countyCode.toString() + ""
        receiptAddress.countryName = bd.countyName
        receiptAddress.detailAddress = bd.detailAddress

        req.receiptAddress = receiptAddress

        // The outcome arrives through updateAddressResult, and the loading dialog is driven by
        // getLoadStatus. Both are observed in onViewCreated.
        viewModel?.fetchUpdateAddress(req)
    }

    /**
     * 获取编辑框的文字。去掉开头和结尾的空格
     */
    private fun getTrimmedText(editText: TextView?): String {
        // Takes a TextView so it also works for addressTextView. A null view or null text gives
        // "".
        return if (editText != null && editText.text != null) editText.text.toString()
            .trim { it <= ' ' } else ""
    }

    /**
     * Binds views and listeners. The fields filled later in onViewCreated all use ?., so if they
     * are still unbound there, nothing is filled.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        nameInput = view.findViewById(R.id.et_name)
        addressTextView = view.findViewById(R.id.tv_address)
        addressTextView?.setOnClickListener(this)
        detailAddressInput = view.findViewById(R.id.et_detailAddress)
        detailAddressHint = view.findViewById(R.id.et_deatilAddress_hint)
        mobileInput = view.findViewById(R.id.et_mobile)
        backupMobileInput = view.findViewById(R.id.et_bak_mobile)
        defaultSwitchBall = view.findViewById(R.id.mine_personal_receive_save_ball)
        defaultSwitchLayout = view.findViewById(R.id.mine_personal_receive_save_default)
        defaultSwitchLayout?.setOnClickListener(this)
        view.findViewById<View>(R.id.save_address).setOnClickListener(this)

        // 手机号输入框失去焦点, 触发手机号码格式错误提示
        mobileInput?.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    // The blur check only warns about a non-empty invalid number. An empty field
                    // is left to confirmAndSave.
                    if (getTextWithoutSpaces(mobileInput).length > 0) {
                        if (!PhoneValidator.isValid(getTextWithoutSpaces(mobileInput))) {
                            showToast("请输入正确的手机号")
                        }
                    }
                }
            }
        backupMobileInput?.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    if (getTextWithoutSpaces(backupMobileInput).length > 0) {
                        if (!PhoneValidator.isValid(getTextWithoutSpaces(backupMobileInput))) {
                            showToast("请输入正确的备用手机号")
                        }
                    }
                }
            }

        // 收货人姓名输入框过滤
        nameInput?.filters = arrayOf(
            NameInputFilter(),  // 文本长度限制 20
            MaxLengthFilter(20)
        )

        // 详细地址输入框过滤
        detailAddressInput?.filters = arrayOf(
            AddressInputFilter(),  // 文本长度限制 50
            MaxLengthFilter(50)
        )
        // Shows the separate hint view only while the detail address is empty.
        detailAddressInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                if (s.length > 0) {
                    detailAddressHint?.visibility = View.GONE
                } else {
                    detailAddressHint?.visibility = View.VISIBLE
                }
            }
        })
        // The watchers are attached here, so the prefill in onViewCreated passes through them.
        // formatMobile already yields "138 1234 5678", and length 13 matches neither 4 nor 9, so
        // the text stays as is and the length counter becomes 13.
        mobileInput?.addTextChangedListener(mobileWatcher)
        backupMobileInput?.addTextChangedListener(backupMobileWatcher)
        // isEditMode was set in onAttach. In add mode the right button gets empty text.
        setTitle(getStringById(if (!isEditMode) R.string.address_add_title else R.string.address_edit_title))
        setRightButtonText(if (!isEditMode) "" else getStringById(R.string.address_remove_right_title))
    }

    /**
     * onCreate passes this to forbidBackToLastPage. With unsaved changes, OK navigates up and
     * posts the "editAddress" result, while Cancel only logs and stays on the page. Without
     * changes, the result is posted and the page closes directly.
     */
    override fun onReturnClicked() {
        if (isEditMode) {
            StatsUtil.logRealTimeEvent("EditAddress_Return_Click")
        } else {
            StatsUtil.logRealTimeEvent("AddAddress_Return_Click")
        }

        if (hasUnsavedChanges()) {
            val confirmChooseInputDialog = CommonConfirmDialogFragment
                .newInstance(getStringById(R.string.receive_goods_tip_no_save_confirm))
            confirmChooseInputDialog.show(
                requireActivity().supportFragmentManager,
                "confirmAddressInput"
            )
            confirmChooseInputDialog.setOkListener {
                this@EditGoodsAddressFragment.navigateUpOrFinish()
                val bd = Bundle()
                bd.putInt("finish", 1)
                setFragmentResult("editAddress", bd)
                if (isEditMode) {
                    StatsUtil.logRealTimeEvent("EditAddress_ReturnPopup_Confirm_Click")
                } else {
                    StatsUtil.logRealTimeEvent("AddAddress_ReturnPopup_Confirm_Click")
                }
            }
            confirmChooseInputDialog.setCancelListener {
                if (isEditMode) {
                    StatsUtil.logRealTimeEvent("EditAddress_ReturnPopup_Cancel_Click")
                } else {
                    StatsUtil.logRealTimeEvent("AddAddress_ReturnPopup_Cancel_Click")
                }
            }
        } else {
            val bd = Bundle()
            bd.putInt("finish", 1)
            setFragmentResult("editAddress", bd)
            navigateUpOrFinish()
        }
    }

    /**
     * Only edit mode acts. OK posts Event(1) on editPageRemoveItem and leaves. This fragment sends
     * no removal request itself.
     */
    override fun onRightClicked() {
        if (isEditMode) {
            // 仅在编辑模式下才能删除地址
            StatsUtil.logRealTimeEvent("EditAddress_DeleteAddress_Click")

            val confirmChooseInputDialog = CommonConfirmDialogFragment
                .newInstance(getStringById(R.string.receive_goods_tip_del_address))
            confirmChooseInputDialog.show(
                requireActivity().supportFragmentManager,
                "confirmAddressInput"
            )
            confirmChooseInputDialog.setOkListener {
                viewModel?.editPageRemoveItem?.postValue(Event(1))
                navigateUpOrFinish()
            }
        }
    }

    /**
     * The mode is decided once here. An absent or null "address" argument means add mode.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        editingAddress = arguments?.getParcelable("address")
        isEditMode = editingAddress != null
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mine_personal_receive_save_default -> {
                // Flips whatever state isDefaultAddress currently reads from the ball's gravity.
                setDefaultState(!isDefaultAddress())
                if (isEditMode) {
                    StatsUtil.logRealTimeEvent("EditAddress_SetToDefaultAddress_Click")
                } else {
                    StatsUtil.logRealTimeEvent("AddAddress_SetToDefaultAddress_Click")
                }
            }

            R.id.tv_address -> {
                // The first tap fetches regions, and the regionData observer opens the picker.
                // Later taps reuse the cache.
                if (regions.size == 0) {
                    loadRegions()
                } else {
                    showRegionPicker(regions)
                }
            }

            R.id.save_address -> {
                // The stats event is logged after confirmAndSave whether or not validation passed.
                confirmAndSave()
                if (isEditMode) {
                    StatsUtil.logRealTimeEvent("EditAddress_SaveAddress_Click")
                } else {
                    StatsUtil.logRealTimeEvent("AddAddress_SaveAddress_Click")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        forbidBackToLastPage { onReturnClicked() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so events such as reloadAddressList and editPageRemoveItem are
        // shared with other fragments in that activity.
        viewModel = ViewModelProvider(requireActivity()).get(
            AddressViewModel::class.java
        )

        // A null value is ignored, true shows the loading dialog and false dismisses it.
        viewModel?.getLoadStatus()?.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            if (it) {
                LoadingDialogHelper.showLoading(requireActivity())
            } else {
                LoadingDialogHelper.dismissLoading()
            }
        })

        // 编辑模式
        if (editingAddress != null) {
            nameInput?.setText(editingAddress?.userName)
            detailAddressInput?.setText(editingAddress?.detailAddress)
            // Falls back to the logged-in profile's mobile when the stored address has no phone.
            if (!TextUtils.isEmpty(editingAddress?.sensitivePhone)) {
                mobileInput?.setText(formatMobile(editingAddress?.sensitivePhone ?: ""))
            } else {
                mobileInput?.setText(formatMobile(LoginUtils.getProfile()?.mobile ?: ""))
            }
            backupMobileInput?.setText(formatMobile(editingAddress?.backupPhone ?: ""))
            val addressBuilder = StringBuilder()
            if (!TextUtils.isEmpty(editingAddress?.provinceName)) {
                addressBuilder.append(editingAddress!!.provinceName)
            }
            if (!TextUtils.isEmpty(editingAddress?.cityName)) {
                if ("null" != editingAddress?.cityName) {
                    addressBuilder.append(editingAddress!!.cityName)
                }
            }
            if (!TextUtils.isEmpty(editingAddress?.countyName)) {
                if ("null" != editingAddress?.countyName) {
                    addressBuilder.append(editingAddress!!.countyName)
                }
            }
            // Uses the same "null"-skipping join as the picker, so untouched edit mode shows the
            // same text.
            addressTextView?.text = addressBuilder.toString().trim { it <= ' ' }
            // Seeding the regions from the stored values lets an untouched region pass through
            // buildAddressBody unchanged and compare equal to the original.
            provinceRegion.code = editingAddress!!.provinceCode
            provinceRegion.name = editingAddress!!.provinceName
            cityRegion?.code = editingAddress!!.cityCode
            cityRegion?.name = editingAddress?.cityName
            countyRegion?.code = editingAddress!!.countyCode
            countyRegion?.name = editingAddress?.countyName
            editingAddress?.let { setDefaultState(it.defaultAddress) }
        } else {
            // 添加模式
            mobileInput?.setText(formatMobile(LoginUtils.getProfile()?.mobile ?: ""))
            // Add mode starts with the default switch off.
            setDefaultState(false)
        }

        // Appends the received regions to the cache and opens the picker right away. A missing
        // payload or a null regions list is ignored.
        viewModel?.regionData?.observe(viewLifecycleOwner, EventObserver {
            if (it != null && it.regions != null) {
                regions.addAll(it.regions)
                showRegionPicker(regions)
            }
        })

        viewModel?.editErrorPage?.observe(viewLifecycleOwner, EventObserver {
            showToast(it)
        })
        // A null value is ignored. Any non-null result dismisses loading, but only true toasts,
        // asks the list to reload and leaves. false keeps the page open, and error text arrives
        // through editErrorPage.
        viewModel?.updateAddressResult?.observe(viewLifecycleOwner, EventObserver {
            if (it == null) {
                return@EventObserver
            }
            LoadingDialogHelper.dismissLoading()
            if (it) {
                showToast("保存成功")
                viewModel?.reloadAddressList?.postValue(Event(1))
                this@EditGoodsAddressFragment.navigateUpOrFinish()
            }
        })
    }

    /**
     * Groups a plain number for display. "13812345678" matches as 138, 1234 and 5678 and becomes
     * "138 1234 5678". Text that does not match is returned unchanged, and empty input or any
     * exception gives "".
     */
    private fun formatMobile(mobile: String): String {
        try {
            if (StringUtils.isEmpty(mobile)) {
                return ""
            }
            return mobile.replace("(1\\w{2})(\\w{4})(\\w{4})".toRegex(), "$1 $2 $3")
        } catch (e: Exception) {
            return ""
        }
    }
}
