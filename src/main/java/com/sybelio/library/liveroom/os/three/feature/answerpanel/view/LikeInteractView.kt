/*
 * A like panel listing students from a dashboard: tapping a row floats an emoji animation above it
 * and shows hint bubbles. init inflates the layout and wires the adapter's three callbacks.
 * setLikeStateData supplies the title and the two hint texts, and setDataList fills the list on
 * the UI thread. Taps then arrive as onFirstLikeShow, onLikeStart and onLikeEnd, which share the
 * once-only hint flags, the cached emoji origin and the last tapped row. showEncourageView swaps
 * the list for the encourage view until new data arrives.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo
import com.sybelio.library.liveroom.os.three.feature.answerpanel.AnswerPanelFeature
import com.sybelio.library.liveroom.os.three.feature.answerpanel.data.LikeUIConfig
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class LikeInteractView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CourseRelativeLayout(context, attrs, defStyleAttr) {
    private var mLikeRecycleView: RecyclerView? = null
    private var mLikeRecyclerAdapter: LikeRecyclerAdapter? = null
    private var mLikeTitle: TextView? = null
    private var encourageView: AnswerPanelEncourageView? = null
    private var mEmptyNoticeTv: TextView? = null
    private var onLikeClickListener: OnLikeClickListener? = null

    /**
     * These flags make each hint text show at most once, at index 0 and index 1 of mPopDescList;
     * no shown code resets them.
     */
    private var mIsFirstShowLike = false
    private var mIsContinueLike = false
    private var mLikePopView: ViewGroup? = null
    private var mLastLikeView: View? = null
    /**
     * This is the emoji view's window position, captured on the first like start and reused by
     * locate as the horizontal and vertical origin.
     */
    private var mEmojiLikeLocation: IntArray? = null
    private var mEmojiLikeView: EmojiLikeView? = null
    private var mContext: Context? = null
    private var mPopDescList: ArrayList<String>? = null
    private var mFeature: AnswerPanelFeature? = null

    /**
     * These ten drawables are handed to the emoji view once, at the end of init.
     */
    private fun getEmojiList(): ArrayList<Int> {
        val emojiList = ArrayList<Int>()
        emojiList.add(R.drawable.live_os_common_class_like_material_1)
        emojiList.add(R.drawable.live_os_common_class_like_material_2)
        emojiList.add(R.drawable.live_os_common_class_like_material_3)
        emojiList.add(R.drawable.live_os_common_class_like_material_4)
        emojiList.add(R.drawable.live_os_common_class_like_material_5)
        emojiList.add(R.drawable.live_os_common_class_like_material_6)
        emojiList.add(R.drawable.live_os_common_class_like_material_7)
        emojiList.add(R.drawable.live_os_common_class_like_material_8)
        emojiList.add(R.drawable.live_os_common_class_like_material_9)
        emojiList.add(R.drawable.live_os_common_class_like_material_10)
        return emojiList
    }

    /**
     * The view is made visible before its position is read. Once the array is stored, later calls
     * return at once, so the origin is never measured again.
     */
    private fun initLocation() {
        if (mEmojiLikeLocation != null) {
            return
        }

        mEmojiLikeView?.visibility = View.VISIBLE
        val location = IntArray(2)
        mEmojiLikeLocation = location
        mEmojiLikeView?.getLocationInWindow(location)
    }

    /**
     * Precondition: initLocation has already run, because the origin is dereferenced with !!. For
     * example, with a row 100 wide and a right margin of 10, the emoji view is 120 wide, and its
     * left margin is the row's window x, minus the origin x, minus 10, which centres it over the
     * row. Its top is the row's window y, minus the origin y, minus its own height, so its bottom
     * touches the row's top.
     */
    private fun locate(view: View) {
        val loc = IntArray(2)
        view.getLocationInWindow(loc)

        val currLayoutParams = view.layoutParams as LayoutParams
        val currPosition = IntArray(2)
        currPosition[0] = loc[0] - mEmojiLikeLocation!![0]
        currPosition[1] = loc[1] - mEmojiLikeLocation!![1]

        mEmojiLikeView?.apply {
            val layoutParams = this.layoutParams as LayoutParams
            layoutParams.width = view.width + (currLayoutParams.rightMargin) * 2
            layoutParams.leftMargin = currPosition[0] - (layoutParams.width - view.width) / 2
            layoutParams.topMargin = currPosition[1] - layoutParams.height
            this.layoutParams = layoutParams
        }
    }

    /**
     * The bubble is only hidden, not detached, so showLikePop can reuse it.
     */
    fun dismissPop() {
        mLikePopView?.apply {
            visibility = View.GONE
        }
    }

    override fun init(context: Context?) {
        super.init(context)
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.live_os_three_answer_panel_like_list, this, true)
        mEmojiLikeView = findViewById<EmojiLikeView>(R.id.like_view_layout)
        mLikeTitle = findViewById<TextView>(R.id.tv_answer_desc)
        encourageView = findViewById<AnswerPanelEncourageView>(R.id.encourage_view)

        mLikeRecycleView = findViewById<RecyclerView>(R.id.like_recyler_view)
        mLikeRecyclerAdapter = LikeRecyclerAdapter();
        mLikeRecycleView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mLikeRecyclerAdapter
        }

        mEmptyNoticeTv = findViewById<TextView>(R.id.tv_empty_notice)

        // Pad layouts get a larger empty-notice font than phones.
        if (LiveCourseGlobalConfig.isPadLayout) {
            mEmptyNoticeTv?.textSize = 18f;
        } else {
            mEmptyNoticeTv?.textSize = 14f;
        }

        mLikeRecyclerAdapter?.setOnLikeClickListener(object : LikeRecyclerAdapter.OnLikeClickStateListener {
            // The steps run in this order: hide any open bubble, show the "continue" hint once,
            // then move the emoji view only when a different row is tapped. Repeated taps on the
            // same row therefore skip the layout change.
            override fun onLikeStart(view: View, position: Int) {
                dismissPop()
                if (!mIsContinueLike && mPopDescList != null && mPopDescList!!.size > 1) {
                    mIsContinueLike = true
                    showLikePop(view, mPopDescList!![1])
                }

                initLocation();
                if (mLastLikeView != view) {
                    mLastLikeView = view
                    locate(view)
                }
            }

            override fun onLikeEnd(view: View, position: Int) {
                // The outside listener hears of the click before the animation starts.
                if (onLikeClickListener != null) {
                    onLikeClickListener?.onLikeClick(view, position)
                }

                mEmojiLikeView?.playLikeAnim(view);
            }

            override fun onFirstLikeShow(view: View, position: Int) {
                if (!mIsFirstShowLike && mPopDescList != null && mPopDescList!!.size > 0) {
                    mIsFirstShowLike = true
                    showLikePop(view, mPopDescList!![0])
                }
            }
        })

        mEmojiLikeView?.fetchLikeEmojiData(getEmojiList())
    }

    /**
     * 设置数据
     */
    fun setDataList(studentList: List<StudentDashboardUserInfo>) {
        // The stored context is cast to Activity, so it must be one; before init has stored it,
        // the call returns without effect.
        var activity = mContext
        if (activity == null) {
            return;
        }
        (activity as Activity).runOnUiThread {
            mEmptyNoticeTv?.visibility = View.GONE
            // Only the INVISIBLE state set by showEncourageView is reversed here; a GONE list
            // stays hidden.
            if (mLikeRecycleView?.visibility == View.INVISIBLE) {
                mLikeRecycleView?.visibility = View.VISIBLE
            }
            mLikeRecyclerAdapter?.setDataList(studentList)
        }
    }

    fun setFeature(feature: AnswerPanelFeature?) {
        mFeature = feature
    }

    /**
     * Only right answers configure the panel, setting the title and the two hint texts. The empty
     * notice stays visible until setDataList hides it.
     */
    fun setLikeStateData(isEnableLike: Boolean, isRight: Boolean, resIds: ArrayList<Int>) {
        if (!isRight) {
            return
        }

        var titleDesc = "";

        if (isRight) {
            titleDesc = "像你一样优秀的同学"
            mPopDescList = arrayListOf("都很棒，为同学点个赞吧", "继续点我点赞");
        } else {
            titleDesc = "手滑失误的同学"
            mPopDescList = arrayListOf("一起加油，鼓励下同学吧", "继续点我鼓励");
        }

        titleDesc?.let {
            mLikeTitle?.text = it;
        }

        mLikeRecyclerAdapter?.setLikeStateData(isEnableLike, resIds);
        encourageView?.visibility = View.GONE
        mEmptyNoticeTv?.visibility = View.VISIBLE;
    }

    /**
     * The bubble is inflated once and attached through the feature. If no feature is set, it has
     * no parent and the parent offset stays 0,0.
     */
    fun showLikePop(target: View, desc: String) {
        val targetLoc = IntArray(2);
        target.getLocationInWindow(targetLoc);

        if (mLikePopView == null) {
            val popView = LayoutInflater.from(context).inflate(R.layout.live_os_three_anwser_panel_like_pop_tv, null) as RelativeLayout;
            mLikePopView = popView
            mFeature?.addView(popView)
        }

        val loc = IntArray(2);
        run {
            val parent = mLikePopView?.parent as? ViewGroup
            parent?.getLocationInWindow(loc);
        }
        val clipLayout = mLikePopView?.findViewById<TextView>(R.id.tv_pop) ?: return;
        clipLayout.text = desc;
        // Measuring with 0,0 (UNSPECIFIED) gives the text's natural size, which becomes the
        // bubble's exact size.
        clipLayout.measure(0, 0)

        val layoutParams = RelativeLayout.LayoutParams(clipLayout.measuredWidth, clipLayout.measuredHeight);

        // This centres the bubble under the target in parent coordinates. For example, with a
        // target at x 300 and 80 wide, a bubble 200 wide and the parent at x 20, the left margin
        // is 300 − 60 − 20 = 220.
        layoutParams.leftMargin = (targetLoc[0] - (clipLayout.measuredWidth - target.width) / 2 - loc[0]);
        // The bubble's top sits at the target's bottom edge, measured relative to the parent.
        layoutParams.topMargin = (targetLoc[1] + target.height - loc[1]);

        mLikePopView?.layoutParams = layoutParams;
        mLikePopView?.visibility = View.VISIBLE
    }

    /**
     * 设置点赞面板UI配置
     */
    fun setLikeUIConfig(likeUIConfig: LikeUIConfig) {
        // The title colour and size are applied only when a colour string is given. The dp margins
        // below are always applied.
        if (!TextUtils.isEmpty(likeUIConfig.titleColor)) {
            mLikeTitle?.apply {
                setTextColor(Color.parseColor(likeUIConfig.titleColor))
                textSize = likeUIConfig.titleSize.toFloat()
            }
        }
        mLikeTitle?.apply {
            val layoutParams = this.layoutParams as LayoutParams
            layoutParams.topMargin = ScreenUtils.dp2px(this@LikeInteractView.context, likeUIConfig.titleMarginTop.toFloat())
            this.layoutParams = layoutParams
        }
        mLikeRecycleView?.apply {
            val layoutParams = this.layoutParams as LayoutParams
            layoutParams.topMargin = ScreenUtils.dp2px(this@LikeInteractView.context, likeUIConfig.listMarginTop.toFloat())
            this.layoutParams = layoutParams
        }
        mLikeTitle?.visibility = View.VISIBLE
        mLikeRecyclerAdapter?.setLikeUIConfig(likeUIConfig)
        mEmptyNoticeTv?.apply {
            // nickColor is parsed without an emptiness check, so it must be a colour string that
            // Color.parseColor accepts.
            setTextColor(Color.parseColor(likeUIConfig.nickColor))
        }
    }

    fun setOnLikeClickListener(onItemClickListener: OnLikeClickListener?) {
        this.onLikeClickListener = onItemClickListener
    }

    interface OnLikeClickListener {
        fun onLikeClick(view: View, position: Int)
    }

    /**
     * INVISIBLE keeps the list's space in the layout, and setDataList makes it visible again.
     */
    fun showEncourageView() {
        encourageView?.visibility = View.VISIBLE
        mEmptyNoticeTv?.visibility = View.GONE;
        mLikeRecycleView?.visibility = View.INVISIBLE
        encourageView?.show()
    }
}
