/*
 * Loads the hot search words and the saved search history as soon as the view model is built, each
 * on the IO dispatcher. It then fills two in-memory lists on the main thread and refreshes the
 * RecyclerView adapter built over each list. Two LiveData flags tell the view whether each section
 * has anything to show. Each item holder is bound into its own item binding, and its onClick finds
 * the SearchActivity from the clicked view, runs the search, stores the keyword, hides the
 * keyboard and reports a stats event. Clearing history goes through a confirm dialog shown on the
 * hint fragment's child fragment manager.
 */
package com.sybenor.sybenor.search.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.databinding.ItemSearchHistoryBinding
import com.sybenor.sybenor.databinding.ItemSearchHotBinding
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.ListDeduplicator
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.search.model.data.SearchHistoryData
import com.sybenor.sybenor.search.model.data.SearchHotData
import com.sybenor.sybenor.search.view.SearchActivity
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.KeyboardUtils
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.SearchRepository

class SearchHintFragmentViewModel : BaseViewModel() {
    /**
     * The adapters read these lists directly in getItemCount and onBindViewHolder. Each change
     * happens on the main thread and is followed by notifyDataSetChanged, so the counts the
     * adapters report match the lists.
     */
    val mSearchHotData by lazy { ArrayList<SearchHotData.HotWordFirstPageDTO>() }
    val mSearchHistoryData by lazy { ArrayList<SearchHistoryData>() }

    /**
     * These flags are set with postValue even from the Main blocks, so observers get the new value
     * on a later main-loop pass, after the adapter has been notified.
     */
    val mIsShowSearchHot by lazy { MutableLiveData<Boolean>() }
    val mIsShowSearchHistory by lazy { MutableLiveData<Boolean>() }

    /**
     * The two loads run independently and may finish in either order, since each one touches only
     * its own list, adapter and flag.
     */
    init {
        loadHotSearchData()
        loadHistorySearchData()
    }

    private fun loadHotSearchData() {
        launchInViewModel({
            val result = withContext(Dispatchers.IO) {
                SearchRepository.getHotSearchWords()
            }
            withContext(Dispatchers.Main) {
                // A null response body and a null word list both leave hotWords null. The flag
                // then becomes false and the list is emptied, so words from an earlier load do not
                // stay. With three words, the flag is true and three rows are shown.
                val hotWords = result.data?.hotWordFirstPageDTOList
                mIsShowSearchHot.postValue(!hotWords.isNullOrEmpty())
                mSearchHotData.clear()
                if (hotWords != null) {
                    mSearchHotData.addAll(hotWords)
                }
                // The adapter is lazy, so the first access here creates it if the view has not
                // asked for it yet.
                mSearchHotAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun loadHistorySearchData() {
        launchInViewModel({
            val result = withContext(Dispatchers.IO) {
                SearchRepository.getSearchHistory()
            }
            withContext(Dispatchers.Main) {
                // The repository returns the history as one comma-joined string, which
                // parseHistory splits into entries.
                val history = parseHistory(result)
                // The flag is computed from the parsed list before removeDuplicates runs on it.
                mIsShowSearchHistory.postValue(history.isNotEmpty())
                val data = mSearchHistoryData
                if (data.isNotEmpty()) {
                    data.clear()
                }
                // The list returned by removeDuplicates replaces the whole stored list.
                data.addAll(ListDeduplicator.removeDuplicates(history))
                mSearchHistoryAdapter.notifyDataSetChanged()
            }
        })
    }

    val mSearchHotAdapter: RecyclerView.Adapter<SearchHotItem> by lazy {
        object : RecyclerView.Adapter<SearchHotItem>() {
            override fun onBindViewHolder(holder: SearchHotItem, position: Int) {
                // The holder's entry is replaced on every bind, because RecyclerView reuses
                // holders across positions.
                holder.mSearchHotData = mSearchHotData[position]
                // data binding variable id of the item
                holder.mItemBinding.setVariable(68, holder)
                holder.mItemBinding.executePendingBindings()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHotItem {
                val binding: ItemSearchHotBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_search_hot,
                    parent,
                    false
                )
                return SearchHotItem(binding)
            }

            override fun getItemCount(): Int {
                return mSearchHotData.size
            }
        }
    }

    inner class SearchHotItem(val mItemBinding: ItemSearchHotBinding) :
        RecyclerView.ViewHolder(mItemBinding.root) {
        /**
         * onClick reads whichever entry was bound last, so it depends on onBindViewHolder having
         * run first.
         */
        lateinit var mSearchHotData: SearchHotData.HotWordFirstPageDTO//创建变量

        //实现点击事件
        fun onClick(view: View) {
            (ActivityUtils2.findActivity(view) as SearchActivity?)?.run {
                search(mSearchHotData.hotWord)
                SearchActivity.sharedKeyword = mSearchHotData.hotWord
                KeyboardUtils.hideKeyboard(this)
            }
            // This report sits outside the run block, so it is sent even when no SearchActivity is
            // found from the view.
            StatsHelper.reportKibanaEvent(
                "m_q6c1lTFDMp",
                "search_hot_click",
                false,
                "search_hot_click",
                mSearchHotData.hotWord
            )
        }

    }

    val mSearchHistoryAdapter: RecyclerView.Adapter<SearchHistoryItem> by lazy {
        object : RecyclerView.Adapter<SearchHistoryItem>() {
            override fun onBindViewHolder(holder: SearchHistoryItem, position: Int) {
                holder.mSearchHistoryData = mSearchHistoryData[position]
                // data binding variable id of the item
                holder.mItemBinding.setVariable(67, holder)
                holder.mItemBinding.executePendingBindings()
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryItem {
                val binding: ItemSearchHistoryBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_search_history,
                    parent,
                    false
                )
                return SearchHistoryItem(binding)
            }

            override fun getItemCount(): Int {
                return mSearchHistoryData.size
            }
        }
    }

    inner class SearchHistoryItem(val mItemBinding: ItemSearchHistoryBinding) :
        RecyclerView.ViewHolder(mItemBinding.root) {
        lateinit var mSearchHistoryData: SearchHistoryData//创建变量

        //实现点击事件
        fun onClick(view: View) {
            (ActivityUtils2.findActivity(view) as SearchActivity?)?.run {
                search(mSearchHistoryData.key)
                SearchActivity.sharedKeyword = mSearchHistoryData.key
                KeyboardUtils.hideKeyboard(this)
                // Unlike the hot-word click, this report sits inside the run block, so it is sent
                // only when a SearchActivity was found.
                StatsHelper.reportKibanaEvent(
                    "m_q6c1lTFDMp",
                    "o_x7uPhcW2Q7",
                    false,
                    "Search_History_Click"
                )
            }
        }
    }

    /**
     * Nothing is shown when no SearchActivity, hint fragment or child fragment manager can be
     * reached from the view.
     */
    fun showClearHistoryDialog(view: View) {
        val context = ActivityUtils2.findActivity(view) as SearchActivity?
        context?.searchHintFragment?.childFragmentManager?.let {
            val dialogFragment = CommonConfirmDialogFragment.newInstanceWithButtons(
                getStringById(R.string.search_del_history_ok),
                getStringById(R.string.button_cancel),
                getStringById(R.string.search_del_history_tip),
            )
            // Confirming clears the stored history first, then empties the list and refreshes the
            // adapter. It sets the flag to false directly instead of reloading the history.
            dialogFragment.setOkListener {
                SearchRepository.clearSearchHistory()
                mSearchHistoryData.clear()
                mSearchHistoryAdapter.notifyDataSetChanged()
                mIsShowSearchHistory.postValue(false)
                StatsHelper.reportKibanaEvent(
                    "m_q6c1lTFDMp",
                    "o_BQR0glk09B",
                    false,
                    "Search_Clear_Click"
                )
            }
            dialogFragment.show(
                it,
                "CommonConfirmDialogFragment"
            )
        }
    }

    companion object {
        /**
         * Splits on commas, drops empty pieces and keeps the order. For example, "a,,b," gives the
         * entries a and b, while an empty string gives an empty list. runCatching swallows any
         * exception and returns whatever entries were already added.
         */
        fun parseHistory(result: String): ArrayList<SearchHistoryData> {
            val tagList = ArrayList<SearchHistoryData>()
            runCatching {
                result.split(",").forEach {
                    if (it.isNotEmpty()) {
                        tagList.add(SearchHistoryData(key = it))
                    }
                }
            }
            return tagList;
        }
    }
}
