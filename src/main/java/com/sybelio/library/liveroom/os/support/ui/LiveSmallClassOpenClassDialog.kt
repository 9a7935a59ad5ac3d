/*
 * Shows a confirmation dialog for the small-class live room with a content line and cancel and
 * submit buttons, picking a pad or phone layout when it is built. The constructor inflates the
 * view and binds the widgets, but the view is only attached in show(), which also sizes the window
 * and loads the background image. Button taps go through onClick to whichever OnCancelListener or
 * OnSubmitListener was set, and with none set a tap does nothing. The Builder fills or hides the
 * content line after construction, so callers adjust buttons, texts and listeners on the returned
 * dialog before show().
 */
package com.sybelio.library.liveroom.os.support.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.dialog.LiveRoomBaseDialog

class LiveSmallClassOpenClassDialog : LiveRoomBaseDialog, View.OnClickListener {
    var dialogView: View? = null
    var smallclassContet: TextView? = null
    var smallclassCancle: TextView? = null
    var smallclassOk: TextView? = null
    var keyback_bg: RelativeLayout? = null
    var cancleListener: OnCancelListener? = null
    var submitListener: OnSubmitListener? = null
    constructor(context: Context, themeStyle: Int) : super(context, themeStyle){
        init(context)
    }
    private fun init(context: Context) {
        // show() checks the same pad flag to size the window: a pad layout gets 386dp width, and a
        // phone layout gets 300dp by 148dp.
        dialogView = if (LiveCourseGlobalConfig.isPadLayout) {
            View.inflate(context, R.layout.live_os_small_class_open_class_dialog_pad, null)
        }else {
            View.inflate(context, R.layout.live_os_small_class_open_class_dialog, null)
        }
        // The lookups are cast to nullable types, so a missing id leaves the field null and every
        // later safe call on it silently does nothing.
        dialogView?.apply {
            smallclassContet = findViewById(R.id.liveroom_os_small_class_tv_dialog_open_class_content) as TextView?
            smallclassCancle = findViewById(R.id.liveroom_os_small_class_tv_dialog_open_class_cancle) as TextView?
            smallclassOk = findViewById(R.id.liveroom_os_small_class_tv_dialog_open_class_submit) as TextView?
            keyback_bg = findViewById(R.id.liveroom_os_keyback_icon_rl) as RelativeLayout?
        }
        // This must run after the widgets are bound; otherwise both safe calls skip and the
        // buttons never report taps.
        initClick()
        // The back key cannot cancel the dialog, so it closes only when code dismisses it.
        setCancelable(false)
    }
    /**
     * The background image is loaded on each show() rather than in init.
     */
    private fun initResourece(){
        ImageSupport.setBackgroundBitmapResource(keyback_bg, R.drawable.live_os_small_liveroom_gesture_spot_bg)
    }
    /**
     * The theme is fixed to open_class_dialog, and content is the only value it carries;
     * TextUtils.isEmpty treats null and empty alike, and both hide the content line.
     */
    class Builder (val context: Context){
        var content: String? = null
        fun create(): LiveSmallClassOpenClassDialog{
            val dialog = LiveSmallClassOpenClassDialog(context, R.style.open_class_dialog)
            if(!TextUtils.isEmpty(content)){
                dialog.smallclassContet?.text = content
            }else{
                dialog.smallclassContet?.visibility = View.GONE
            }
            return dialog
        }
    }
    fun hideCancel(){
        smallclassCancle?.visibility = View.GONE
    }
    fun hideSubmit(){
        smallclassOk?.visibility = View.GONE
    }
    fun initClick() {
        smallclassCancle?.setOnClickListener(this)
        smallclassOk?.setOnClickListener(this)
    }
    fun setOnCancleClickListener(listener: OnCancelListener) {
        cancleListener = listener
    }
    fun setOnSubmitClickListener(listener: OnSubmitListener) {
        submitListener = listener
    }
    /**
     * The content view and window attributes are set before super.show(), so the dialog appears
     * already sized.
     */
    override fun show() {
        dialogView?.let {
            setContentView(it)
        }
        initResourece()
        if (LiveCourseGlobalConfig.isPadLayout) {
            window?.apply {
                attributes?.let {
                    it.width = ScreenUtils.dp2px(context, 386f)
                }
            }
        }else{
            window?.apply {
                attributes?.let {
                    it.width = ScreenUtils.dp2px(context, 300f)
                }
                attributes?.let {
                    it.height = ScreenUtils.dp2px(context, 148f)
                }
            }
        }
        //设置沉浸式模式
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window?.attributes?.apply {
            // A value of 0 disables the window's enter and exit animation.
            windowAnimations = 0
        }
        // The window is shown while not focusable, following the immersive-mode note above.
        // Clearing the flag right after lets it gain focus, which triggers onWindowFocusChanged to
        // reapply the system UI flags.
        super.show()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
    interface OnCancelListener {
        fun onClick(view: View?)
    }

    interface OnSubmitListener {
        fun onClick(view: View?)
    }
    fun setSubmitTxt(txt: String){
        smallclassOk?.text = txt

    }
    fun setCancelTxt(txt: String){
        smallclassCancle?.text = txt
    }
    /**
     * Taps are matched by view id, and any id other than the two buttons is ignored.
     */
    override fun onClick(v: View?) {
        val submitId = v?.id
        if(submitId == R.id.liveroom_os_small_class_tv_dialog_open_class_cancle) {
            if(cancleListener != null){
                cancleListener?.onClick(v)
            }
        }else if(submitId == R.id.liveroom_os_small_class_tv_dialog_open_class_submit) {
            if(submitListener != null){
                submitListener?.onClick(v)
            }
        }
    }
    override fun onStart() {
        super.onStart()
        // The same value is reapplied in onWindowFocusChanged, so both places must change
        // together.
        window?.decorView?.systemUiVisibility = 5894//setSystemUiVisibility（）传入状态参数
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
            // The flags are reapplied on every regain of focus, including the one after show()
            // clears FLAG_NOT_FOCUSABLE.
            if (hasFocus) {
                window?.decorView?.systemUiVisibility = 5894
            }
    }

}
