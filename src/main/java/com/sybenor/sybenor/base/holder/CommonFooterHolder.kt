/*
 * Footer row that shows a loading view or a text line depending on the Int state it is bound with,
 * finding views through the cached findView.
 */
package com.sybenor.sybenor.base.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.widget.LoadingView

/**
 * 列表底部loading view
 */
class CommonFooterHolder(parent: ViewGroup) : BaseFooterHolder(parent, R.layout.common_list_footer_view) {
    /**
     * Looked up once at construction; if the layout has no loading_view it stays null and the show
     * and hide calls do nothing.
     */
    private val loadingView: LoadingView? = findView(R.id.loading_view) as LoadingView?

    /**
     * 底部状态，根据当前列表状态进行显示展示
     * 1 -- 隐藏loading，显示空文字
     * 2 -- 没有更多数据
     * 其他 -- 显示loading
     */
    override fun bindFooterState(data: Int) {
        // State 0 and any unlisted value show loading and hide the text, 1 shows empty text, 2
        // shows the no-more-data string; a null bound value reaches here as 0.
        when (data) {
            0 -> {
                showLoadingView()
                findView(R.id.footer_text)?.visibility = View.GONE

            }
            1 -> {
                (findView(R.id.footer_text) as TextView).text = ""
                findView(R.id.footer_text)?.visibility = View.VISIBLE
                hideLoadingView()
            }
            2 -> {
                hideLoadingView()
                findView(R.id.footer_text)?.visibility = View.VISIBLE
                (findView(R.id.footer_text) as TextView).setText(R.string.common_no_more_data)
            }
            else -> {
                showLoadingView()
                findView(R.id.footer_text)?.visibility = View.GONE
            }
        }
    }

    fun hideLoadingView() {
        loadingView?.visibility = View.GONE
    }

    fun showLoadingView() {
        loadingView?.visibility = View.VISIBLE
    }
}
