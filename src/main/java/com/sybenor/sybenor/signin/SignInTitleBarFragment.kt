/*
 * Gives sign-in screens a shared title bar with a title, a back icon and a right-side text button,
 * wrapped around each subclass's own content layout. onCreateView inflates the base layout and
 * adds the subclass content into content_container. onViewReady then binds the bar views, routes
 * their clicks to onBackAction and onRightAction, and applies the title and the line and bar
 * visibility hooks. setTitleText and setRightText do nothing until those views are bound, because
 * the fields start null.
 */
package com.sybenor.sybenor.signin

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment

/**
 * 公共的标题栏页面 包括标题和返回按钮
 */
abstract class SignInTitleBarFragment : BaseFragment() {
    private var titleTv: TextView? = null
    var rightButton: TextView? = null
        /**
         * Readable from outside, but only this class assigns it, in onViewReady.
         */
        private set
    protected var returnView: ImageView? = null
        private set

    protected abstract fun getTitle(): String?

    /**
     * 用户点击了返回按钮
     */
    protected abstract fun onBackAction()
    protected abstract fun onRightAction()
    private fun onReturnIconClick(v: View) {
        onBackAction()
    }

    private fun onRightButtonClick(v: View) {
        onRightAction()
    }

    override fun onViewReady(view: View) {
        titleTv = view.findViewById<TextView>(R.id.signTitleTv)
        returnView = view.findViewById<ImageView>(R.id.return_view)
        returnView?.setOnClickListener(this::onReturnIconClick)
        rightButton = view.findViewById<TextView>(R.id.right_button)
        rightButton?.setOnClickListener(this::onRightButtonClick)
        setTitleText(getTitle())
        //隐藏线条
        val line = view.findViewById<View>(R.id.line)
        // Called directly on the lookup result, so a layout without line or common_title_bar
        // throws a NullPointerException here.
        line.visibility = if (shouldShowLine()) View.VISIBLE else View.GONE
        //隐藏标题栏
        view.findViewById<View>(R.id.common_title_bar).visibility =
            if (shouldShowTitleBar()) View.VISIBLE else View.GONE
    }

    /**
     * 清除返回按钮
     */
    fun clearReturnIcon() {
        // Removes only the drawable; the view stays clickable and still calls onBackAction.
        returnView?.setImageDrawable(null)
    }

    protected open fun shouldShowLine(): Boolean {
        return true
    }

    protected open fun shouldShowTitleBar(): Boolean {
        return true
    }

    fun setRightText(text: String?) {
        // Null or empty text is ignored, so the button keeps its earlier text and visibility;
        // nothing here hides it again.
        if (!TextUtils.isEmpty(text)) {
            rightButton?.text = text
            rightButton?.visibility = View.VISIBLE
        }
    }

    fun setTitleText(title: String?) {
        titleTv?.text = title
        // An empty title hides the view, and a later non-empty title makes it visible
        // again.
        if (TextUtils.isEmpty(title)) {
            titleTv?.visibility = View.GONE
        } else {
            titleTv?.visibility = View.VISIBLE
        }
    }

    protected abstract fun getContentLayoutId(): Int
    override fun getLayoutId(): Int {
        return R.layout.signin_title_fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with a null parent, so the content root's layout params are dropped and addView
        // applies content_container's defaults.
        val contentView = inflater.inflate(getContentLayoutId(), null)
        // The !! assumes the base layout produced a view that contains content_container.
        view!!.findViewById<ViewGroup>(R.id.content_container).addView(contentView)
        return view
    }
}
