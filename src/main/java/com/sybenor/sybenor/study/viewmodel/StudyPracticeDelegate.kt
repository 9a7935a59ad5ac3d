/*
 * Holds the practice-pack state for a study screen and turns it into two lists: the rows of the
 * selected pack and the pack options in the header sheet. A papers response goes through
 * applyPracticeListResponse. It stores the data, restores the pack saved in shared preferences,
 * rebuilds mItems through notifyList and rebuilds mHeaderOptions. The LiveData fields drive
 * loading, empty, header and bottom-sheet visibility. Choosing a header option updates the option
 * flags, then launches selectPack on the given scope. selectPack saves the pack id under a key
 * built from the stats prefix and the student id, then rebuilds the rows.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.databinding.DialogPracticePackSelectorItemBinding
import com.sybenor.sybenor.databinding.MainStudyPracticeFooterItemBinding
import com.sybenor.sybenor.databinding.MainStudyPracticeItemBinding
import com.sybenor.sybenor.databinding.MainStudyPracticePdfEntryItemBinding
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pdf.CommonPdfActivity
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.study.model.MainStudyHeaderOrFooterData
import com.sybenor.sybenor.study.model.MainStudyPracticeData
import com.sybenor.sybenor.study.model.MainStudyPracticeData.PaperItemData
import com.sybenor.sybenor.study.model.MainStudyPracticeData.PracticePackData
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.visitor.helper.VisitorHelper
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 练习布局逻辑委托
 */
class StudyPracticeDelegate(
    private val coroutineScope: CoroutineScope,
    private val statsEventPrefix: String = "aixueapp_study_practice",
    private val retryAction: (() -> Unit)? = null
) {
    /**
     * These build the preference file and key that remember the chosen pack, one key per stats
     * prefix and student.
     */
    companion object {
        private const val PREF_NAME = "study_practice_config"
        private const val PREF_KEY_PREFIX = "selected_pack_id_"
        private const val KEY_SEPARATOR = "_"

    }
    /**
     * Flat rows for mAdapter: an optional PracticePackData entry row, then the selected pack's
     * papers, then a footer marker. Null paper entries are added as they are, get view type 1, and
     * the bind step skips them.
     */
    val mItems by lazy {
        arrayListOf<Any?>()
    }
    var practiceData: MainStudyPracticeData? = null
    /**
     * Position in practiceData; getSelectedPack returns null when this is out of range.
     */
    private var selectedIndex: Int = 0
    var headerExpanded = MutableLiveData<Boolean>()
    val mIsLogin by lazy {
        MutableLiveData<Boolean>()
    }

    val mIsVisitor by lazy {
        MutableLiveData<Boolean>()
    }

    val mIsShowLoading by lazy {
        MutableLiveData<Boolean>()
    }

    val mIsShowEmpty by lazy {
        MutableLiveData<Boolean>()
    }

    val mEmptyText by lazy {
        MutableLiveData<String>()
    }

    val mEmptyOptBtnVisible by lazy {
        MutableLiveData<Boolean>()
    }

    val mEmptyOptBtnTxt by lazy {
        MutableLiveData<String>()
    }

    val mHeaderTitle by lazy {
        MutableLiveData<String>()
    }

    val mIsShowHeader by lazy {
        MutableLiveData<Boolean>()
    }

    val mIsShowBottomSheet by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Holds one option per pack that has a non-null packName. Each option keeps its pack position
     * in index, so option positions and pack indexes differ once a name is missing.
     */
    internal val mHeaderOptions by lazy {
        arrayListOf<MainStudyPracticeHeaderOption>()
    }

    /**
     * Reads mHeaderOptions directly, so it must be notified after every change to that list.
     */
    val mHeaderAdapter: RecyclerView.Adapter<MainStudyPracticeHeaderOptionItem> by lazy {
        object : RecyclerView.Adapter<MainStudyPracticeHeaderOptionItem>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainStudyPracticeHeaderOptionItem {
                return MainStudyPracticeHeaderOptionItem(
                    DialogPracticePackSelectorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }

            override fun onBindViewHolder(holder: MainStudyPracticeHeaderOptionItem, position: Int) {
                holder.bind(mHeaderOptions[position])
            }

            override fun getItemCount(): Int = mHeaderOptions.size
        }
    }

    val mAdapter: CommonRecyclerViewAdapter<RecyclerView.ViewHolder> by lazy {
        object : CommonRecyclerViewAdapter<RecyclerView.ViewHolder>() {
            // 0：PDF 入口，1：练习条目，2：底部占位
            override fun getItemViewType(position: Int): Int {
                // Rows [pack, paper, paper, paper, paper, footer] give view types 0, 1, 1, 1, 1,
                // 2.
                return when (mItems[position]) {
                    is PracticePackData -> 0
                    is MainStudyHeaderOrFooterData -> 2
                    else -> 1
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                return when (viewType) {
                    0 -> MainStudyPracticePdfEntryItem(
                        MainStudyPracticePdfEntryItemBinding.inflate(inflater, parent, false)
                    )
                    2 -> MainStudyPracticeFooterItem(
                        MainStudyPracticeFooterItemBinding.inflate(inflater, parent, false)
                    )
                    else -> MainStudyPracticeItem(
                        MainStudyPracticeItemBinding.inflate(inflater, parent, false)
                    )
                }
            }

            /**
             * The safe casts skip binding when an item does not match its holder type, for example
             * a null paper.
             */
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = mItems[position]
                when (holder) {
                    is MainStudyPracticePdfEntryItem -> (item as? PracticePackData)?.let { holder.bind(it) }
                    is MainStudyPracticeItem -> (item as? PaperItemData)?.let { holder.bind(it) }
                    is MainStudyPracticeFooterItem -> (item as? MainStudyHeaderOrFooterData)?.let { holder.bind(it) }
                }
            }

            override fun getItemCount(): Int = mItems.size
        }
    }

    /**
     * Needs both the flag set to true and a non-blank URL; a null pack gives false.
     */
    private fun isErrorCleanAvailable(pack: PracticePackData?): Boolean {
        return pack?.hasErrorClean == true && !pack.errorCleanUrl.isNullOrBlank()
    }

    fun openVisitorLogin(v: View) {
        ActivityUtils2.findFragmentActivity(v)?.let {
            VisitorHelper.enterVisitorMode(it)
        }
    }

    /**
     * Runs the rebuild on Main so that the list change and the adapter notification happen
     * together on the UI thread. The event logged afterwards reads whatever mIsShowEmpty holds at
     * that moment.
     */
    suspend fun notifyList() {
        withContext(Dispatchers.Main) {
            mItems.clear()
            val selectedPack = getSelectedPack()
            // The entry row appears when the pack has a PDF or a usable error-clean link.
            if (!selectedPack?.pdfUrl.isNullOrEmpty() || isErrorCleanAvailable(selectedPack)) {
                mItems.add(selectedPack)
            }
            selectedPack?.papers?.let { papers ->
                papers.forEachIndexed { index, item ->
                    item?._isGroupEndData = index == papers.lastIndex
                    mItems.add(item)
                }
            }
            //处理样式辅助数据
            if ((selectedPack?.papers?.size ?: 0) > 3) {
                mItems.add(MainStudyHeaderOrFooterData())
            }
            //添加item角标
            mItems.forEachIndexed { index, itemData ->
                if (itemData is PaperItemData) {
                    itemData._index = index
                }
            }
            // The adapter is notified only after the list has been rebuilt.
            mAdapter.notifyDataSetChanged()
        }
        StatsHelper.logEvent(
            "aixueapp_study", "${statsEventPrefix}_pv",
            hashMapOf(
                "isEmpty" to (mIsShowEmpty.value ?: false).toString()
            )
        )
    }


    /**
     * The answer of a papers request (the study tab's or a course's): its packs are shown, or the
     * error with a retry; the page that asked may ask again.
     */
    suspend fun applyPracticeListResponse(response: RespBody<XueError, MainStudyPracticeData>, owner: ViewModel) {
        // Clears the owner's in-flight flag so that the page can request again. An owner of any
        // other ViewModel type is left unchanged.
        when (owner) {
            is MainStudyPracticeFragmentViewModel -> owner.isFetching = false
            is StudyPracticeActivityViewModel -> owner.requesting = false
        }
        mIsShowLoading.value = false
        val data = response.result
        // Success needs both no error and a result. The page counts as empty when the selected
        // pack has neither papers nor a PDF, even if it offers error-clean.
        if (response.error == null && data != null) {
            bindPracticeData(data)
            mIsShowEmpty.value = getSelectedPack()?.papers.isNullOrEmpty() && getSelectedPack()?.pdfUrl.isNullOrEmpty()
        } else {
            // On error, practiceData is not rebound, so notifyList redraws whatever data was bound
            // before.
            showError(response.error?.mErrorMessage)
            mIsShowEmpty.value = true
        }
        // Runs after bindPracticeData, so both the rows and the header options use the restored
        // selectedIndex.
        notifyList()
        refreshHeaderOptions()
    }

    fun closeBottomSheet() {
        mIsShowBottomSheet.value = false
    }

    fun onBottomSheetDismissed() {
        mIsShowBottomSheet.value = false
    }

    /**
     * Logged-in users retry through retryAction, which does nothing when it is null; other users
     * are sent into visitor mode.
     */
    fun onEmptyOptClick(v: View) {
        if (mIsLogin.value == true) {
            retryAction?.invoke()
        } else {
            openVisitorLogin(v)
        }
    }

    // 头部按钮点击事件
    fun onHeaderClick(v: View) {
        if (mHeaderOptions.isEmpty()) return

        // Toggles the sheet, treating an unset value as closed.
        mIsShowBottomSheet.value = mIsShowBottomSheet.value != true
    }

    fun showError(message: String?) {
        // A null or blank message falls back to the login-dependent empty text, while the button
        // always switches to retry.
        val displayMessage = if (message.isNullOrBlank()) getEmptyMessage() else message
        mEmptyText.value = displayMessage
        mEmptyOptBtnVisible.value = true
        mEmptyOptBtnTxt.value = getStringById(R.string.common_tip_retry_load)
    }

    /**
     * With data, the saved pack is restored; if nothing is saved or nothing matches, the earlier
     * selectedIndex stays. Null data resets the index to 0.
     */
    fun bindPracticeData(data: MainStudyPracticeData?) {
        resetEmptyState()
        practiceData = data
        if (data != null) {
            restoreSelectedPack()
            return
        }
        selectedIndex = 0
    }

    fun resetEmptyState() {
        mEmptyText.value = getEmptyMessage()
        // The button shows the login text and is visible only when the user is not logged in.
        mEmptyOptBtnVisible.value = mIsLogin.value != true
        mEmptyOptBtnTxt.value = getStringById(R.string.startLogin)
    }

    suspend fun selectPack(index: Int) {
        // Choosing the current pack again skips both saving and rebuilding. The header options are
        // not refreshed here, because the option click has already updated them.
        if (index == selectedIndex) return
        selectedIndex = index
        saveSelectedPack()
        notifyList()
    }

    fun refreshHeaderOptions() {
        mHeaderOptions.clear()
        practiceData?.forEachIndexed { index, pack ->
            pack?.packName?.let {
                mHeaderOptions.add(MainStudyPracticeHeaderOption(pack.packId, it, index == selectedIndex, index))
            }
        }
        val selectedPack = getSelectedPack()
        mHeaderTitle.value = selectedPack?.packName
        mHeaderAdapter.notifyDataSetChanged()
        // The header appears only with two or more named packs; otherwise the sheet is forced
        // closed so that it cannot stay open without a header.
        mIsShowHeader.value = mHeaderOptions.size > 1
        if (mIsShowHeader.value != true) {
            mIsShowBottomSheet.value = false
        }
    }

    private fun openPenPaperWrite(context: Context, mData: PaperItemData) {
        coroutineScope.launch {
            // Calls the package-level function of the same name on the delegate's scope; the
            // qualified name keeps this private method from calling itself.
            com.sybenor.sybenor.study.viewmodel.openPenPaperWrite(mData, context)
        }
    }

    private fun restoreSelectedPack() {
        val selectedPackId = SharedPreferencesManager.getString(
            PREF_NAME, buildPrefKey(), ""
        )
        if (selectedPackId.isNullOrEmpty()) return
        // forEachIndexed is inline, so this return leaves restoreSelectedPack at the first pack
        // whose id matches.
        practiceData?.forEachIndexed { index, pack ->
            if (pack.getPackIdOrNull() == selectedPackId) {
                selectedIndex = index
                return
            }
        }
    }

    private fun saveSelectedPack() {
        // Nothing is saved when there is no selected pack or its id is null.
        val selectedPack = getSelectedPack() ?: return
        val selectedPackId = selectedPack.getPackIdOrNull() ?: return
        SharedPreferencesManager.putString(PREF_NAME, buildPrefKey(), selectedPackId)
    }

    private fun PracticePackData?.getPackIdOrNull(): String? {
        return this?.packId
    }

    internal fun getSelectedPack(): PracticePackData? {
        return practiceData?.getOrNull(selectedIndex)
    }

    /**
     * With the default prefix and student id 42, the key is
     * "selected_pack_id_aixueapp_study_practice_42".
     */
    private fun buildPrefKey(): String {
        val studentId = LoginUtils.getStudentId()
        return "$PREF_KEY_PREFIX$statsEventPrefix$KEY_SEPARATOR$studentId"
    }

    private fun getEmptyMessage(): String {
        return if (mIsLogin.value == true) getStringById(R.string.practice_empty) else getStringById(R.string.visitor_course_empty)
    }

    data class MainStudyPracticeHeaderOption(
        var id: String? = null,
        var title: String? = null,
        var selected: Boolean = false,
        var index: Int = 0
    )


    /**
     * Only stores the footer marker; the row is a spacer.
     */
    inner class MainStudyPracticeFooterItem(val mBinding: MainStudyPracticeFooterItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        lateinit var mData: MainStudyHeaderOrFooterData
        fun bind(data: MainStudyHeaderOrFooterData) {
            this.mData = data
        }
    }

    /**
     * Backs the entry row. The PDF counts as visible only when a URL exists and error-clean is
     * also available, while pack visibility depends on error-clean alone.
     */
    inner class MainStudyPracticePdfEntryItem(val mBinding: MainStudyPracticePdfEntryItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        lateinit var mData: PracticePackData
        fun isPdfVisible(): Boolean {
            return hasPdfUrl() && isPackVisible()
        }

        fun isPackVisible(): Boolean {
            return isErrorCleanAvailable(mData)
        }

        fun hasPdfUrl(): Boolean {
            return !mData.pdfUrl.isNullOrEmpty()
        }

        fun bind(data: PracticePackData) {
            this.mData = data
        }

        fun onErrorCleanClick(v: View) {
            val errorCleanUrl = mData.errorCleanUrl
            // Returns before opening or logging when the link is unusable.
            if (!isErrorCleanAvailable(mData)) return
            CommonWebViewActivity.openUrl(v.context, errorCleanUrl)
            StatsHelper.logEvent(
                "aixueapp_study", "${statsEventPrefix}_error_ck",
                hashMapOf(
                    "packId" to (mData.packId ?: "")
                )
            )
        }

        fun onPdfClick(v: View) {
            val pdfUrl = mData.pdfUrl
            if (!pdfUrl.isNullOrEmpty()) {
                CommonPdfActivity.start(v.context, mData.pdfName, pdfUrl, true)
            }
            // The click is logged even when there is no PDF URL to open.
            StatsHelper.logEvent(
                "aixueapp_study", "${statsEventPrefix}_pdf_ck",
                hashMapOf(
                    "packId" to (mData.packId ?: ""),
                    "pdfName" to (mData.pdfName ?: ""),
                )
            )
        }

        fun onPdfItemClick(v: View) {
            onPdfClick(v)
        }
    }

    inner class MainStudyPracticeItem(val mBinding: MainStudyPracticeItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        lateinit var mData: PaperItemData
        fun bind(data: PaperItemData) {
            this.mData = data
            // Only these three statuses get the highlighted background and white text; other
            // statuses leave the paper's style fields as they are. The color falls back to -1 when
            // the app instance is null.
            when (data.status) {
                "FINISHED", "TO_CORRECT", "TO_FINISH" -> {
                    data._statusBg =
                        SybeNorApp.getInstance()?.resources?.getDrawable(R.drawable.main_study_status_activity_bg)

                    data._statusColor =
                        SybeNorApp.getInstance()?.resources?.getColor(R.color.white) ?: -1
                }
            }
            // Logged on every bind, so a row scrolled back into view is logged again.
            StatsHelper.logEvent(
                "aixueapp_study",
                "${statsEventPrefix}_item_sw",
                hashMapOf(
                    "id" to (data.paperId ?: ""),
                    "name" to (data.name ?: ""),
                    "status" to (data.status ?: "")
                )
            )
        }

        fun onItemClick(v: View) {
            // Only papers in these statuses open the pen-paper writer, but every click is logged.
            when (mData.status) {
                "FINISHED", "TO_CORRECT", "TO_FINISH" -> {
                    openPenPaperWrite(v.context, mData)
                }
            }
            StatsHelper.logEvent(
                "aixueapp_study",
                "${statsEventPrefix}_item_ck",
                hashMapOf(
                    "id" to (mData.paperId ?: ""),
                    "name" to (mData.name ?: ""),
                    "status" to (mData.status ?: "")
                )
            )
        }
    }


    inner class MainStudyPracticeHeaderOptionItem(val mBinding: DialogPracticePackSelectorItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        lateinit var mData: MainStudyPracticeHeaderOption

        fun bind(data: MainStudyPracticeHeaderOption) {
            this.mData = data
        }

        fun onItemClick(v: View) {
            // Tapping the option already selected just closes the sheet.
            if (mData.selected) {
                mIsShowBottomSheet.value = false
                return
            }
            mHeaderOptions.forEach {
                //点击的时候需要把其他都还原成未选择
                it.selected = it == mData
            }
            // The title and the option list update at once, while the rows rebuild later inside
            // the launched selectPack.
            mHeaderTitle.value = mData.title
            mHeaderAdapter.notifyDataSetChanged()
            mIsShowBottomSheet.value = false
            // 通知选择变化
            coroutineScope.launch {
                // Passes the pack position stored in the option, not the holder's adapter
                // position.
                selectPack(mData.index)
            }
        }
    }
}
