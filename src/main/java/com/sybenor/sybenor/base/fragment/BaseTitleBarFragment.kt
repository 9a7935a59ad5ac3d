/*
 * Places a subclass's content layout inside a shared title-bar frame and routes the bar's views to
 * subclass hooks. getLayoutId supplies the frame, onCreateView inflates getContentLayoutId into
 * its content_container, and onViewReady then binds the title, return and right-button views.
 * Clicks pass through the companion dispatchers to onReturnClicked and onRightClicked. The setters
 * only take effect after onViewReady, because until then the view fields are null and the safe
 * calls do nothing.
 */
package com.sybenor.sybenor.base.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.sybenor.sybenor.R

abstract class BaseTitleBarFragment : BaseFragment() {

    private var titleView: TextView? = null
    private var returnView: View? = null
    private var rightButton: TextView? = null

    companion object {

        private fun dispatchReturnClick(fragment: BaseTitleBarFragment, view: View) {
            fragment.onReturnClicked()
        }

        private fun dispatchRightClick(fragment: BaseTitleBarFragment, view: View) {
            fragment.onRightClicked()
        }
    }

    protected fun getReturnView() = returnView

    fun getRightButton() = rightButton

    override fun onViewReady(view: View) {
        titleView = view.findViewById(R.id.title_text)
        returnView = view.findViewById(R.id.return_view)
        returnView?.setOnClickListener { dispatchReturnClick(this, it) }

        rightButton = view.findViewById(R.id.right_button)
        rightButton?.setOnClickListener { dispatchRightClick(this, it) }

        // getTitle is read once here, so later title changes must go through setTitle.
        setTitle(getTitle())
        view.findViewById<View>(R.id.line).isVisible = isLineVisible()
        view.findViewById<View>(R.id.common_title_bar).isVisible = isTitleBarVisible()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The superclass must return a non-null view that contains content_container, or this
        // throws.
        val parent = super.onCreateView(inflater, container, savedInstanceState)!!
        val contentContainer = parent.findViewById<ViewGroup>(R.id.content_container)
        // Inflating with a null parent means the content root's XML layout params are not applied,
        // and addView gives it default ones.
        val view = inflater.inflate(getContentLayoutId(), null)
        contentContainer.addView(view)

        return parent
    }

    fun setTitle(title: String?) {
        titleView?.text = title
    }

    fun setTitleColor(title: String?) {
        // The argument is a color string for Color.parseColor, such as "#FF0000", and a value it
        // cannot parse makes it throw IllegalArgumentException.
        titleView?.setTextColor(Color.parseColor(title))
    }

    protected open fun isLineVisible() = true

    protected open fun isTitleBarVisible() = true

    fun setRightButtonText(text: String?) {
        // Null or empty text leaves the button as it was, so this call never hides a button that
        // was shown earlier.
        if (!TextUtils.isEmpty(text)) {
            rightButton?.text = text
            rightButton?.isVisible = true
        }
    }

    protected abstract fun getContentLayoutId(): Int
    protected abstract fun getTitle(): String?
    protected abstract fun onReturnClicked()
    protected abstract fun onRightClicked()


    override fun getLayoutId() = R.layout.base_title_fragment
}
