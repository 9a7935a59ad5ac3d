/*
 * Backs a search screen by turning each edit of the search box into a background lookup of
 * suggestion keys and showing them in a data-bound list. Back, clear, search-button, keyboard
 * search and suggestion taps are routed to the hosting SearchActivity. Text enters through
 * onInputTextChanged, which updates SearchActivity's shared keyword and the enable and visibility
 * LiveData, then starts getSearchWordsData. That lookup refills mSearchKeyDatas and notifies
 * mSearchKeyAdapter. A version counter lets only the newest lookup's result reach the list, so
 * slower, older queries are discarded.
 */
package com.sybenor.sybenor.search.viewmodel

import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.databinding.ItemSearchKeyBinding
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.room.XueDatabase
import com.sybenor.sybenor.search.view.SearchActivity
import com.sybenor.sybenor.utils.KeyboardUtils
import com.sybenor.sybenor.utils.findActivity
import com.sybenor.sybenor.utils.findSearchActivity
import app.searchkey.SearchKey
import repository.SearchKeyRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchActivityViewModel : BaseViewModel() {

    /**
     * Backing list read directly by the adapter; it is replaced only on the main dispatcher and
     * always followed by notifyDataSetChanged, as RecyclerView requires.
     */
    val mSearchKeyDatas:ArrayList<SearchKey> by lazy {
        arrayListOf<SearchKey>()
    }

    val mIsShowSearchKey: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val mInputText: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * Separate from mIsSearchEnable; only refreshSearchEnable writes it.
     */
    private val searchEnable : MutableLiveData<Boolean> = MutableLiveData()
    val mIsSearchEnable: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val mSearchKeyAdapter : RecyclerView.Adapter<SearchKeyItem> by lazy {
        object : RecyclerView.Adapter<SearchKeyItem>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchKeyItem {
                val itemBinding = DataBindingUtil.inflate<ItemSearchKeyBinding>(LayoutInflater.from(parent.context),R.layout.item_search_key,parent,false)
                return SearchKeyItem(itemBinding)
            }

            override fun getItemCount(): Int {
                return mSearchKeyDatas.size
            }

            override fun onBindViewHolder(holder: SearchKeyItem, position: Int) {
                holder.mSearchKeyData = mSearchKeyDatas[position]
                holder.searchWord = SearchActivity.sharedKeyword
                // Hands the holder itself to the item layout, and executePendingBindings applies
                // it at once so a recycled row never shows the previous entry's data.
                holder.binding.setVariable(69,holder)
                holder.binding.executePendingBindings()
            }

        }
    }

    /**
     * Bumped for every lookup and for empty input; a finished lookup applies its result only if
     * the version it captured still matches.
     */
    private var mQueryVersion = 0

    private fun getSearchWordsData(key: String) {
        // Example: typing "a" then "ab" starts versions 1 and 2; if the "a" query finishes last, 1
        // != 2 and its result is dropped.
        val version = ++mQueryVersion
        launchInViewModel({
            val searchKeyList = withContext(Dispatchers.IO) {
                SearchKeyRepository.querySearchKeys(key)
            }
            withContext(Dispatchers.Main) {
                if (version != mQueryVersion) {
                    return@withContext
                }
                // An empty result hides the list but leaves the old entries in place until the
                // next non-empty result replaces them.
                if (searchKeyList.isEmpty()){
                    mIsShowSearchKey.postValue(false)
                }else{
                    mIsShowSearchKey.postValue(true)
                    mSearchKeyDatas.clear()
                    mSearchKeyDatas.addAll(searchKeyList)
                    mSearchKeyAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    fun onInputTextChanged(s: Editable){

        // While SearchActivity turns the watcher off, text changes neither update the shared
        // keyword nor start a query.
        if(!SearchActivity.isTextWatchEnabled) {
            return
        }
        SearchActivity.sharedKeyword = s.toString()
        if (TextUtils.isEmpty(s.toString())) {
            // Invalidates any lookup still in flight, so clearing the box can't be followed by
            // suggestions for the earlier text.
            mQueryVersion++
            mIsSearchEnable.postValue(false)
            mIsShowSearchKey.postValue(false)
        } else {
            mIsSearchEnable.postValue(true)
            getSearchWordsData(s.toString())
        }
    }

    fun refreshSearchEnable():MutableLiveData<Boolean> {
        // Posts null when mInputText has no value; postValue delivers later, so the returned
        // LiveData may not yet hold the new value.
        searchEnable.postValue(mInputText.value?.isNotEmpty())
        return searchEnable
    }

    fun onBackClick(view: View) {
        val activity = view.findActivity()
        activity?.let {
            StatsHelper.reportKibanaEvent(
                "m_q6c1lTFDMp",
                "o_1sCCvJu3Zx",
                false,
                "Search_Return_Click"
            )
            KeyboardUtils.hideKeyboard(it)
            it.finish()
        }
    }

    fun onClearClick(view: View) {
        // postValue is asynchronous, so mInputText.value is not yet empty right after this call.
        mInputText.postValue("")
    }

    fun onSearchClick(view: View) {
        val activity = view.findSearchActivity<SearchActivity>()
        activity?.let {
            // Whitespace-only input is trimmed and searched as an empty string.
            val text = mInputText.value.orEmpty().trim()
            it.search(text)
            KeyboardUtils.hideKeyboard(activity)
            StatsHelper.reportKibanaEvent(
                "m_q6c1lTFDMp",
                "o_ejil4X8WMl",
                false,
                "Search_Search_Click",
                text
            )
        }
    }

    /**
     * Consumes only the search IME action by returning true; other actions fall through to default
     * handling. Unlike onSearchClick, no stats event is reported here.
     */
    fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val activity = v.findSearchActivity<SearchActivity>()
            activity?.let {
                KeyboardUtils.hideKeyboard(it)
                val text = mInputText.value.orEmpty().trim()
                it.search(text)
            }
            return true
        }
        return false
    }

    override fun onCleared() {
        // Calls XueDatabase.warmUp whenever the view model is cleared, without calling the
        // superclass method.
        XueDatabase.warmUp()
    }

    inner class SearchKeyItem(mItemBinding: ItemSearchKeyBinding) : RecyclerView.ViewHolder(mItemBinding.root) {
        val binding: ItemSearchKeyBinding = mItemBinding

        /**
         * Set in onBindViewHolder; reading it before the holder is first bound throws.
         */
        lateinit var mSearchKeyData: SearchKey
        var searchWord: String? = null

        /**
         * Items with an empty description do nothing; otherwise the search uses the suggestion's
         * description, not the typed keyword.
         */
        fun onItemClick(v: View) {
            if (mSearchKeyData.keyDescription.isNotEmpty()) {
                val activity = v.findSearchActivity<SearchActivity>()
                activity?.let {
                    val key  = mSearchKeyData.keyDescription
                    it.search(key)
                }
            }
        }
    }
}
