/*
 * Shows up to five students as rows with a nickname, an avatar and an optional like button.
 * Callers supply the like UI config, the enabled flag and the two like drawables. The context is
 * captured in onCreateViewHolder, and binding does nothing until both it and the config exist.
 * Liked state is kept per user id in a map, so a recycled row shows the right icon. A click marks
 * the row liked, calls onLikeStart, plays a rotate-and-scale animation on the button, then calls
 * onLikeEnd.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo
import com.sybelio.library.liveroom.os.three.feature.answerpanel.data.LikeUIConfig
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.RecyclerViewAdapter
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder

/**
 * 学生点赞列表
 */
class LikeRecyclerAdapter :
    RecyclerViewAdapter<LikeRecyclerAdapter.RecyclerViewHolder>() {

    /**
     * Holds only the first five students from the latest setDataList call, and getItemCount reads
     * its size.
     */
    private val mStudentLikeList = arrayListOf<StudentDashboardUserInfo>()
    /**
     * Stays null until the first view holder is created, and onBindViewHolder returns early while
     * it is null.
     */
    private var mContext: Context? = null

    /**
     * Created on the first bind. It maps a user_id to true once that student's row is clicked.
     * Entries survive setDataList and are removed only by clearLikeMap.
     */
    private var mLikedMap: HashMap<String, Boolean>? = null

    /**点赞的UI配置*/
    private var mLikeUIConfig: LikeUIConfig? = null

    /**
     * When false, binding hides every like button and attaches no click handler.
     */
    private var mIsEnableLike = false//当前是否开启点赞状态

    /** 未点赞状态资源, 已点赞状态资源 */
    private val mLikeRes = arrayListOf<Int>()

    /**
     * 点击事件的监听
     */
    private var onLikeClickStateListener: OnLikeClickStateListener? = null

    /**
     * 点赞点击动画
     */
    private fun clickLikeAnim(target: ImageView?, endCallBack: () -> Unit) {
        if (target == null) {
            return
        }
        // Each property runs through keyframes that end at their start values: rotation swings to
        // -45 degrees and back, and both scales grow to 1.5 and back. The button therefore ends in
        // its original pose.
        val rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, -45f, 0f)
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.5f, 1f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.5f, 1f)
        val set = AnimatorSet()
        set.playTogether(rotation, scaleX, scaleY)
        // Applies to the whole set, so all three children run together for 350 ms.
        set.duration = 350
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Runs only after all three animations finish; this is how onLikeEnd is timed
                // after the animation.
                endCallBack.invoke()
            }
        })
        // Makes the given button the target of each child animation, replacing the target they
        // were created with.
        set.setTarget(target)
        set.start()
    }

    /**
     * Does nothing if no row has been bound yet. It does not rebind, so rows show the not-liked
     * drawable only when they are next bound.
     */
    fun clearLikeMap() {
        mLikedMap?.clear()
    }

    override fun getItemCount(): Int {
        return mStudentLikeList.size
    }

    /**
     * 添加学生列表
     */
    fun setDataList(studentList: List<StudentDashboardUserInfo>) {
        // The old rows are removed first, so each call replaces the list rather than adding to it.
        if (mStudentLikeList.size > 0) {
            mStudentLikeList.clear()
        }
        // For example, a list of 8 students keeps indices 0 to 4, while a list of 3 keeps all 3.
        if (studentList.size <= 5) {
            mStudentLikeList.addAll(studentList)
        } else {
            for (index in 0 until 5) {
                mStudentLikeList.add(studentList[index])
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 添加点赞的相关数据
     * @param isEnableLike 当前是否开启点赞状态,默认未开始
     */
    fun setLikeStateData(isEnableLike: Boolean, resIds: ArrayList<Int>) {
        this.mIsEnableLike = isEnableLike
        // Binding reads index 0 as the not-liked drawable and index 1 as the liked one. Because
        // resources are appended, those two come from the first call.
        this.mLikeRes.addAll(resIds)
    }

    /**
     * 点赞UI配置
     */
    fun setLikeUIConfig(likeUIConfig: LikeUIConfig) {
        this.mLikeUIConfig = likeUIConfig
    }

    fun setOnLikeClickListener(onItemClickStateListener: OnLikeClickStateListener?) {
        this.onLikeClickStateListener = onItemClickStateListener
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Returns before touching the holder if the data, the context from onCreateViewHolder or
        // the config from setLikeUIConfig is missing.
        if (mStudentLikeList.isEmpty() || mContext == null || mLikeUIConfig == null) {
            return
        }
        if (mLikedMap == null) mLikedMap = hashMapOf()
        val leakeBean = mStudentLikeList[position]
        //昵称
        holder.tv_nick_name.text = leakeBean.nickname
        holder.tv_nick_name.textSize = mLikeUIConfig!!.nickTextSize
        // Color.parseColor throws IllegalArgumentException if nickColor is not a color string it
        // can parse.
        holder.tv_nick_name.setTextColor(Color.parseColor(mLikeUIConfig!!.nickColor))
        //条目的高度
        val layoutParams = holder.tv_nick_name.layoutParams as RelativeLayout.LayoutParams
        // Config sizes are in dp and are converted to pixels with the captured context.
        layoutParams.height = ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.itemHeight)
        holder.tv_nick_name.layoutParams = layoutParams

        //头像的宽度、高度
        val headLp = holder.img_head.layoutParams as RelativeLayout.LayoutParams
        // One dp value sets both width and height, so the avatar is always square.
        headLp.width = ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.headHeight)//宽度高度一样
        headLp.height = ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.headHeight)
        headLp.leftMargin = ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.headMarginLeft)
        holder.img_head.layoutParams = headLp

        //头像
        ImageSupport.loadURL(
            holder.img_head,
            leakeBean.avatar_url,
            R.drawable.live_os_common_head_default_circle,
            true
        )
        //点赞按钮的宽度、高度
        val likeImgLp = holder.img_like.layoutParams as RelativeLayout.LayoutParams
        likeImgLp.width = ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.likeImageHeight)//宽度高度一样
        likeImgLp.height = ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.likeImageHeight)
        // Reuses headMarginLeft, so the button sits as far from the right edge as the avatar sits
        // from the left.
        likeImgLp.rightMargin =
            ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.headMarginLeft)
        holder.img_like.layoutParams = likeImgLp
        if (mIsEnableLike) {
            holder.img_like.visibility = View.VISIBLE
            //根据是否已点赞显示对应资源
            if (leakeBean.user_id == null || mLikedMap!![leakeBean.user_id] != true) {
                holder.img_like.setImageResource(mLikeRes[0])
            } else {
                holder.img_like.setImageResource(mLikeRes[1])
            }
            // Posting lets the view finish its current pass before the listener gets it. This
            // fires again each time position 0 is rebound.
            if (position == 0) {//第一个显示时通知监听
                holder.img_like.post {
                    onLikeClickStateListener?.onFirstLikeShow(holder.img_like, position)
                }
            }
            // The whole row is clickable, not just the button. Each bind replaces the listener, so
            // a recycled holder's listener captures the current student.
            holder.recy_content.setOnClickListener {
                //第一步,先更改为已点赞资源
                if (leakeBean.user_id != null) {
                    mLikedMap?.put(leakeBean.user_id!!, true)
                }
                // Switches to the liked drawable at once, even when no listener is set.
                holder.img_like.setImageResource(mLikeRes[1])
                //第二步,有监听时执行点击动画
                if (onLikeClickStateListener != null) {
                    // With no listener set, neither callback runs and no animation plays.
                    onLikeClickStateListener?.onLikeStart(holder.img_like, position)
                    clickLikeAnim(holder.img_like) {
                        //动画结束后通知监听
                        onLikeClickStateListener?.onLikeEnd(holder.img_like, position)
                    }
                }
            }
        } else {
            holder.img_like.visibility = View.GONE
            holder.recy_content.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // Stored so onBindViewHolder can convert dp values; binding is skipped until this has run.
        mContext = parent.context
        var itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.live_os_three_anwser_panel_like_item, parent, false)
        return RecyclerViewHolder(itemView)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        internal var tv_nick_name: TextView = itemView.findViewById(R.id.tv_nick_name)
        internal var img_head: ImageView = itemView.findViewById(R.id.img_head)
        internal var img_like: ImageView = itemView.findViewById(R.id.img_like)
        internal var recy_content: RelativeLayout = itemView.findViewById(R.id.recy_content)
    }

    /**
     * 点赞点击状态的监听
     */
    interface OnLikeClickStateListener {

        /**
         * 首次点赞按钮显示出来
         * 初始化的时候,在第一个item的时候调用
         */
        fun onFirstLikeShow(view: View, position: Int)

        /**
         * 点击接口
         * @param view 被点击的点赞按钮
         * @param position 当前项的下标
         */
        fun onLikeStart(view: View, position: Int)

        /**
         * 点击动画完成的代理
         */
        fun onLikeEnd(view: View, position: Int)
    }
}
