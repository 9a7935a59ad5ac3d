/*
 * Shows one team-versus-team round result as an SVGA animation in a full-screen layout that takes
 * every touch. show() is the entry point. It first forwards both team totals through changEnergy.
 * It then picks a result badge from the totals, ranks this round's energy stars into up to three
 * slots, logs a statistics event, and fills the animation's image and text keys before playing it.
 * init must run first so that the SVGA view and its click listener exist. The feature view is
 * dismissed when the registered click key is tapped, three seconds after playback ends, or at once
 * if loading fails.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.opensource.svgaplayer.SVGAClickAreaListener
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.GroupPkScoreBean
import com.sybelio.library.liveroom.os.small.feature.videopk.VideoPKFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.util.SVGAStringUtil
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoPKRoundResultP2P
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSuperEnergyStar
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.svga.replace.TextAlignment as SvgaTextAlignment
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class AutoPKResultView :
        CourseRelativeLayout {

    constructor(
            context: Context?,
            feature: IFeature
    ) : super(
            context,
            feature
    ) {
    }

    /**
     * Root layout found in init. initResource paints the result background onto it, so it is null
     * until init has inflated the layout.
     */
    var liveroom_os_small_1v1pk_root: RelativeLayout? = null

    /**
     * Target that show() loads the animation into. clearSvgaStatus and onDestroy empty it again.
     */
    var liveroomSmallpreviewPKresultSvga: SVGAImageView? = null

    /**
     * Asset name passed to SvgaBuilder.create. The image and text keys replaced in show() belong
     * to this animation.
     */
    val PK_RESULT_SVGA_PATH: String = "liveroom_os_small_new_pk_round_result.svga"

    /**
     * 清除状态并回收svga相关
     */
    private fun clearSvgaStatus() {
        // Clears the animation, then asks the owning feature to dismiss its view with false. Both
        // the click-key path and the delayed end-of-playback path come through here.
        liveroomSmallpreviewPKresultSvga?.clear()

        feature?.dismissFeatureView(false)
    }

    /**
     * 获取PK结果图
     */
    private fun getPkResultImg(data: SmallClassAutoPKRoundResultP2P?): Int {
        // Missing data or a missing team score counts as 0 on both sides, so a null message falls
        // into the tie branch.
        val myTemp = data?.team_score?.total_score ?: 0
        val otherTemp =
                data?.opponent_team_score?.total_score ?: 0

        // Compares the totals first. When my team is ahead, it also compares the totals from
        // before this round, which are the total minus round_score.
        return when {
            myTemp == otherTemp -> {
                R.drawable.live_os_small_live_room_new_pk_blance
            }
            myTemp > otherTemp -> {
                // Example: my total 50 with round 30 gives 20 before the round, and theirs 40 with
                // round 10 gives 30. Since 20 < 30, the trun_tide image is chosen. Equal or higher
                // earlier totals pick keep_lead.
                if ((myTemp - (data?.team_score?.round_score
                                ?: 0)) < (otherTemp - (data?.opponent_team_score?.round_score
                                ?: 0))
                ) {
                    R.drawable.live_os_small_live_room_new_pk_trun_tide
                } else {
                    R.drawable.live_os_small_live_room_new_pk_keep_lead
                }
            }
            else -> {
                // Any round where my total is lower lands here, whatever the round scores are.
                R.drawable.live_os_small_live_room_new_pk_fetch_try
            }
        }

    }


    /**
     * 初始化资源
     */
    private fun initResource() {
        // Uses liveroom_os_small_1v1pk_root, so it must be called only after findViewById has set
        // that field in init.
        ImageSupport.setBackgroundBitmapResource(liveroom_os_small_1v1pk_root, R.drawable.live_os_small_auto_pk_result_bg)
    }


    override fun init(context: Context?) {
        super.init(context)

        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.live_os_small_auto_pk_result, this, true)


        liveroom_os_small_1v1pk_root =
                findViewById(R.id.liveroom_os_small_1v1pk_root)

        liveroomSmallpreviewPKresultSvga = findViewById(R.id.liveroomSmallpreviewPKresultSvga)

        initResource()

        // Only the key registered through setClickArea in show() triggers dismissal. Clicks on any
        // other key are ignored.
        liveroomSmallpreviewPKresultSvga?.setOnAnimKeyClickListener(object :
                SVGAClickAreaListener {
            override fun onClick(clickKey: String) {
                if ("img_2103131826" == clickKey) {
                    clearSvgaStatus()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the animation drawable when the view is destroyed.
        liveroomSmallpreviewPKresultSvga?.setImageDrawable(null)
    }

    /**
     * Returning true consumes every touch, so views beneath this overlay get none while it is
     * shown.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }


    /**
     * True only for the placeholder name given to empty star slots. show() uses it to give those
     * slots text size 18 instead of 20.
     */
    private fun isWait(txt: String?): Boolean {
        return "虚位以待" == txt
    }

    /**
     * 发送本轮PK后双方小队的总能量
     */
    fun changEnergy(data: SmallClassAutoPKRoundResultP2P?) {
        // Packs both teams' totals, 0 when missing, into a GroupPkScoreBean that is sent as
        // message 70033.
        var groupPkScoreBean = GroupPkScoreBean()

        groupPkScoreBean.team_score = (data?.team_score?.total_score ?: 0)
        groupPkScoreBean.opponent_team_score =
                (data?.opponent_team_score?.total_score ?: 0)
        // When the activity is no longer valid, the message is not sent and the method returns.
        if (
                ContextUtil.isActivityInviladate(
                        activity

                )
        ) {
            return
        }
        CourseMessageDispatch
                .withEvent()
                .sendAsyncMessage(CourseMessageEvent.REFRES_PK_GROUP_SCORE, groupPkScoreBean)
    }

    /**
     * Must be called after init. It reads team info from LIVE_INFO and the local user id from
     * COURSE_DATA, then configures and plays the animation in one pass.
     */
    @SuppressLint("NewApi")
    fun show(
            data: SmallClassAutoPKRoundResultP2P?
    ) {
        // 更改能量条
        changEnergy(data)

        // Uses the same 0 defaults as getPkResultImg, so the badge, the win code and the score
        // texts all agree.
        val myTeamFinalScore = data?.team_score?.total_score ?: 0

        val myTeamFinalScore2 =
                data?.opponent_team_score?.total_score ?: 0

        // 本队头像
        val me11111111111 =
                LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo?.img_addr

        // 对方小队头像
        val pk111111111 =
                LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo?.img_addr

        // 本队队名
        val me4t03_00001 =
                LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo?.team_name.run {
                    // run is applied to a nullable receiver, so a missing team and a null or empty
                    // name both produce the fallback name.
                    if (isNullOrEmpty()) "我的小队" else this
                }

        // 对方小队名称
        val pk3t03_00000 =
                LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo?.team_name.run {
                    if (isNullOrEmpty()) "对方小队" else this
                }

        // 本队教师
        val me4t04_00001 =
                LiveCourseGlobalConfig
                        .LIVE_INFO
                        .myTeamInfo
                        ?.assistant_name
                        ?: ""

        // 对方小队教师
        val pk4t04_00000 =
                LiveCourseGlobalConfig
                        .LIVE_INFO
                        .opponentTeamInfo
                        ?.assistant_name
                        ?: ""

        // Badge chosen from the totals and round scores. It is shown later through the
        // img_2103131836 key.
        val pkResultImg: Int = getPkResultImg(data)

        // Outcome code sent with the statistics event: 1 for a win, 2 for a tie, 0 for a loss,
        // judged by totals only.
        val haveAccount =
                when {
                    myTeamFinalScore > myTeamFinalScore2 -> 1 // 本轮赢
                    myTeamFinalScore == myTeamFinalScore2 -> 2 // 本轮平
                    else -> 0 // 本轮输了
                }

        // Removes null entries and stars whose score is null or 0. A null star list becomes an
        // empty list.
        val superStarList =
                data
                        ?.super_energy_star
                        ?.filter { it?.score != null && it.score != 0 }
                        ?.toMutableList()
                        ?: mutableListOf()

        // Orders by score, highest first. On equal scores the local user comes first, and
        // otherwise the earlier submit_time comes first. Example: A 30, self 20, B 20 at time 5, C
        // 20 at time 3 sorts to A, self, C, B.
        superStarList.sortWith { o1, o2 ->
            if ((o1?.score ?: 0) == (o2?.score ?: 0)) {
                if ((o1?.user_id
                                ?: "") == LiveCourseGlobalConfig.COURSE_DATA.userId
                ) {
                    -1
                } else if ((o2?.user_id
                                ?: "") == LiveCourseGlobalConfig.COURSE_DATA.userId
                ) {
                    1
                } else {
                    if ((o1?.submit_time
                                    ?: 0) > (o2?.submit_time
                                    ?: 0)
                    ) {
                        1
                    } else {
                        -1
                    }
                }
            } else {
                if ((o1?.score ?: 0) > (o2?.score
                                ?: 0)
                ) {
                    -1
                } else {
                    1
                }
            }
        }
        // Becomes true when the local user holds one of the two top places.
        var isContainsLocal = false
        val selfList =
                superStarList.filter {
                    it?.user_id.equals(
                            LiveCourseGlobalConfig.COURSE_DATA.userId
                    )
                }
        // The local user's own entry, whatever its rank, or null if they scored nothing this
        // round.
        val tipSuperStar = selfList.firstOrNull()
        val mvpList = mutableListOf<SmallClassSuperEnergyStar>()
        // Slots one and two are taken straight from the top of the sorted list.
        if (superStarList.size > 0) {
            superStarList[0]?.let {
                isContainsLocal =
                        it.user_id.equals(
                                LiveCourseGlobalConfig.COURSE_DATA.userId
                        )
                mvpList.add(it)
            }
        }
        if (superStarList.size > 1) {
            superStarList[1]?.let {
                isContainsLocal =
                        it.user_id.equals(
                                LiveCourseGlobalConfig.COURSE_DATA.userId
                        ) || isContainsLocal
                mvpList.add(it)
            }
        }
        // The third slot goes to the local user if they ranked below the top two, otherwise to the
        // third-ranked star. Example: A 30, B 25, C 20, self 10 gives A, B, self. If self is A,
        // the result is A, B, C.
        if (!isContainsLocal && tipSuperStar != null) {
            mvpList.add(tipSuperStar)
        } else if (superStarList.size > 2) {
            superStarList[2]?.let {
                mvpList.add(it)
            }
        }

        // 上榜同学的用户id，用于打点
        var superstarUserId = ""

        // Defaults for slot one. They stay as score "0", the placeholder name and an empty avatar,
        // with hasMvp1 at 0, when no star fills the slot.
        var starTextT00000 = "0"
        var starNiceNameT00000 = "虚位以待"
        var studentAvatarImg111 = ""
        var hasMvp1 = 0

        if (mvpList.size > 0) {
            val temp = mvpList[0]
            val userId = temp?.user_id ?: ""
            val student = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
            // Looks the star up by user id in LIVE_INFO. When no student matches, the avatar and
            // nickname become empty strings, not the placeholder, and a suffix is added to the URL
            // only when one exists.
            studentAvatarImg111 = student?.avatar_url?.plus("?x-oss-process=image/circle,r_4096")
                    ?: ""
            starNiceNameT00000 = student?.nickname ?: ""
            starTextT00000 = (temp?.score ?: 0).toString()
            // Ids are joined with a trailing comma after slots one and two but none after slot
            // three. Two stars give "a,b,".
            superstarUserId = "$userId,"
            hasMvp1 = 1
        }

        var starTextT00001 = "0"
        var starNiceNameT00001 = "虚位以待"
        var studentAvatarImg222 = ""
        var hasMvp2 = 0

        if (mvpList.size > 1) {
            val temp = mvpList[1]
            val userId = temp?.user_id ?: ""
            val student = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
            studentAvatarImg222 = student?.avatar_url?.plus("?x-oss-process=image/circle,r_4096")
                    ?: ""
            starNiceNameT00001 = student?.nickname ?: ""
            starTextT00001 = (temp?.score ?: 0).toString()
            superstarUserId = "$superstarUserId$userId,"
            hasMvp2 = 1
        }

        var starTextT00003 = "0"
        var starNiceNameT00002 = "虚位以待"
        var studentAvatarImg333 = ""
        var hasMvp3 = 0

        if (mvpList.size > 2) {
            val temp = mvpList[2]
            val userId = temp?.user_id ?: ""
            val student = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId)
            studentAvatarImg333 = student?.avatar_url?.plus("?x-oss-process=image/circle,r_4096")
                    ?: ""
            starNiceNameT00002 = student?.nickname ?: ""
            starTextT00003 = (temp?.score ?: 0).toString()
            superstarUserId = superstarUserId + userId
            hasMvp3 = 1
        }


        // Empty when the owning feature is not a VideoPKFeature.
        val questionId = (feature as? VideoPKFeature)?.questionId ?: ""
        // Logs the outcome code, my team's total, the joined star ids and the question id.
        LiveRoomSdkStatisticsManager.onEventAnyInfo("teampk_stage_result_received",haveAccount,myTeamFinalScore,superstarUserId,questionId)

        val svgaBuilder =
                SvgaBuilder
                        .create(
                                context,
                                PK_RESULT_SVGA_PATH
                        )
        // Registers the key that the listener set in init answers with clearSvgaStatus.
        svgaBuilder.setClickArea("img_2103131826")
        // With no star at all, the star-slot image keys are hidden and a two-line encouragement
        // message replaces t06_00000.
        if (hasMvp1 == 0 && hasMvp2 == 0 && hasMvp3 == 0) {
            svgaBuilder.setHidden(
                    true,
                    "img_2103131861",
                    "img_2103131862",
                    "img_2103131863",
                    "img_2103131830",
                    "img_2103131835",
                    "img_2103131834",
                    "img_2103131828",
                    "img_2103131972",
                    "img_2103131973"
            )
            svgaBuilder.replaceText("t06_00000").text("本轮没有同学获得能量哦\n  同学们要继续加油!").textSize(21f).line(2).color(0xFFFFFFFF.toInt())
        } else {
            // With at least one star, all three avatar and name keys are filled. An empty slot
            // shows the default avatar and the placeholder name; its score text is left unreplaced
            // and one extra image key per empty slot is hidden.
            svgaBuilder.replaceImage("img_2103131861")
                    .url(studentAvatarImg111)
                    .defaultResId(R.drawable.live_os_small_liveroom_1v1pk_default_img)
            svgaBuilder.replaceText("t02_00000")
                    .text(SVGAStringUtil.splitText(starNiceNameT00000))
                    .textSize(if (isWait(starNiceNameT00000)) 18f else 20f)
                    .color(0xFFFFFFFF.toInt())
            if (hasMvp1 != 0) {
                svgaBuilder.replaceText("t01_00000")
                        .text(starTextT00000)
                        .textSize(20f)
                        .color(0xFFFFFFFF.toInt())
                        .needFakeBold(true)
            } else {
                svgaBuilder.setHidden("img_2103131828", true)
            }
            svgaBuilder.replaceImage("img_2103131862")
                    .url(studentAvatarImg222)
                    .defaultResId(R.drawable.live_os_small_liveroom_1v1pk_default_img)
            svgaBuilder.replaceText("t02_00001")
                    .text(SVGAStringUtil.splitText(starNiceNameT00001))
                    .textSize(if (isWait(starNiceNameT00001)) 18f else 20f)
                    .color(0xFFFFFFFF.toInt())
            if (hasMvp2 != 0) {
                svgaBuilder.replaceText("t01_00001")
                        .text(starTextT00001)
                        .textSize(20f)
                        .color(0xFFFFFFFF.toInt())
                        .needFakeBold(true)
            } else {
                svgaBuilder.setHidden("img_2103131972", true)
            }
            svgaBuilder.replaceImage("img_2103131863")
                    .url(studentAvatarImg333)
                    .defaultResId(R.drawable.live_os_small_liveroom_1v1pk_default_img)
            svgaBuilder.replaceText("t02_00002")
                    .text(SVGAStringUtil.splitText(starNiceNameT00002))
                    .textSize(if (isWait(starNiceNameT00002)) 18f else 20f)
                    .color(0xFFFFFFFF.toInt())
            if (hasMvp3 != 0) {
                svgaBuilder.replaceText("t01_00003")
                        .text(starTextT00003)
                        .textSize(20f)
                        .color(0xFFFFFFFF.toInt())
                        .needFakeBold(true)
            } else {
                svgaBuilder.setHidden("img_2103131973", true)
            }
        }


        // 我的小队头像
        svgaBuilder
                .replaceImage("222222222")
                .url(me11111111111)
                .defaultResId(R.drawable.live_os_small_liveroom_default_small_header)
                .isReverse(true)
        // 对方小队头像
        svgaBuilder
                .replaceImage("111111111111")
                .url(pk111111111)
                .defaultResId(R.drawable.live_os_small_liveroom_default_small_header)
        // 小队总 积分显示
        var scoreTextSize = TEAM_SCORE_SIZE
        // Both team scores share one size: 25 if either is above 9999, TEAM_SCORE_SIZE (40) when
        // both are at most 999, otherwise 30. Example: 1200 and 800 give 30.
        if (myTeamFinalScore > 9999 || myTeamFinalScore2 > 9999) {
            scoreTextSize = 25
        } else if (myTeamFinalScore <= 999 && myTeamFinalScore2 <= 999) {
            scoreTextSize = TEAM_SCORE_SIZE
        } else scoreTextSize = 30
        // 本队积分
        svgaBuilder
                .replaceText("t05_00001")
                .text(myTeamFinalScore.toString())
                .textSize(scoreTextSize.toFloat())
                .color(0xFFFFFFFF.toInt())
                .width(200)

        // 本队教师
        svgaBuilder
                .replaceText("t04_00001")
                .text(SVGAStringUtil.splitText(me4t04_00001))
                .textSize(TEAM_TEACHER_SIZE.toFloat())
                .color(Color.parseColor("#FF6C6C6C"))
                .textAlign(SvgaTextAlignment.ALIGN_RIGHT)
                .width(200)
                .needFakeBold(true)

        // 本队队名
        svgaBuilder
                .replaceText("t03_00001")
                .text(SVGAStringUtil.splitText(me4t03_00001))
                .textSize(TEAM_NAME_SIZE.toFloat())
                .color(Color.parseColor("#FFAA5E3C"))
                .textAlign(SvgaTextAlignment.ALIGN_RIGHT)
                .width(200)
                .needFakeBold(true)

        // 另一队积分
        svgaBuilder
                .replaceText("t05_00000")
                .text(myTeamFinalScore2.toString())
                .color(0xFFFFFFFF.toInt())
                .textSize(scoreTextSize.toFloat())
                .width(200)
        // 对方小队教师
        svgaBuilder
                .replaceText("t04_00000")
                .text(SVGAStringUtil.splitText(pk4t04_00000))
                .textSize(TEAM_TEACHER_SIZE.toFloat())
                .color(Color.parseColor("#FF6C6C6C"))
                .textAlign(SvgaTextAlignment.ALIGN_LEFT)
                .width(200)
                .needFakeBold(true)

        // 对方小队名称
        svgaBuilder
                .replaceText("t03_00000")
                .text(SVGAStringUtil.splitText(pk3t03_00000))
                .textSize(TEAM_NAME_SIZE.toFloat())
                .color(Color.parseColor("#FFAA5E3C"))
                .textAlign(SvgaTextAlignment.ALIGN_LEFT)
                .width(200)
                .needFakeBold(true)

        // pk结果
        svgaBuilder
                .replaceImage("img_2103131836")
                .defaultResId(pkResultImg)

        // End of playback schedules a delayed dismissal. A failed load dismisses at once.
        svgaBuilder
                .callback(object : SvgaBuilder.Callback {
                    /**
                     * 动画播放结束回调
                     */
                    override fun onAnimationFinished() {
                        // Dismisses 3000 ms after playback ends, skipped if the activity became
                        // invalid in the meantime. With no handler, nothing is posted and the view
                        // stays.
                        handler?.postDelayed({
                            if (
                                    ContextUtil.isActivityInviladate(
                                            activity

                                    )
                            ) {
                                return@postDelayed
                            }
                            clearSvgaStatus()
                        }, 3000)
                    }

                    /**
                     * 加载结束回调
                     */
                    override fun onLoadFinished(successed: Boolean) {
                        if (!successed) {
                            // A failed load dismisses the feature view without first clearing the
                            // SVGA view.
                            feature?.dismissFeatureView(false)
                        }
                    }
                })
        // Starts loading into the SVGA view, with every replacement, hidden key and callback
        // already configured above.
        svgaBuilder.into(liveroomSmallpreviewPKresultSvga, true, false)
    }

    /**
     * Text sizes for this view. show() reads TEAM_NAME_SIZE, TEAM_TEACHER_SIZE and
     * TEAM_SCORE_SIZE; the last is the score size used when both totals are at most 999.
     */
    companion object {
        const val STUDENT_NAME_AND_SCORE_SIZE = 20
        const val STUDENT_NAME_AND_SCORE_SIZE2 = 18
        const val TEAM_NAME_SIZE = 24

        // 小队总积分
        const val TEAM_SCORE_SIZE = 40
        const val TEAM_SCORE_SIZE2 = 30
        const val TEAM_SCORE_SIZE3 = 25
        const val TEAM_TEACHER_SIZE = 18
    }
}
