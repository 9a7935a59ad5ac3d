/*
 * Shows the list of classmates a learner can like after answering, with an emoji animation and
 * one-time hint bubbles over it. init inflates the layout, wires the adapter's like callbacks and
 * preloads the emoji drawables. setDataList, setLikeStateData and setLikeUIConfig then supply the
 * rows, the title, the hint texts and the styling. When a like starts, the bubble is hidden and
 * the emoji view is moved over the tapped item. When the like ends, the outside listener is told
 * and the animation plays. The hint texts come from mPopDescList: index 0 is shown on the first
 * like item shown and index 1 on the first like start.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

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
import com.sybelio.library.liveroom.os.small.feature.answerpanel.AnswerPanelFeature
import com.sybelio.library.liveroom.os.small.feature.answerpanel.data.LikeUIConfig
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

/**
 * 赞人 交互view 主要包括普通赞人的recyclerView
 */
class LikeInteractView : CourseRelativeLayout {

    private var mContext: Context? = null;
    private var onLikeClickListener: OnLikeClickListener? = null
    private var mFeature: AnswerPanelFeature? = null;
    private var mLikePopView: ViewGroup? = null
    private var mLikeRecycleView: RecyclerView? = null
    private var mLikeRecyclerAdapter: LikeRecyclerAdapter? = null
    private var mLikeTitle: TextView? = null
    /**
     * Window position of the emoji view, captured once by initLocation and then used as the x and
     * y origin in locate; it stays null until the first like starts.
     */
    private var mEmojiLikeLocation: IntArray? = null
    private var mEmojiLikeView: EmojiLikeView? = null
    /**
     * Together with mIsContinueLike, makes each hint bubble appear at most once for the life of
     * this view.
     */
    private var mIsFirstShowLike = false
    private var mIsContinueLike = false
    /**
     * The item the emoji view was last placed over, so that liking the same item again skips
     * repositioning.
     */
    private var mLastLikeView: View? = null
    private var encourageView: AnswerPanelEncourageView? = null

    //空提示
    private var mEmptyNoticeTv: TextView? = null

    /**
     * Hint texts: index 0 is for the first like item shown and index 1 for continued liking. Null
     * until setLikeStateData fills it, so no bubble shows before then.
     */
    private var mPopDescList: ArrayList<String>? = null;


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * 获取赞的emoji 资源数据
     */
    private fun getEmojiList(): ArrayList<Int> {
        // Ten drawables in a fixed order, handed to the emoji view at the end of init.
        return arrayListOf<Int>(
            R.drawable.live_os_common_class_like_material_1,
            R.drawable.live_os_common_class_like_material_2,
            R.drawable.live_os_common_class_like_material_3,
            R.drawable.live_os_common_class_like_material_4,
            R.drawable.live_os_common_class_like_material_5,
            R.drawable.live_os_common_class_like_material_6,
            R.drawable.live_os_common_class_like_material_7,
            R.drawable.live_os_common_class_like_material_8,
            R.drawable.live_os_common_class_like_material_9,
            R.drawable.live_os_common_class_like_material_10
        )
    }

    /**
     * 初始化赞的emoji 播放view 的位置
     */
    private fun initLocation() {
        // Returns early so the position is measured only once; every later locate call reuses this
        // first value.
        if (mEmojiLikeLocation != null) {
            return
        }
        // The view is made visible before its window position is read.
        mEmojiLikeView?.visibility = View.VISIBLE;
        mEmojiLikeLocation = IntArray(2)
        mEmojiLikeView?.getLocationInWindow(mEmojiLikeLocation)
    }


    /**
     * 重新定位
     */
    private fun locate(view: View) {
        //根据View相对上层容器的位置定位框体相对于根容器的坐标
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val params = view.layoutParams as RelativeLayout.LayoutParams
        val integers = arrayOf(0, 0)//0: x  1: y
        // x and y become relative to the emoji view's captured position.
        // For example, an item at x 300 with the emoji origin at x 100 gives 200.
        integers[0] = location[0] - mEmojiLikeLocation!![0]
        integers[1] = location[1] - mEmojiLikeLocation!![1]
        mEmojiLikeView?.apply {
            val emojiLikeParams = layoutParams as RelativeLayout.LayoutParams
            //emoji 框体宽度需要加上 like iem 右边的距离offset
            emojiLikeParams.width = view.width + params.rightMargin * 2
            //中心居中显示
            emojiLikeParams.leftMargin =
                integers[0] - (emojiLikeParams.width - view.width) / 2
            // Places the bottom edge of the emoji box at the item's top edge.
            emojiLikeParams.topMargin = (integers[1] - emojiLikeParams.height)
            layoutParams = emojiLikeParams
        }
    }

    /**
     * 移除赞弹出框
     */
    fun dismissPop() {
        // Only hides the bubble; it stays attached to the feature and is reused by showLikePop.
        mLikePopView?.visibility = View.GONE
    }


    /**
     * Must run before the setters, since they all act on the views found here and stay silent
     * through null-safe calls if it has not run.
     */
    override fun init(context: Context?) {
        super.init(context)
        mContext = context;
        LayoutInflater.from(context)
            .inflate(R.layout.live_os_small_answer_panel_like_list, this, true)
        mEmojiLikeView = findViewById<EmojiLikeView>(R.id.like_view_layout)
        mLikeTitle = findViewById<TextView>(R.id.tv_answer_desc)
        encourageView = findViewById<AnswerPanelEncourageView>(R.id.encourage_view)
        mLikeRecycleView = findViewById<RecyclerView>(R.id.like_recyler_view)
        mLikeRecyclerAdapter = LikeRecyclerAdapter();
        mLikeRecycleView?.layoutManager = LinearLayoutManager(context)
        mLikeRecycleView?.adapter = mLikeRecyclerAdapter
        mEmptyNoticeTv = findViewById<TextView>(R.id.tv_empty_notice)

        // The pad layout uses 18 for the empty-notice text and other layouts use 14.
        if (LiveCourseGlobalConfig.isPadLayout) {//p ad 直播间适当调整空文案字体
            mEmptyNoticeTv?.textSize = 18f
        } else {
            mEmptyNoticeTv?.textSize = 14f
        }
        mLikeRecyclerAdapter?.setOnLikeClickListener(object : LikeRecyclerAdapter.OnLikeClickStateListener {
            // On each like start, this hides any bubble, shows the second hint once, captures the
            // emoji origin if needed and repositions only when a different item is liked.
            override fun onLikeStart(likeView: View, postion: Int) {
                dismissPop()
                if (!mIsContinueLike && mPopDescList != null && mPopDescList!!.size > 1) {
                    mIsContinueLike = true
                    showLikePop(likeView, mPopDescList!![1])
                }
                initLocation()
                if (mLastLikeView != likeView) {
                    mLastLikeView = likeView
                    locate(likeView)
                }
            }

            // Notifies the outside listener first, then plays the animation from the liked item.
            override fun onLikeEnd(likeView: View, postion: Int) {
                if (null != onLikeClickListener) {
                    onLikeClickListener?.onLikeClick(likeView, postion)
                }
                mEmojiLikeView?.playLikeAnim(likeView);
            }

            // Shows the first hint only once, and only when at least one hint text exists.
            override fun onFirstLikeShow(broxisView: View, postion: Int) {
                if (!mIsFirstShowLike && mPopDescList != null && mPopDescList!!.size > 0) {
                    mIsFirstShowLike = true
                    showLikePop(broxisView, mPopDescList!![0])
                }

            }
        })
        mEmojiLikeView?.fetchLikeEmojiData(getEmojiList())
    }


    /**
     * Does nothing when init never stored a context; otherwise the update runs on the UI thread of
     * that Activity.
     */
    fun setDataList(studentList: List<StudentDashboardUserInfo>) {
        if (mContext == null) {
            return
        }
        (mContext as Activity).runOnUiThread {
            mEmptyNoticeTv?.visibility = View.GONE;

            //列表被隐藏时，接到下行数据需要重新显示
            if (mLikeRecycleView?.visibility == View.INVISIBLE) {
                mLikeRecycleView?.visibility = View.VISIBLE
            }

            mLikeRecyclerAdapter?.setDataList(studentList)
        }
    }

    fun setFeature(feature: AnswerPanelFeature?) {
        mFeature = feature;
    }

    /**
     * Acts only when isRight is true. It then sets the hint texts and title, passes isEnableLike
     * and resIds to the adapter, hides the encourage view and shows the empty notice until
     * setDataList hides it.
     */
    fun setLikeStateData(isEnableLike: Boolean, isRight: Boolean, resIds: ArrayList<Int>) {
        if (isRight) {
            var title: String;
            if (isRight) {
                mPopDescList = arrayListOf("都很棒，为同学点个赞吧", "继续点我点赞")
                title = "像你一样优秀的同学"
            } else {
                mPopDescList = arrayListOf("一起加油，鼓励下同学吧", "继续点我鼓励")
                title = "手滑失误的同学"
            }
            mLikeTitle?.text = title
            mLikeRecyclerAdapter?.setLikeStateData(isEnableLike, resIds)
            encourageView?.visibility = View.GONE
            mEmptyNoticeTv?.visibility = View.VISIBLE
        }
    }

    fun setLikeUIConfig(likeUIConfig: LikeUIConfig) {
        // Title colour and size are applied only for a non-empty colour string; the margins below
        // are always set, converted from dp to px.
        if (!TextUtils.isEmpty(likeUIConfig.titleColor)) {
            mLikeTitle?.setTextColor(Color.parseColor(likeUIConfig.titleColor))
            mLikeTitle?.textSize = likeUIConfig.titleSize
        }
        mLikeTitle?.let {
            val params = it.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = ScreenUtils.dp2px(context, likeUIConfig.titleMarginTop);
            it.layoutParams = params;
        }

        mLikeRecycleView?.let {
            val params = it.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = ScreenUtils.dp2px(context, likeUIConfig.listMarginTop);
            it.layoutParams = params;
        }
        mLikeTitle?.visibility = View.VISIBLE
        mLikeRecyclerAdapter?.setLikeUIConfig(likeUIConfig);
        //空提示文案颜色使用昵称颜色
        mEmptyNoticeTv?.setTextColor(Color.parseColor(likeUIConfig.nickColor))
    }

    fun setOnLikeClickListener(onItemClickListener: OnLikeClickListener?) {
        onLikeClickListener = onItemClickListener;
    }

    /**
     * INVISIBLE, unlike GONE, keeps the list's space and lets the next setDataList restore it.
     */
    fun showEncourageView() {
        encourageView?.visibility = View.VISIBLE
        mEmptyNoticeTv?.visibility = View.GONE
        mLikeRecycleView?.visibility = View.INVISIBLE
        encourageView?.show()
    }


    /**
     * The bubble is built once, added to the feature and centred below the target. Example: a
     * target at x 300 with width 80 and text width 120 gives left 300 - 20 = 280, minus the
     * parent's left.
     */
    fun showLikePop(target: View, desc: String) {
        val location = IntArray(2)
        target.getLocationInWindow(location)

        if (null == mLikePopView) {
            val rootView = LayoutInflater.from(context)
                .inflate(R.layout.live_os_small_anwser_panel_like_pop_tv, null);
            mLikePopView = rootView as RelativeLayout
            mFeature?.addView(rootView)
        }

        val textView = mLikePopView?.findViewById<TextView>(R.id.tv_pop)

        textView?.apply {
            text = desc
            // An unspecified measure gives the text's natural size, which then becomes the
            // bubble's size.
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            val params = RelativeLayout.LayoutParams(
                measuredWidth,
                measuredHeight
            )
            // Falls back to 0 when there is no feature or no parent.
            val parentLeft = mFeature?.parent?.left ?: 0;
            val parentTop = mFeature?.parent?.top ?: 0;

            val left = location[0] - (measuredWidth - target.width) / 2 - parentLeft
            val top = location[1] + target.height - parentTop

            params.leftMargin = left
            params.topMargin = top


            mLikePopView?.layoutParams = params;
            mLikePopView?.visibility = View.VISIBLE
        }


    }

    /**
     * Receives the liked item's view and adapter position after each like ends.
     */
    interface OnLikeClickListener {
        /**
         * 点赞事件
         */
        fun onLikeClick(view: View, position: Int)
    }

}
