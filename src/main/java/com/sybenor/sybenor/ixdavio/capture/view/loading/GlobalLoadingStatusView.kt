/*
 * A white full-size status panel that shows a loading animation, an error image with a retry
 * action, an empty-state text, or hides itself, all over one inflated layout. Callers first store
 * the message, sub-message and action label through the setters. They then call setStatus, which
 * reads those stored values to pick texts and visibility. The setters alone change nothing on
 * screen. Each setStatus call also rebinds the click listeners, and clicks on the action text run
 * the retry task.
 */
package com.sybenor.sybenor.ixdavio.capture.view.loading

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.sybenor.sybenor.R

/**
 * mRetryTask may be null, in which case clicking the action text does nothing.
 */
@SuppressLint("ViewConstructor")
class GlobalLoadingStatusView(context: Context?, private val mRetryTask: Runnable?) :
    LinearLayout(context), View.OnClickListener {
    /**
     * An empty string means no custom message, so setStatus falls back to a default string for
     * each state.
     */
    private var message: String = ""
    /**
     * When empty, the empty state hides the sub-message line instead of showing blank text.
     */
    private var subString: String = ""
    private var mStateText: String? = null
    private var image: Int? = null  //图片

    private lateinit var loadingLottie: LottieAnimationView
    private lateinit var loadingParent: View
    private lateinit var imageState: ImageView
    private lateinit var loadingAction: TextView
    private lateinit var customLoadingInfo: TextView
    private lateinit var loadingSubMessage: TextView

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // attachToRoot true places the layout's children directly under this LinearLayout, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.saas_global_loading_status, this, true)
        setBackgroundColor(Color.WHITE)

        loadingLottie = findViewById(R.id.loading_lottie)
        loadingParent = findViewById(R.id.loading_parent)
        imageState = findViewById(R.id.imageState)
        loadingAction = findViewById(R.id.loadingAction)
        customLoadingInfo = findViewById(R.id.custom_loading_info)
        loadingSubMessage = findViewById(R.id.loadingSubMessage)
    }

    /**
     * Only the action text's id triggers the retry; clicks reported from any other view, including
     * the panel itself, fall through and are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.loadingAction -> mRetryTask?.run()
            else -> {}
        }
    }

    fun setImageResource(drawableId: Int) {
        image = drawableId
    }

    fun setStateText(stateText: String) {
        this.mStateText = stateText
    }

    /**
     * Status codes are 1 loading, 2 success, 3 error, 4 empty, and anything else shows a bare text
     * panel; only status 2 leaves hasVisibleTxt false and so hides the panel.
     */
    fun setStatus(status: Int) {
        var hasVisibleTxt = false
        // shown when no custom message has been set
        var defaultMessage = ""
        // Stays null outside the error and empty states, so those states' listeners are cleared
        // when a later call switches to loading or success.
        var listener: OnClickListener? = null
        when (status) {
            // loading
            1 -> {
                loadingLottie.isVisible = true
                loadingParent.isVisible = true
                imageState.isGone = true
                loadingLottie.playAnimation()
                loadingSubMessage.isGone = true
                loadingAction.isGone = true
                hasVisibleTxt = true
                // The default is built only when no message was set; otherwise the stored message
                // is shown and this value goes unused.
                defaultMessage = if (message == "") context.getString(R.string.saas_data_loading_defaut) else ""
            }

            // error
            3 -> {
                hasVisibleTxt = true
                loadingLottie.isGone = true
                loadingParent.isGone = true
                loadingLottie.cancelAnimation()
                imageState.isVisible = true
                loadingSubMessage.isGone = true
                defaultMessage = if (message == "") context.getString(R.string.saas_data_load_failed_defaut) else ""
                loadingAction.isVisible = true
                loadingAction.text = context.getString(R.string.saas_data_try_text_default)

                // A null or blank mStateText keeps the default retry label set just above.
                if (!mStateText.isNullOrBlank()) {
                    loadingAction.text = mStateText
                }

                image = R.drawable.saas_loading_error
                image?.let { imageState.setImageResource(it) }
                listener = this
            }

            // successful: the whole view is hidden
            2 -> {
                loadingLottie.isGone = true
                loadingParent.isGone = true
                loadingLottie.cancelAnimation()
                imageState.isGone = true
                loadingAction.isGone = true
            }

            // empty
            4 -> {
                hasVisibleTxt = true
                loadingLottie.isGone = true
                loadingParent.isGone = true
                loadingLottie.cancelAnimation()
                imageState.isGone = true
                loadingAction.isGone = true

                // In the empty state the action text appears only when a state text was supplied.
                if (!mStateText.isNullOrBlank()) {
                    loadingAction.isVisible = true
                    loadingAction.text = mStateText
                }
                defaultMessage = if (message == "") context.getString(R.string.saas_data_empty_defaut) else ""

                //设置次级描述内容
                loadingSubMessage.apply {
                    if (subString == "") {
                        isGone = true
                    } else {
                        text = subString
                        isVisible = true
                    }

                }
                listener = this
            }

            else -> {
                // Unknown codes hide the animation but leave the image, action and sub-message as
                // the previous call left them.
                hasVisibleTxt = true
                loadingLottie.isGone = true
                loadingParent.isGone = true
                loadingLottie.cancelAnimation()
            }
        }
        loadingAction.setOnClickListener(listener)
        setOnClickListener(listener)

        // For example, no message with status 3 shows the load-failed default, while
        // setText("Timeout") followed by any status shows Timeout.
        customLoadingInfo.text = if (message == "") defaultMessage else message

        visibility = if (hasVisibleTxt) {
            VISIBLE
        } else {
            GONE
        }

    }

    //设置次级描述内容
    fun setSubText(text: String) {
        subString = text
    }

    fun setText(text: String) {
        this.message = text
    }

}
