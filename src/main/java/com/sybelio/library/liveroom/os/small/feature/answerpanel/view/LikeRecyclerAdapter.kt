/*
 * Shows a capped list of student rows (nickname, avatar and an optional like icon) and records
 * which students were liked in a map keyed by user id. Callers call setLikeUIConfig and
 * setLikeStateData, then setDataList; binding reads those settings together with the context
 * captured when the first holder is created. Tapping a row marks the student as liked, swaps to
 * the liked icon, and plays a short animation through clickLikeAnim. The listener is told when the
 * animation starts and ends, and when the first row's icon has been laid out.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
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
import com.sybelio.library.liveroom.os.small.feature.answerpanel.data.LikeUIConfig
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardUserInfo
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.RecyclerViewAdapter
import com.sybelio.library.liveroom.support.widget.RecyclerViewViewHolder

class LikeRecyclerAdapter : RecyclerViewAdapter<LikeRecyclerAdapter.RecyclerViewHolder>() {

    //点赞UI配置
    private var mLikeUIConfig: LikeUIConfig? = null

    // 是否显示点赞按钮
    private var mIsEnableLike = false

    // 点赞map
    private var mLikedMap: HashMap<String, Boolean>? = null
    //点赞列表数据
    private val mStudentLikeList: ArrayList<StudentDashboardUserInfo> = ArrayList()
    //点赞状态资源
    private val mLikeRes = ArrayList<Int>()

    /**
     * Taken from the parent in onCreateViewHolder, so it is only non-null after the first holder
     * has been created; binding does nothing until then.
     */
    private var mContext: Context? = null

    private var onLikeClickStateListener: OnLikeClickStateListener? = null

    override fun getItemCount(): Int {
        return mStudentLikeList.size
    }

    // studentList 点赞列表
    fun setDataList(studentList: List<StudentDashboardUserInfo>) {

        // The list is replaced, not extended, so earlier rows never carry over into the new data.
        if (mStudentLikeList.size > 0) {
            mStudentLikeList.clear()
        }
        //最多显示5个
        if (studentList.size <= 5) {
            mStudentLikeList.addAll(studentList)
        } else {
            // For 8 students, indices 0 to 4 are kept and the last three are dropped.
            for (i in 0..4) {
                mStudentLikeList.add(studentList[i])
            }
        }

        notifyDataSetChanged()
    }

    //是否可以点赞 点赞的状态资源
    fun setLikeStateData(
        isEnableLike: Boolean,
        resIds: ArrayList<Int>
    ) {
        mIsEnableLike = isEnableLike
        // This adds to the list rather than replacing it. Binding reads index 0 as the not-liked
        // icon and index 1 as the liked icon, so at least two ids must be present before a row is
        // bound with liking enabled.
        mLikeRes.addAll(resIds)
    }

    // likeUIConfig 点赞UI配置
    fun setLikeUIConfig(likeUIConfig: LikeUIConfig) {
        mLikeUIConfig = likeUIConfig
    }

    fun setOnLikeClickListener(onItemClickStateListener: OnLikeClickStateListener?) {
        onLikeClickStateListener = onItemClickStateListener
    }

    fun clearLikeMap() {
        // The map is created lazily on the first bind, so before that there is nothing to clear.
        // Clearing forgets every like, and rows show the not-liked icon the next time they are
        // bound.
        if (mLikedMap != null && !(mLikedMap == null)) {
            mLikedMap!!.clear()
        }
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Rows stay unfilled if setLikeUIConfig was never called or no holder has been created
        // yet.
        if (mStudentLikeList.isEmpty() || mContext == null || mLikeUIConfig == null) return
        // Liked state lives here, keyed by user_id and not by position, so it survives setDataList
        // reordering the same students.
        if (mLikedMap == null) {
            mLikedMap = HashMap()
        }

        val studentInfo = mStudentLikeList[position]

        holder.tv_nick_name.text = studentInfo.nickname
        holder.tv_nick_name.textSize = mLikeUIConfig!!.nickTextSize
        // Color.parseColor throws IllegalArgumentException if nickColor is not a parseable colour
        // string.
        holder.tv_nick_name.setTextColor(Color.parseColor(mLikeUIConfig!!.nickColor))
        var nickNameLayoutParams: RelativeLayout.LayoutParams =
            holder.tv_nick_name.layoutParams as RelativeLayout.LayoutParams
        // Every size below is taken from mLikeUIConfig through ScreenUtils.dp2px and written back
        // to the view's RelativeLayout params, so the item layout's parents must be
        // RelativeLayouts or the casts fail.
        nickNameLayoutParams.height =
            ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.itemHeight)
        holder.tv_nick_name.layoutParams = nickNameLayoutParams

        var headLayoutParams = holder.img_head.layoutParams as RelativeLayout.LayoutParams
        headLayoutParams.width =
            ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.headHeight)
        headLayoutParams.height =
            ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.headHeight)
        headLayoutParams.leftMargin =
            ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.headMarginLeft)
        holder.img_head.layoutParams = headLayoutParams

        ImageSupport.loadURL(
            holder.img_head,
            studentInfo.avatar_url,
            R.drawable.live_os_common_head_default_circle,
            true
        )

        var likeImageLayoutParams =
            holder.img_like.layoutParams as RelativeLayout.LayoutParams
        likeImageLayoutParams.width =
            ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.likeImageHeight)
        likeImageLayoutParams.height =
            ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.likeImageHeight)
        // The like icon reuses headMarginLeft as its right margin, so it sits as far from the
        // right edge as the avatar does from the left.
        likeImageLayoutParams.rightMargin =
            ScreenUtils.dp2px(mContext!!, mLikeUIConfig!!.headMarginLeft)
        holder.img_like.layoutParams = likeImageLayoutParams
        if (mIsEnableLike) {
            holder.img_like.visibility = View.VISIBLE
            // A row counts as liked only if it has a user_id whose map entry is true; a missing id
            // always shows the not-liked icon.
            if (studentInfo.user_id != null && mLikedMap!![studentInfo.user_id as String] == true) {
                holder.img_like.setImageResource(mLikeRes[1])
            } else {
                holder.img_like.setImageResource(mLikeRes[0])
            }
            //首个条目显示后通知
            if (position == 0) {
                // Posting delays the callback until after the current layout pass, so the listener
                // receives a view that already has its size and position.
                holder.img_like.post(Runnable {
                    onLikeClickStateListener?.onFirstLikeShow(holder.img_like, position)
                })
            }
            // A student without a user_id still gets the liked icon on tap, but nothing is
            // recorded, so a later rebind shows it as not liked again.
            holder.recy_content.setOnClickListener(View.OnClickListener {
                studentInfo.user_id?.let {
                    if (mLikedMap != null) {
                        mLikedMap!![it] = true
                    }
                }
                holder.img_like.setImageResource(mLikeRes[1])
                //点击时动画开始
                if (onLikeClickStateListener != null) {
                    onLikeClickStateListener?.onLikeStart(holder.img_like, position)
                    clickLikeAnim(holder.img_like) {
                        //点击动画结束
                        onLikeClickStateListener?.onLikeEnd(holder.img_like, position)
                    }
                }
            })
        } else {
            holder.img_like.visibility = View.GONE
            holder.recy_content.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        mContext = parent.context
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.live_os_small_anwser_panel_like_item, parent, false)
        return RecyclerViewHolder(view)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerViewViewHolder(itemView) {
        internal var tv_nick_name: TextView = itemView.findViewById(R.id.tv_nick_name)
        internal var img_head: ImageView = itemView.findViewById(R.id.img_head)
        internal var img_like: ImageView = itemView.findViewById(R.id.img_like)
        internal var recy_content: RelativeLayout = itemView.findViewById(R.id.recy_content)
    }

    interface OnLikeClickStateListener {
        //这里的是点击动画的过程
        fun onLikeStart(view: View, position: Int)

        //这里的是点赞动画的开始
        fun onLikeEnd(view: View, position: Int)

        // 首个条目显示时回调
        fun onFirstLikeShow(view: View, position: Int)
    }


    @SuppressLint("ObjectAnimatorBinding")
    private fun clickLikeAnim(target: ImageView?, onAnimEnd: () -> Unit) {
        // The three animators are built against the adapter, then AnimatorSet.setTarget points
        // them all at the image before start. The set runs a rotation from 0 to -45 and back to 0
        // at the same time as both scales going from 1 to 1.5 and back to 1, all over 350 ms.
        if (target == null) return
        //rotation: 旋转
        //scaleX: x方向缩放
        //scaleY y方向缩放
        val rotation: ObjectAnimator = ObjectAnimator.ofFloat(
            this,
            "rotation",
            0F,
            -45F,
            0F
        )
        val scaleX: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1F, 1.5F, 1F)
        val scaleY: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1F, 1.5F, 1F)
        val set = AnimatorSet().apply {
            playTogether(rotation, scaleX, scaleY)
            duration = 350
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                    super.onAnimationStart(animation, isReverse)
                }

                // The end callback also runs if the set is cancelled, because Animator reports
                // onAnimationEnd after cancellation.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    onAnimEnd.invoke()
                }
            })
        }
        set.setTarget(target)
        set.start()
    }
}
