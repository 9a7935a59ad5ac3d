/*
 * Shows the lucky bag's rules as a vertical run of white text views, rebuilt from the model on
 * each call, and passes taps on its back image to an outside callback. init inflates the layout
 * into this view and wires the back click. showRules then fills the LinearLayout container,
 * calling the two factory methods once each per rule entry, so init must have run first.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.view.reward

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagModel
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class LuckyBagRewardRulesView : CourseRelativeLayout {

    /**
     * Implemented by the owner of this view; onClickBack fires when the back image is tapped.
     */
    interface LuckyBagRulesCallback {
        fun onClickBack()
    }

    /**
     * Stays null until set from outside; while it is null, back taps do nothing.
     */
    var callback: LuckyBagRulesCallback? = null
    var iv_lucky_rules_back: ImageView? = null
    var iv_lucky_rules_infos: LinearLayout? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)
    constructor(context: Context?, feature: IFeature?, messageData: MessageData<*>?) : super(
        context,
        feature,
        messageData
    )

    /**
     * The layout is inflated with this view as root, so it is attached here and the lookups below
     * search it. Both fields stay null if an id is absent, and every later use is null-safe.
     */
    override fun init(context: Context?) {
        super.init(context)
        val view = inflate(
            context,
            R.layout.live_os_common_lucky_bag_reward_rules_view, this
        )
        iv_lucky_rules_back = view.findViewById(R.id.iv_lucky_rules_back)
        iv_lucky_rules_infos = view.findViewById(R.id.iv_lucky_rules_infos)

        iv_lucky_rules_back?.setOnClickListener {
            callback?.onClickBack()
        }
    }

    fun showRules(model: LuckyBagModel?) {
        // The container is cleared first so that repeated calls replace the previous rules instead
        // of appending to them. A null model or a null rule_desc leaves the container empty.
        iv_lucky_rules_infos?.removeAllViews()
        val rule_desc = model?.luckyBagStatus?.rule_desc
        // Each entry adds two children in order, title then content. An entry with a null title or
        // content still adds an empty text view that keeps its margins.
        rule_desc?.forEach {
            val title = it.title ?: ""
            val content = it.content ?: ""
            iv_lucky_rules_infos?.addView(createTitle(title))
            iv_lucky_rules_infos?.addView(createDesc(content))
        }
    }

    /**
     * Text size is in dp rather than sp, so it ignores the user's font scale. Margins are 12dp
     * left and right and 6dp top and bottom, converted to pixels for this screen.
     */
    fun createDesc(str: String): TextView {
        val title = TextView(context)
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        (LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )).apply {
            setMargins(
                ScreenUtils.dp2px(context, 12.0f),
                ScreenUtils.dp2px(context, 6.0f), ScreenUtils.dp2px(context, 12.0f),
                ScreenUtils.dp2px(context, 6.0f)
            )
        }.also {
            title.layoutParams = it
        }
        title.text = str
        title.setTextColor(Color.WHITE)
        return title
    }

    /**
     * Same as createDesc except for the larger 16dp text size, which sets titles apart.
     */
    fun createTitle(str: String): TextView {
        val title = TextView(context)
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        (LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )).apply {
            setMargins(
                ScreenUtils.dp2px(context, 12.0f),
                ScreenUtils.dp2px(context, 6.0f), ScreenUtils.dp2px(context, 12.0f),
                ScreenUtils.dp2px(context, 6.0f)
            )
        }.also {
            title.layoutParams = it
        }
        title.text = str
        title.setTextColor(Color.WHITE)
        return title
    }

}
