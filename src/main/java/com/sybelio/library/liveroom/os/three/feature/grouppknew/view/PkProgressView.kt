/*
 * Shows the panel with one round's group PK result. showScoreProgress attaches the panel and plays
 * a rolling sound. It then drops the panel in, and only when that drop ends does updateScore fill
 * the panel and run two bar animations. When the right bar ends, a handler message is posted; five
 * seconds later the panel slides up, a score-animation notify is sent and removeView() is called.
 * Every animator callback checks isDetached() first, so detached views are never updated and no
 * exit is scheduled for them.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.AutoPkResultBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback.I3ScreenPKNotify
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback.I3ScreenPKScoreAnimNotify
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.eventbean.ChatAreaPKScoreUpdate
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.view.RollingTextView
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkFeature
import com.sybelio.utils.Utils

@SuppressLint("ViewConstructor")
class PkProgressView(
    feature: NewGroupPkFeature
) : PkBaseView(feature) {

    /**
     * Inflated on the first showScoreProgress call and reused for later rounds. While it is null,
     * showScoreExitAnim returns without doing anything.
     */
    private var mScoreProgressView: View? = null

    /**
     * Acts only on MSG_TYPE_SHOW_PK_PROGRESS_EXIT. Every message, known or not, returns true, so
     * all of them count as handled.
     */
    val mHandler = Handler { msg ->
        when (msg.what) {
            MSG_TYPE_SHOW_PK_PROGRESS_EXIT -> {
                showScoreExitAnim()
            }
            else -> {
            }
        }
        true
    }

    /**
     * The panel becomes visible when the slide starts, not before. The scores are filled in only
     * after the 500 ms bounce ends, so the bars start moving once the panel has settled.
     */
    private fun showScoreEnterAnim(view: View, preData: GroupPKInfo?, data: AutoPkResultBroadcast?) {
        val objectAnimator = ObjectAnimator.ofFloat(view, "translationY", -200f, 0f)
        objectAnimator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator?) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (isDetached()) {
                    return
                }
                updateScore(view, preData, data)
            }
        })
        objectAnimator.interpolator = BounceInterpolator()
        objectAnimator.duration = 500
        objectAnimator.start()
    }

    /**
     * This is the enter slide in reverse, run over 200 ms. The notify and removeView() happen only
     * after the slide finishes, and only while the view is still attached.
     */
    private fun showScoreExitAnim() {
        val view: View = mScoreProgressView ?: return
        val objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, -200f)
        objectAnimator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator?) {
                mScoreProgressView?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (isDetached()) {
                    return
                }
                //通知右下角score动画结束
                CourseMessageDispatch.withNotify().sendEmptyMessage(I3ScreenPKScoreAnimNotify::class.java)
                removeView()
            }
        })
        objectAnimator.interpolator = DecelerateInterpolator()
        objectAnimator.duration = 200
        objectAnimator.start()
    }

    /**
     * The left side always shows the opponent group and the right side shows this group. The bar
     * value is right_rate when the broadcast has a right answer and submit_rate when it does not.
     * For example, has_right_answer false with submit_rate 80 animates the right bar from 0 to 80.
     * A null data gives empty names and zero for every number.
     */
    fun updateScore(view: View, preData: GroupPKInfo?, data: AutoPkResultBroadcast?) {

        val leftTeamName = view.findViewById<TextView>(R.id.tv_left_team_name)
        val rightTeamName = view.findViewById<TextView>(R.id.tv_right_team_name)
        val leftScoreTv = view.findViewById<RollingTextView>(R.id.tv_left_team_score)
        val rightScoreTv = view.findViewById<RollingTextView>(R.id.tv_right_team_score)

        val leftWin = view.findViewById<ImageView>(R.id.tv_left_team_win)
        val rightWin = view.findViewById<ImageView>(R.id.tv_right_team_win)

        val leftDraw = view.findViewById<ImageView>(R.id.tv_left_team_draw)
        val rightDraw = view.findViewById<ImageView>(R.id.tv_right_team_draw)

        val leftEnergy = view.findViewById<TextView>(R.id.tv_left_team_energy_score)
        val rightEnergy = view.findViewById<TextView>(R.id.tv_right_team_energy_score)

        val leftProgress =
            view.findViewById<PkProgressBarView>(R.id.liveroom_3s_pk_left_progress_view)
        val rightProgress =
            view.findViewById<PkProgressBarView>(R.id.liveroom_3s_pk_right_progress_view)


        // A null broadcast counts as having no right answer, so the submit rate is used.
        val hasRightAnswer = data?.has_right_answer ?: false
        val subjectType = if (hasRightAnswer) 0 else 1//pk 客观题为0,主观题为1
        val endResultScore =
            if (subjectType != 0) data?.opponent_group_pk_result?.submit_rate ?: 0
            else data?.opponent_group_pk_result?.right_rate ?: 0

        val endMySelfResultScore =
            if (subjectType != 0) data?.group_pk_result?.submit_rate ?: 0//提交率
            else data?.group_pk_result?.right_rate ?: 0//正确率

        // A pk_result of 1 shows the draw badge and 2 shows the win badge. Any other value, or
        // null, leaves both badges hidden.
        leftDraw.visibility = View.GONE
        leftWin.visibility = View.GONE
        rightDraw.visibility = View.GONE
        rightWin.visibility = View.GONE
        val leftpkResult: Int? = data?.opponent_group_pk_result?.pk_result
        if (leftpkResult != null) {
            if (leftpkResult == 1) {
                leftDraw.visibility = View.VISIBLE
            } else if (leftpkResult == 2) {
                leftWin.visibility = View.VISIBLE
            }
        }

        val rightPkResult: Int? = data?.group_pk_result?.pk_result
        if (rightPkResult == 1) {
            rightDraw.visibility = View.VISIBLE
        } else if (rightPkResult == 2) {
            rightWin.visibility = View.VISIBLE
        }

        // Each rolling score starts from the previous round count in preData, or 0 if there is
        // none. It rolls to the new win_round_count when its bar finishes.
        leftScoreTv.setPreText((preData?.opponent_score ?: 0).toString())
        rightScoreTv.setPreText((preData?.score ?: 0).toString())

        val opponentGroupName = data?.opponent_group_pk_result?.group_name ?: ""
        leftTeamName.text = opponentGroupName

        val groupPkResultGroupName = data?.group_pk_result?.group_name ?: ""
        rightTeamName.text = groupPkResultGroupName

        val leftEnergyCount = data?.opponent_group_pk_result?.energy ?: 0
        leftEnergy.text = leftEnergyCount.toString()

        val rightEnergyCount = data?.group_pk_result?.energy ?: 0
        rightEnergy.text = rightEnergyCount.toString()

        //更新原始数据
        preData?.run {
            // The fields are written in place, so the next round's rolling text starts from these
            // counts. Both score fields take win_round_count, not the rate. Nothing is written
            // when preData is null.
            group_id = data?.group_pk_result?.group_id ?: 0
            group_name = data?.group_pk_result?.group_name
            score = data?.group_pk_result?.win_round_count ?: 0

            opponent_group_id = data?.opponent_group_pk_result?.group_id ?: 0
            opponent_group_name = data?.opponent_group_pk_result?.group_name
            opponent_score = data?.opponent_group_pk_result?.win_round_count ?: 0
        }

        // Bars use a 0–100 scale to match the percentage rates. The left bar is reset to 0 before
        // it animates.
        leftProgress.max = 100f
        leftProgress.setFrontLeftColor("#CD89FF")
        leftProgress.setFrontRightColor("#A355FF")
        leftProgress.setCornerRound(Utils.dip2px(leftProgress.context, 4f))
        leftProgress.setProgress(0F)
        // The 900 ms left animation plays the scoring sound when it ends, then rolls the
        // opponent's count.
        val left = ValueAnimator.ofFloat(0F, endResultScore.toFloat())
        left.addUpdateListener { animation ->
            if (isDetached()) {
                return@addUpdateListener
            }
            leftProgress.progress = animation.animatedValue as Float
        }

        left.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                if (isDetached()) {
                    return
                }
                //播放得分音
                soundPlay(R.raw.live_os_three_sound_scoring)
                leftScoreTv.updateText(
                    (data?.opponent_group_pk_result?.win_round_count ?: 0).toString()
                )
            }
        })
        left.duration = 900
        left.interpolator = AccelerateDecelerateInterpolator()
        left.start()

        rightProgress.max = 100.toFloat()
        rightProgress.setFrontLeftColor("#FF9B00")
        rightProgress.setFrontRightColor("#FCD000")
        rightProgress.setCornerRound(Utils.dip2px(rightProgress.context, 4f))
        rightProgress.setReverseDraw(true)
        val right = ValueAnimator.ofFloat(0F, endMySelfResultScore.toFloat())
        right.addUpdateListener { animation ->
            if (isDetached()) {
                return@addUpdateListener
            }
            rightProgress.progress = animation.animatedValue as Float
        }
        // Both bars start together with the same duration. The right bar's end is what triggers
        // the chat-area score update and schedules the exit.
        right.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                if (isDetached()) {
                    return
                }
                rightScoreTv.updateText((data?.group_pk_result?.win_round_count ?: 0).toString())

                //通知上方chat区域 更新分数
                CourseMessageDispatch.withNotify(context).sendMessage(
                    I3ScreenPKNotify::class.java,
                    ChatAreaPKScoreUpdate(
                        data?.group_pk_result?.win_round_count ?: 0,
                        data?.opponent_group_pk_result?.win_round_count ?: 0
                    )
                )

                // The exit runs five seconds after the bars finish. If the view was detached when
                // the bar ended, this line is never reached and the panel is not slid out by the
                // handler.
                mHandler.sendEmptyMessageDelayed(MSG_TYPE_SHOW_PK_PROGRESS_EXIT, 5000)
            }
        })
        right.duration = 900
        right.interpolator =
            AccelerateDecelerateInterpolator()
        right.start()
    }

    /**
     * This is the entry point for each round. The layout is inflated only once. The width is
     * landscapeScreenWidth minus landscapeSecondWidth; for example, 2400 − 800 gives 1600 px. The
     * panel is centred horizontally only when the master view is full screen.
     */
    fun showScoreProgress(preData: GroupPKInfo?, data: AutoPkResultBroadcast?) {
        if (mScoreProgressView == null) {
            val mScoreProgressView =
                View.inflate(context, R.layout.live_os_three_group_pk_round_result_view, null)
            this.mScoreProgressView = mScoreProgressView
        }
        val courseLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        val params = RelativeLayout.LayoutParams(
            courseLayoutData.landscapeScreenWidth - courseLayoutData.landscapeSecondWidth,
            LayoutParams.WRAP_CONTENT
        )
        if (LiveCourseGlobalConfig.isMasterFullScreen) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        // Adding the panel only when it has no parent keeps repeated rounds from attaching it
        // twice.
        if (mScoreProgressView!!.parent == null) {
            addView(mScoreProgressView, params)
        }
        //播放滚数字滚动音
        soundPlay(R.raw.live_os_three_sound_rolling)
        showScoreEnterAnim(mScoreProgressView!!, preData, data)
    }

    companion object {

        /**
         * 取消展示分数进度条气泡
         */
        private const val MSG_TYPE_SHOW_PK_PROGRESS_EXIT = 3001
    }

}
