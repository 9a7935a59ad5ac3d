/*
 * Shows the end-of-PK result for two teams. show takes the end broadcast and compares the team
 * scores. It stores the outcome in mPkState, logs it, and plays a win or loss SVGA filled with the
 * team avatars, scores, names and assistant names, along with a matching background SVGA. The view
 * closes either from the close icon or three seconds after the foreground animation ends. Both
 * paths go through clearStatus, and mIsClose keeps the delayed outcome message to a single send;
 * show needs the views that init binds.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.videopk.VideoPKFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.util.SVGAStringUtil
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassEndPKBroadcast
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.utils.Utils

/**
 * 1v1组结束显示
 */
class GroupResultView(context: Context?,feature: IFeature) : CourseRelativeLayout(context,feature) {

    /**
     * These are the result animation assets; show picks the WIN pair whenever my team's score is
     * at least the opponent's, so a tie also plays the win animations.
     */
    val PK_WIN_SVGA_PATH = "liveroom_open_small_pk_end_win.svga"
    val PK_LOST_SVGA_PATH = "liveroom_open_small_pk_end_lost.svga"
    val PK_WIN_BG_SVGA_PATH = "liveroom_open_small_pk_end_win_bg.svga"
    val PK_LOST_BG_SVGA_PATH = "liveroom_open_small_pk_end_lost_bg.svga"

    var liveroomPKendBgSvga: SVGAImageView? =null
    var liveroomPKendSvga: SVGAImageView? =null
    var liveroom_os_small_1v1pk_end_root: View? =null
    var liveroomPKendBgCloseIconiv: View? = null

    /**
     * Outcome code sent with the close message: it starts at 0, becomes 1 when my team scores
     * higher and 2 on a tie, and show leaves it untouched when my team scores lower.
     */
    var mPkState = 0
    /**
     * Set after the first clearStatus, so a second close (icon tap after the timer, or the timer
     * after a tap) still dismisses but sends no second message.
     */
    var mIsClose:Boolean = false
    override fun init(context: Context?) {
        super.init(context)
        LayoutInflater.from(context).inflate(R.layout.live_os_small_open_smallpreview_pk_end,this, true).apply {
            liveroomPKendBgCloseIconiv = this.findViewById(R.id.liveroomPKendBgCloseIconiv)
            liveroom_os_small_1v1pk_end_root=this.findViewById(R.id.liveroom_os_small_1v1pk_end_root)
            liveroomPKendSvga=this.findViewById(R.id.liveroomPKendSvga)
            liveroomPKendBgSvga=this.findViewById(R.id.liveroomPKendBgSvga)
        }

        liveroomPKendBgCloseIconiv?.setOnClickListener {
            clearStatus()
            mIsClose = true
        }
        initResource()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view's references to both animations when the view is destroyed.
        liveroomPKendSvga?.setImageDrawable(null)
        liveroomPKendBgSvga?.setImageDrawable(null)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true  // 消费所有触摸事件
    }

    private fun initResource(){

        ImageSupport.setBackgroundBitmapResource(liveroom_os_small_1v1pk_end_root, R.drawable.live_os_small_video_pk_result_bg)
    }

    private fun clearStatus(){
        // Message 70036 carries mPkState and is delayed 500 ms; this guard allows one send even
        // though both the close icon and the post-animation timer call this method.
        if (!mIsClose){
            CourseMessageDispatch.withEventIfNotNull().sendMessageDelayed(CourseMessageEvent.SHOW_REWARD_DIGALOG, mPkState, 500)
        }
        feature?.dismissFeatureView(false)
    }



    fun show(endPkBroadcastMessage: SmallClassEndPKBroadcast?) {
        // A null broadcast or missing score counts as 0, so a null opponent score against 4 gives
        // a win with mPkState 1.
        val myTeamScore = endPkBroadcastMessage?.team_score?.total_score ?: 0
        val opponentTeamScore = endPkBroadcastMessage?.opponent_team_score?.total_score ?: 0
        val myTeamImgAddr = LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo?.img_addr
        val opponentTeamImgAddr = LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo?.img_addr
        val myTeamName = LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo?.team_name ?: "我的小队"
        val opponentTeamName = LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo?.team_name?:"对方小队"
        val myAssistant = LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo?.assistant_name ?: "辅导老师名称"
        val opponentTeamAssistant = LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo?.assistant_name ?: "辅导老师名称"

        if (myTeamScore > opponentTeamScore) {
            mPkState = 1
        } else if (myTeamScore == opponentTeamScore) {
            mPkState = 2
        }

        // Null when the feature is not a VideoPKFeature, and it is passed to the log call as is.
        val questionId = (feature as? VideoPKFeature)?.questionId

        LiveRoomSdkStatisticsManager.onEventAnyInfo("teampk_end_result_received",mPkState,myTeamScore,questionId)


        // Both assistant labels share one size: 10 dp normally, 9 dp if either name has six or
        // more characters, so a long opponent assistant name also shrinks my assistant's label.
        var myAssistantTextSize = 10f
        if (myAssistant.length >= 6 || opponentTeamAssistant.length >= 6) {
            myAssistantTextSize = 9f
        }

        SvgaBuilder.create(context,if (myTeamScore >= opponentTeamScore) PK_WIN_SVGA_PATH else PK_LOST_SVGA_PATH)
            .apply { replaceImage("img_picture1").url(myTeamImgAddr)
                .defaultResId(R.drawable.live_os_small_liveroom_1v1pk_default_img).isRoundedCorner(true) }
            .replaceImg("img_picture2",
                opponentTeamImgAddr, R.drawable.live_os_small_liveroom_1v1pk_default_img)
            .replaceText("img_number1", myTeamScore.toString(),Utils.dip2px(context, 26f),"#FFFFC700")
            .replaceText("img_number2", opponentTeamScore.toString(),Utils.dip2px(context, 26f),"#FFFFC700")
            .replaceText("img_text1", SVGAStringUtil.splitText(myTeamName), Utils.dip2px(context, 16f))
            .replaceText("img_text2", SVGAStringUtil.splitText(myAssistant,6), Utils.dip2px(context, myAssistantTextSize))
            .replaceText("img_text3",  SVGAStringUtil.splitText(opponentTeamName), Utils.dip2px(context, 16f))
            .replaceText("img_text4", SVGAStringUtil.splitText(opponentTeamAssistant,6), Utils.dip2px(context, myAssistantTextSize))
            .callback(object : SvgaBuilder.Callback {
                override fun onLoadFinished(successed: Boolean) {
                    // On a load failure the view is dismissed at once; this path starts no timer
                    // and never calls clearStatus, so it sends no outcome message.
                    if (!successed) {
                        feature?.dismissFeatureView(false)
                     }
                }

                override fun onAnimationFinished() {
                    // Keeps the result on screen for three seconds after the animation ends, then
                    // runs the same close path as the icon.
                    handler.postDelayed({
                        clearStatus()
                        mIsClose = true
                    }, 3000L)
                }
            }).into(liveroomPKendSvga, true, false)

        SvgaBuilder.create(context, if (myTeamScore >= opponentTeamScore) PK_WIN_BG_SVGA_PATH else PK_LOST_BG_SVGA_PATH)
            .into(liveroomPKendBgSvga, true, false)
    }
}
