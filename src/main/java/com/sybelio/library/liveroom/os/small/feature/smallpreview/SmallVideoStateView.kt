/*
 * Shows a tappable status indicator that switches between an online look and an offline look,
 * using the inflated dot, button icon, button label and status label. init inflates the layout
 * into this view, keeps its four child views and registers the view as its own click listener.
 * Each tap bumps count, and its parity picks showOnline or showOffline. Both of those methods can
 * also be called directly, without changing count. The child fields stay null until init runs,
 * which is why every update uses safe calls.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class SmallVideoStateView : CourseRelativeLayout, View.OnClickListener {


    var liveroom_small_class_state_point: View? = null
    var liveroom_small_class_state_btn: ImageView? = null
    var liveroom_small_class_state_text: TextView? = null
    var liveroom_small_class_state_btn_text: TextView? = null

    // Click counter: odd counts switch to offline, even counts back to online
    var count = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The layout is attached straight to this view (attachToRoot is true), so the returned view is
     * this layout and the lookups below search its new children.
     */
    override fun init(ctx: Context?) {
        super.init(ctx)
        val view = LayoutInflater.from(ctx).inflate(R.layout.live_os_small_local_video_status, this, true)

        liveroom_small_class_state_point = view.findViewById(R.id.liveroom_small_class_state_point)
        liveroom_small_class_state_btn = view.findViewById(R.id.liveroom_small_class_state_btn)
        liveroom_small_class_state_btn_text = view.findViewById(R.id.liveroom_small_class_state_btn_text)
        liveroom_small_class_state_text = view.findViewById(R.id.liveroom_small_class_state_text)

        // The listener is on the whole view, not on the button image, so a tap anywhere on the
        // indicator toggles it.
        setOnClickListener(this)
    }


    /**
     * The first tap makes count 1, which is odd, so it goes offline. The second tap makes it 2 and
     * goes back online. The state before any tap comes from the layout itself.
     */
    override fun onClick(v: View?) {
        count++
        if (count % 2 == 0) {
            showOnline()
        } else {
            showOffline()
        }

    }

    fun showOffline() {
        liveroom_small_class_state_point?.setBackgroundResource(R.drawable.live_os_small_video_state_offline)

        // The button icon always shows the opposite state, the action the next tap will take.
        // Offline therefore shows the online button image, and showOnline shows the offline one.
        liveroom_small_class_state_btn?.setImageResource(R.drawable.live_os_small_state_btn_online_img)

        liveroom_small_class_state_btn_text?.text = "解除隐身"

        liveroom_small_class_state_text?.text = "隐身"

    }

    fun showOnline() {
        liveroom_small_class_state_point?.setBackgroundResource(R.drawable.live_os_small_video_state_online)
        liveroom_small_class_state_btn?.setImageResource(R.drawable.live_os_small_state_btn_offline_img)
        liveroom_small_class_state_btn_text?.text = "点击隐身"
        liveroom_small_class_state_text?.text = "在线"
    }


}
