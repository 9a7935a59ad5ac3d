/*
 * Shows an empty or error state made of an icon, a hint text and an action button, all inflated
 * from common_empty_view into this frame. The button's click listener starts as this view. A click
 * first posts an event through EventCenterManager, if optEvent is nonzero, carrying eventObject as
 * its payload, and then calls retryListener. Most setters check that the child view exists first.
 * The integer resource setters ignore ids of zero or less.
 */
package com.sybenor.sybenor.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R

class CommonEmptyView  : FrameLayout ,View.OnClickListener {
    private var iconView: ImageView? = null
    private var tipText: TextView? = null
    private var optButton: TextView? = null
    private var container: View? = null
    /**
     * Zero means a button click posts no event.
     */
    private var optEvent = 0
    private var eventObject: Any? = null
    private var retryListener: RetryListener? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    /**
     * The layout is attached as a child of this view. A child id missing from the layout leaves
     * its field null, which is why most methods check before use.
     */
    private fun initViews() {
        inflate(context, R.layout.common_empty_view, this)
        container = findViewById(R.id.container)
        iconView = findViewById(R.id.icon)
        tipText = findViewById(R.id.tip_text)
        optButton = findViewById(R.id.opt_btn)
        if (optButton != null) {
            optButton!!.setOnClickListener(this)
        }
    }


    fun hideIcon() {
        if (iconView != null) {
            iconView!!.visibility = GONE
        }
    }

    fun hideOptButton() {
        if (optButton != null) {
            optButton!!.visibility = GONE
        }
    }

    fun showIcon() {
        if (iconView != null) {
            iconView!!.visibility = VISIBLE
        }
    }

    fun showOptButton() {
        if (optButton != null) {
            optButton!!.visibility = VISIBLE
        }
    }

    interface RetryListener {
        fun retry()
    }

    /**
     * setOnReTryclickListener and setReTryOnclickListener both write this same listener.
     */
    fun getOnReTryclickListener(): RetryListener? {
        return retryListener
    }


    /**
     * Both actions can fire on one click: the event is posted first, then the retry callback runs.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.opt_btn) {
            if (optEvent != 0) {
                EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(optEvent, eventObject))
            }
            if (retryListener != null) {
                retryListener?.retry()
            }
        }

    }

    /**
     * Colors the inner container instead of this FrameLayout. If the layout has no container, the
     * call changes nothing.
     */
    override fun setBackgroundColor(colorValue: Int) {
        if (container != null) {
            container!!.setBackgroundColor(colorValue)
        }
    }

    fun setEventObject(eventObject: Any?) {
        this.eventObject = eventObject
    }

    fun setHintColor(color: Int) {
        tipText!!.setTextColor(color)
    }

    fun setIconRes(iconRes: Int) {
        // Non-positive ids are ignored and the current image stays.
        if (iconRes <= 0) {
            return
        }
        if (iconView != null) {
            iconView!!.setImageResource(iconRes)
        }
    }

    /**
     * Sets the click listener on the whole view, which is separate from the button's listener.
     */
    fun setOnLayoutClick(onClickListener: OnClickListener) {
        setOnClickListener(onClickListener)
    }


    /**
     * Replaces this view as the button's listener, so onClick no longer runs and the event and
     * retry stop firing. Passing null leaves the button with no listener.
     */
    fun setOnOptClick(onClickListener: OnClickListener?) {
        if (optButton != null) {
            optButton!!.setOnClickListener(onClickListener)
        }
    }


    fun setOnReTryclickListener(listener: RetryListener?) {
        retryListener = listener
    }

    fun setOptBtnBackgroundResource(drawable: Drawable?) {
        if (optButton != null) {
            optButton!!.background = drawable
        }
    }

    fun setOptBtnColor(color: Int) {
        optButton!!.setTextColor(color)
    }

    fun setOptBtnTxt(optBtnTxt: Int) {
        if (optButton != null && optBtnTxt > 0) {
            optButton!!.setText(optBtnTxt)
        }
    }

    fun setOptBtnVisible(isShow: Boolean) {
        if (optButton != null) {
            optButton!!.visibility = if (isShow) VISIBLE else GONE
        }
    }

    fun setOptEvent(refreshEvent: Int) {
        optEvent = refreshEvent
    }

    fun setReTryOnclickListener(onReTryclickListener: RetryListener?) {
        retryListener = onReTryclickListener
    }

    fun setText(text: CharSequence?) {
        if (tipText != null) {
            tipText!!.text = text
        }
    }



    fun setTipVisible(isShow: Boolean) {
        if (tipText != null) {
            tipText!!.visibility = if (isShow) VISIBLE else GONE
        }
    }



    /**
     * A null drawable is ignored and the current image stays, unlike setText(null), which clears
     * the text.
     */
    fun setIconRes(drawable: Drawable?) {
        if (drawable == null) {
            return
        }
        if (iconView != null) {
            iconView!!.setImageDrawable(drawable)
        }
    }

    fun setText(stringRes: Int) {
        if (tipText != null && stringRes > 0) {
            tipText!!.setText(stringRes)
        }
    }

    /**
     * Unlike the resource overload, null is accepted here and clears the button text.
     */
    fun setOptBtnTxt(optBtnTxt: String?) {
        if (optButton != null) {
            optButton!!.text = optBtnTxt
        }
    }

}
