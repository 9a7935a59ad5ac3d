/*
 * Shows a full-screen animated result card when a team PK round ends. show takes the round result
 * and first forwards both team totals as an async course message. It then ranks the energy stars
 * and picks up to three students to feature. It logs a statistics event and fills named layers of
 * an SVGA animation with scores, names, images and a result badge. When the animation finishes it
 * waits two seconds and closes itself, while a failed load dismisses the feature at once. init
 * must run before show, since it binds the views the animation plays into.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.GroupPkScoreBean
import com.sybelio.library.liveroom.os.small.feature.videopk.VideoPKFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.util.SVGAStringUtil.Companion.splitText
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRoundPKResultP2P
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSuperEnergyStar
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

/**
 * Overlay whose child views stay null until init inflates the layout, so every use of them goes
 * through safe calls.
 */
class PKResultView(context: Context?,feature: IFeature): CourseRelativeLayout(context, feature) {
    var liveroomSmallpreviewPKresultCloseIconiv: View? = null
    var liveroomSmallpreviewPKresultSvga: SVGAImageView? = null
    var liveroom_os_small_1v1pk_root: View? = null
    /**
     * Asset name of the result animation, passed to SvgaBuilder.create on every show.
     */
    val PK_RESULT_SVGA_PATH = "liveroom_open_small_pk_result.svga"

    override fun init(context: Context?) {
        super.init(context)
        // Inflates with attachToRoot true, so root is this view and the lookups below search its
        // new children.
        val root = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_smallpreview_pk_result, this, true)
        liveroomSmallpreviewPKresultCloseIconiv = root.findViewById(R.id.liveroomSmallpreviewPKresultCloseIconiv)
        liveroomSmallpreviewPKresultSvga = root.findViewById(R.id.liveroomSmallpreviewPKresultSvga)
        liveroom_os_small_1v1pk_root = root.findViewById(R.id.liveroom_os_small_1v1pk_root)

        // Closing by hand takes the same path as the timed close after the animation.
        liveroomSmallpreviewPKresultCloseIconiv?.setOnClickListener {
            clearSvgaStatus()
        }

        initResource()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the animation drawable so the player holds nothing after the feature is torn down.
        liveroomSmallpreviewPKresultSvga?.setImageDrawable(null)
    }

    /**
     * Consumes every touch, so taps never reach views under the overlay while the result is up.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
    private fun initResource(){
        ImageSupport.setBackgroundBitmapResource(liveroom_os_small_1v1pk_root, R.drawable.live_os_small_video_pk_result_bg)
    }

    fun show(pkResultP2P: SmallClassRoundPKResultP2P?) {
        // Runs before any view work, so the score update is dispatched even if the animation later
        // fails to load.
        changEnergy(pkResultP2P)
        // A missing result or missing team score counts as 0 on both sides, so a null result shows
        // a 0:0 draw.
        val team_score = pkResultP2P?.team_score?.total_score ?:0
        val opponent_team_score = pkResultP2P?.opponent_team_score?.total_score ?:0
        val teamInfo = LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo
        val teamImg = teamInfo?.img_addr
        val opponentTeamInfo = LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo
        val opponentTeamImg = opponentTeamInfo?.img_addr
        // Missing team info falls back to fixed display names and empty assistant names.
        val team_name = teamInfo?.team_name ?: "我的小队"
        val opponent_team_name = opponentTeamInfo?.team_name ?: "对方小队"
        val assistant_name = teamInfo?.assistant_name ?: ""
        val opponent_assistant_name = opponentTeamInfo?.assistant_name ?:""
        // 结果图
        val pkResultImg = getPkResultImg(pkResultP2P)
        // 统计
        val pkResultState = if (team_score > opponent_team_score) 1 else
            if (team_score == opponent_team_score) 2 else 0
        // Null entries and zero scores are dropped, so a user with 0 energy never appears, not
        // even in their own slot.
        val star_list = pkResultP2P?.super_energy_star
            ?.filter { t -> t != null && t.score != 0 }?.toMutableList() ?: mutableListOf()
        // Orders by score descending; on ties the current user goes first, otherwise the smaller
        // submit_time goes first.
        star_list.sortWith { o1, o2 ->
                when {
                    (o1?.score ?: 0) == (o2?.score ?: 0) -> {
                        // 能量相同时，自己排第一
                        val u1 = o1?.user_id ?: ""
                        val u2 = o2?.user_id ?: ""
                        when {
                            u1 == LiveCourseGlobalConfig.COURSE_DATA.userId -> -1
                            u2 == LiveCourseGlobalConfig.COURSE_DATA.userId -> 1
                            else -> {
                                // 能量相同时，提交时间小的排第一
                                if ((o1?.submit_time ?: 0) > (o2?.submit_time ?: 0)) {
                                    1
                                } else {
                                    -1
                                }
                            }
                        }
                    }
                    o1?.score ?: 0  > o2?.score ?: 0 -> -1
                    else -> 1
                }
            }
        // 自己能量
        val myStar = star_list.find { it?.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId }
        var isMyStarShown = false
        val songCardStarList = mutableListOf<SmallClassSuperEnergyStar?>()
        // The first two slots always take the top two ranks.
        if (star_list.size > 0) {
            val s = star_list[0]
            if (s?.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) {
                isMyStarShown = true
            }
            songCardStarList.add(s)
        }
        if (star_list.size > 1) {
            val s = star_list[1]
            if (s?.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) {
                isMyStarShown = true
            }
            songCardStarList.add(s)
        }
        // The third slot goes to the current user when they rank below second, else to the third
        // rank. For example A 9, B 7, C 5, Me 3 gives A, B, Me; with Me at 7 instead of B it gives
        // A, Me, C.
        if (!isMyStarShown && myStar != null) {
            songCardStarList.add(myStar)
        } else {
            if (star_list.size > 2) {
                songCardStarList.add(star_list[2])
            }
        }

        // Comma-joined ids of the featured students for the statistics event, e.g. "a,b,c"; with
        // only two students it ends in a comma, "a,b,".
        var userKeys = ""
        val size = songCardStarList.size
        val hasFirst = size > 0
        val headStudentImg1: String
        val headStudentName1: String
        val headEnergy1: String
        // Filled slot: student data comes from the room roster by id; a student not found leaves
        // image and name empty but keeps the score.
        if (hasFirst) {
            val s = songCardStarList[0]
            val studentKey = s?.user_id ?: ""
            userKeys += studentKey + ","
            val student = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(studentKey)
            // The appended query asks the image host for a circle-cropped avatar.
            headStudentImg1 =  student?.avatar_url?.plus("?x-oss-process=image/circle,r_4096") ?: ""
            headStudentName1 = student?.nickname  ?: ""
            headEnergy1 = (s?.score ?: 0).toString()
        } else {
            // Empty slot: no image, the placeholder name and energy 0.
            headStudentImg1 = ""
            headStudentName1 = "虚位以待"
            headEnergy1 = "0"
        }
        val hasSecond = size > 1
        val headStudentImg2: String
        val headStudentName2: String
        val headEnergy2: String
        if (hasSecond) {
            val s = songCardStarList[1]
            val studentKey = s?.user_id ?: ""
            userKeys += studentKey + ","
            val student = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(studentKey)
            headStudentImg2 = student?.avatar_url?.plus("?x-oss-process=image/circle,r_4096") ?: ""
            headStudentName2 = student?.nickname ?: ""
            headEnergy2 = (s?.score ?: 0).toString()
        } else {
            headStudentImg2 = ""
            headStudentName2 = "虚位以待"
            headEnergy2 = "0"
        }
        val hasThird = size > 2
        val headStudentImg3: String
        val headStudentName3: String
        val headEnergy3: String
        if (hasThird) {
            val s = songCardStarList[2]
            val studentKey = s?.user_id ?: ""
            userKeys += studentKey
            val student = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(studentKey)
            headStudentImg3 = student?.avatar_url?.plus("?x-oss-process=image/circle,r_4096") ?: ""
            headStudentName3 = student?.nickname ?: ""
            headEnergy3 = (s?.score ?: 0).toString()
        } else {
            headStudentImg3 = ""
            headStudentName3 = "虚位以待"
            headEnergy3 = "0"
        }
        // 统计pk结果icon展现
        val questionId = (feature as? VideoPKFeature)?.questionId ?: ""
        LiveRoomSdkStatisticsManager.onEventAnyInfo("teampk_stage_result_received", pkResultState, team_score, userKeys,questionId)

            val pkResultSvgaBuilder = SvgaBuilder.create(context, PK_RESULT_SVGA_PATH)

        // With no featured student at all, every head, head background and flash layer is hidden
        // and the no-energy message is shown instead.
        if (!hasFirst && !hasSecond && !hasThird) {
            pkResultSvgaBuilder.setHidden("img_head1", true)
            pkResultSvgaBuilder.setHidden("img_head2", true)
            pkResultSvgaBuilder.setHidden("img_head3", true)
            pkResultSvgaBuilder.setHidden("img_headbg1", true)
            pkResultSvgaBuilder.setHidden("img_headbg2", true)
            pkResultSvgaBuilder.setHidden("img_headbg3", true)
            pkResultSvgaBuilder.setHidden("img_flash1", true)
            pkResultSvgaBuilder.setHidden("img_flash2", true)
            pkResultSvgaBuilder.setHidden("img_flash3", true)
            pkResultSvgaBuilder.replaceText("img_05", "本轮没有同学获得能量哦\n  同学们要继续加油!", 21)
        } else {
            // Heads and names are filled for all three slots even when some are empty, so empty
            // slots show the default image and placeholder name; only the energy number is skipped
            // and the flash is hidden.
            pkResultSvgaBuilder.replaceImg("img_head1", headStudentImg1, R.drawable.live_os_small_liveroom_1v1pk_default_img)
            pkResultSvgaBuilder.replaceText("img_name1", splitText(headStudentName1), 19)
            if (hasFirst) {
                pkResultSvgaBuilder.replaceText("img_number1", headEnergy1, 19)
            } else {
                pkResultSvgaBuilder.setHidden("img_flash1", true)
            }
            pkResultSvgaBuilder.replaceImg("img_head2", headStudentImg2, R.drawable.live_os_small_liveroom_1v1pk_default_img)
            pkResultSvgaBuilder.replaceText("img_name2", splitText(headStudentName2), 19)
            if (hasSecond) {
                pkResultSvgaBuilder.replaceText("img_number2", headEnergy2, 19)
            } else {
                pkResultSvgaBuilder.setHidden("img_flash2", true)
            }
            pkResultSvgaBuilder.replaceImg("img_head3", headStudentImg3, R.drawable.live_os_small_liveroom_1v1pk_default_img)
            pkResultSvgaBuilder.replaceText("img_name3", splitText(headStudentName3), 19)
            if (hasThird) {
                pkResultSvgaBuilder.replaceText("img_number3", headEnergy3, 19)
            } else {
                pkResultSvgaBuilder.setHidden("img_flash3", true)
            }
        }
        // Team layers are filled in every case; a null team image falls back to the default header
        // drawable.
        pkResultSvgaBuilder.replaceImg("img_picture1", teamImg, R.drawable.live_os_small_liveroom_default_small_header, true)
        pkResultSvgaBuilder.replaceImg("img_picture2", opponentTeamImg, R.drawable.live_os_small_liveroom_default_small_header)
        pkResultSvgaBuilder.replaceText("img_text4", "$team_score", 23)
        pkResultSvgaBuilder.replaceText("img_text5", splitText(team_name), 23)
        pkResultSvgaBuilder.replaceText("img_text6", splitText(assistant_name,6), 18)
        pkResultSvgaBuilder.replaceText("img_text1", "$opponent_team_score", 23)
        pkResultSvgaBuilder.replaceText("img_text2", splitText(opponent_team_name), 23)
        pkResultSvgaBuilder.replaceText("img_text3", splitText(opponent_assistant_name,6), 18)
        // The badge chosen by getPkResultImg is passed only as the fallback drawable, with an
        // empty address.
        pkResultSvgaBuilder.replaceImg("img_result1", "", pkResultImg)
        pkResultSvgaBuilder.callback(object : SvgaBuilder.Callback {
            override fun onAnimationFinished() {
                // handler is null when the view is detached, and then nothing is posted. The 2000
                // ms delay holds the final frame before closing, and the activity check avoids
                // touching a destroyed screen.
                handler?.postDelayed({
                    if (!SystemUtil.isActivityInviladate(activity)) {
                        clearSvgaStatus()
                    }
                }, 2000)
            }

            override fun onLoadFinished(successed: Boolean) {
                // A failed load dismisses the feature at once instead of leaving an empty overlay
                // up.
                if (!successed) {
                    feature?.dismissFeatureView(false)
                }
            }
        })
        pkResultSvgaBuilder.into(liveroomSmallpreviewPKresultSvga, true, false)
    }
    /**
     * Sends both totals, 0 when missing, as an async course message; nothing is sent once the
     * activity is invalid, though the bean is still built.
     */
    fun changEnergy(pkResultP2P: SmallClassRoundPKResultP2P?){
        val groupPkScoreBean = GroupPkScoreBean()
        groupPkScoreBean.team_score = pkResultP2P?.team_score?.total_score?:0
        groupPkScoreBean.opponent_team_score = pkResultP2P?.opponent_team_score?.total_score?:0
        if (SystemUtil.isActivityInviladate(activity)){
            return
        }
        CourseMessageDispatch.withEvent()
            .sendAsyncMessage(CourseMessageEvent.REFRES_PK_GROUP_SCORE, groupPkScoreBean)
    }
    /**
     * 获取pk结果图标
     */
    private fun getPkResultImg(pkResultP2P: SmallClassRoundPKResultP2P?): Int {
        val team_score = pkResultP2P?.team_score?.total_score ?:0
        val opponent_team_score = pkResultP2P?.opponent_team_score?.total_score ?:0
        // Equal totals give the balance badge and a lower own total gives the fetch_try badge. A
        // higher own total chooses between trun_tide and keep_lead by comparing the two values
        // below.
        return when {
            team_score == opponent_team_score -> R.drawable.live_os_small_live_room_blance
            team_score > opponent_team_score -> {
                val teamRoundScore = (pkResultP2P?.team_score?.total_score ?: 0) - (pkResultP2P?.team_score?.round_score ?: 0)
                val opponentTeamRoundScore = (pkResultP2P?.opponent_team_score?.total_score ?: 0) - (pkResultP2P?.opponent_team_score?.round_score ?: 0)
                if (teamRoundScore < opponentTeamRoundScore) {
                    R.drawable.live_os_small_live_room_trun_tide
                } else {
                    R.drawable.live_os_small_live_room_keep_lead
                }
            }
            else -> R.drawable.live_os_small_live_room_fetch_try
        }
    }

    /**
     * 清除SVGA状态并消失
     */
    private fun clearSvgaStatus() {
        // Clears the player before dismissal so the animation stops; both the close icon and the
        // timed close end here.
        liveroomSmallpreviewPKresultSvga?.clear()
        // 关闭弹层
        feature?.dismissFeatureView(false)
    }
}

/*
 * Text size constants for teacher, team and student name and score labels.
 */
const val TEAM_TEACHER_SIZE = 18
//老师比分字号
const val TEAM_NAME_AND_SCORE_SIZE = 23
//学生比分字号
const val STUDENT_NAME_AND_SCORE_SIZE = 19
