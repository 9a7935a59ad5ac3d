/*
 * Fills placeholders in SVGA animations for the small-class video PK feature: avatar and name
 * slots, team pictures and labels, and star and score images. Every public entry point takes a
 * nullable SvgaBuilder and does nothing when it is null. The group methods read students and both
 * teams from LiveCourseGlobalConfig.LIVE_INFO. They first write a default avatar into every head
 * slot, then overwrite the slots that have real data. The two star methods turn a numeric level
 * from a socket report into a number of star images plus one score image, through svgEnergy or
 * svgRightEnergy.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.util

import android.content.Context

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.ext.checkNotEmpty
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.utils.AvatarUtil
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.socket.kodec.SmallClass1V1P2P
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport
import com.sybelio.library.liveroom.support.svga.SvgaBuilder

/**
 * Holds no state; all behavior lives in the companion object, so callers invoke its functions on
 * the class itself without creating an instance.
 */
class VideoPkAdapter {

    companion object {
        /**
         * Maps a level to images: the first grade star slots (img_star1 up to img_star5) get the
         * star drawable, and img_score gets a label image. Star slots above grade are not touched
         * here. Example: grade 3 replaces img_star1 to img_star3 and sets img_score to
         * the_next_time, while grade 8 fills all five stars and sets perfect.
         */
        private fun svgEnergy(svgaBuilder: SvgaBuilder?, grade: Int) {
            // Checked with >= rather than ==, so any level above 5 renders the same as 5.
            if (grade >= 5) {
                svgaBuilder?.apply {
                    for (i in 1..5) {
                        replaceImg(
                            "img_star$i", null, R.drawable.live_os_small_videopk_score_star
                        )
                    }
                    replaceImg("img_score", null, R.drawable.live_os_small_videopk_score_perfect)
                }
            } else if (grade == 4) {
                svgaBuilder?.apply {
                    for (i in 1..4) {
                        replaceImg(
                            "img_star$i", null, R.drawable.live_os_small_videopk_score_star
                        )
                    }
                    replaceImg("img_score", null, R.drawable.live_os_small_videopk_score_great)
                }
            } else if (grade == 3) {
                svgaBuilder?.apply {
                    for (i in 1..3) {
                        replaceImg(
                            "img_star$i", null, R.drawable.live_os_small_videopk_score_star
                        )
                    }
                    replaceImg(
                        "img_score", null, R.drawable.live_os_small_videopk_score_the_next_time
                    )
                }
            } else if (grade == 2) {
                svgaBuilder?.apply {
                    for (i in 1..2) {
                        replaceImg(
                            "img_star$i", null, R.drawable.live_os_small_videopk_score_star
                        )
                    }
                    replaceImg(
                        "img_score", null, R.drawable.live_os_small_videopk_score_the_next_time
                    )
                }
            } else if (grade == 1) {
                svgaBuilder?.apply {
                    replaceImg("img_star1", null, R.drawable.live_os_small_videopk_score_star)
                    replaceImg(
                        "img_score", null, R.drawable.live_os_small_videopk_score_the_next_time
                    )
                }
            } else {
                // Reached for zero, negatives and any other value below 1: no star slot is
                // replaced, only the score label.
                svgaBuilder?.apply {
                    replaceImg("img_score", null, R.drawable.live_os_small_videopk_score_the_next_time)
                }
            }
        }
        /**
         * Uses the same grade-to-image mapping as svgEnergy for 1 through 5 and is used for the
         * counterpart's level. Unlike svgEnergy, a value above 5 falls to the else branch. So
         * grade 6 shows no stars and the the_next_time label, where svgEnergy would show five
         * stars and perfect.
         */
        private fun svgRightEnergy(svgaBuilder: SvgaBuilder?, grade: Int) {
            when (grade) {
                1 -> {
                    svgaBuilder?.apply {
                        replaceImg("img_star1", null, R.drawable.live_os_small_videopk_score_star)
                        replaceImg(
                            "img_score", null, R.drawable.live_os_small_videopk_score_the_next_time
                        )
                    }
                }
                2 -> {
                    svgaBuilder?.apply {
                        for (i in 1..2) {
                            replaceImg(
                                "img_star$i", null, R.drawable.live_os_small_videopk_score_star
                            )
                        }
                        replaceImg(
                            "img_score", null, R.drawable.live_os_small_videopk_score_the_next_time
                        )
                    }
                }
                3 -> {
                    svgaBuilder?.apply {
                        for (i in 1..3) {
                            replaceImg(
                                "img_star$i", null, R.drawable.live_os_small_videopk_score_star
                            )
                        }
                        replaceImg(
                            "img_score", null, R.drawable.live_os_small_videopk_score_the_next_time
                        )
                    }
                }
                4 -> {
                    svgaBuilder?.apply {
                        for (i in 1..4) {
                            replaceImg(
                                "img_star$i", null, R.drawable.live_os_small_videopk_score_star
                            )
                        }
                        replaceImg("img_score", null, R.drawable.live_os_small_videopk_score_great)
                    }
                }
                5 -> {
                    svgaBuilder?.apply {
                        for (i in 1..5) {
                            replaceImg(
                                "img_star$i", null, R.drawable.live_os_small_videopk_score_star
                            )
                        }
                        replaceImg("img_score", null, R.drawable.live_os_small_videopk_score_perfect)
                    }
                }
                else -> {
                    // Covers 0, negatives and anything above 5.
                    svgaBuilder?.apply {
                        replaceImg("img_score", null, R.drawable.live_os_small_videopk_score_the_next_time)
                    }
                }
            }
        }
        /**
         * Fills the group-matching animation. Each student at index i writes its own avatar and
         * name into slot i+1, and its opponenUserInfo avatar and name into slot i+6. For example,
         * index 2 fills img_head3 and img_name3, then img_head8 and img_name8. The own team goes
         * to img_picture1, img_text3 and img_text4, and the opposing team to img_picture2,
         * img_text1 and img_text2. A section whose source in LIVE_INFO is null is skipped.
         */
        fun adapterMatchGroup(svgaBuilder: SvgaBuilder?) {
            svgaBuilder?.run {
                //加载默认的头像
                for (i in 1..5) {
                    // Slots 1 to 5 hold the students' own avatars and slots 6 to 10 their paired
                    // counterparts. All ten are preset because the per-student calls below target
                    // the same keys, so slots without a matching list entry keep this image.
                    replaceImg(
                        "img_head$i", R.drawable.live_os_small_liveroom_1v1pk_default_img
                    )
                    replaceImg(
                        "img_head${i + 5}",R.drawable.live_os_small_liveroom_1v1pk_default_img
                    )
                }
                // When channelStudentInfoList is null, this block does not run and only the
                // defaults remain.
                LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList?.checkNotEmpty()?.let {
                    for (index in it.indices) {
                        // An entry may itself be null. Its avatar URL and counterpart fields then
                        // fall back to an empty string through orEmpty, and the default drawable
                        // is still passed alongside.
                        val channelUserInfo = it.getOrNull(index)
                        replaceImg(
                            "img_head${index + 1}", AvatarUtil.fixAvatarRounded(channelUserInfo?.avatar_url.orEmpty()),
                            R.drawable.live_os_small_liveroom_1v1pk_default_img
                        )
                        // The nickname goes through the one-argument splitText and is drawn at
                        // size 17. The counterpart name below uses the same size.
                        replaceText(
                            "img_name${index + 1}",
                            SVGAStringUtil.splitText(channelUserInfo?.nickname),
                            17
                        )
                        replaceImg(
                            "img_head${index + 6}", AvatarUtil.fixAvatarRounded(
                                channelUserInfo?.opponenUserInfo?.avatar_url.orEmpty()
                            ),
                            R.drawable.live_os_small_liveroom_1v1pk_default_img
                        )
                        replaceText(
                            "img_name${index + 6}",
                            SVGAStringUtil.splitText(channelUserInfo?.opponenUserInfo?.nickname.orEmpty()),
                            17
                        )
                    }
                }
                LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo?.let {
                    LiveLog.d("123456","获取的pk分组自己组的头像信息"+it.img_addr)
                    // Only the own-team picture passes true as a fourth argument to replaceImg;
                    // the img_picture2 call below does not.
                    replaceImg(
                        "img_picture1", it.img_addr,
                        R.drawable.live_os_small_liveroom_1v1pk_group_default,true
                    )
                    // Team names are drawn at size 33. Assistant names are passed through
                    // splitText with 6 and drawn at size 22.
                    replaceText(
                        "img_text3", it.team_name,
                        33
                    )
                    replaceText(
                        "img_text4", SVGAStringUtil.splitText(
                            it.assistant_name, 6
                        ), 22
                    )
                }

                LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo?.let {
                    LiveLog.d("123456","获取的pk分组对手的头像信息"+it.img_addr)
                    replaceImg(
                        "img_picture2", it.img_addr,
                        R.drawable.live_os_small_liveroom_1v1pk_group_default
                    )
                    replaceText(
                        "img_text1", it.team_name,
                        33
                    )
                    replaceText(
                        "img_text2", SVGAStringUtil.splitText(
                            it.assistant_name, 6
                        ), 22
                    )
                }
            }
        }
        /**
         * Fills the same slots in the same order as adapterMatchGroup, using the same LIVE_INFO
         * fields, default drawables and text sizes. The one difference is that the student's own
         * nickname goes through orEmpty before splitText.
         */
        fun adapterMatchGroupNew(svgaBuilder: SvgaBuilder?, data: SmallClassAutoStartPkBroadcast?) {
            svgaBuilder?.run {
                //加载默认的头像
                for (i in 1..5) {
                    replaceImg(
                        "img_head$i", R.drawable.live_os_small_liveroom_1v1pk_default_img
                    )
                    replaceImg(
                        "img_head${i + 5}",R.drawable.live_os_small_liveroom_1v1pk_default_img
                    )
                }
                // Same layout as above: index i fills slots i+1 and i+6.
                LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList?.checkNotEmpty()?.let {
                    for (index in it.indices) {
                        val channelUserInfo = it.getOrNull(index)
                        replaceImg(
                            "img_head${index + 1}", AvatarUtil.fixAvatarRounded(channelUserInfo?.avatar_url.orEmpty()),
                            R.drawable.live_os_small_liveroom_1v1pk_default_img
                        )
                        replaceText(
                            "img_name${index + 1}",
                            SVGAStringUtil.splitText(channelUserInfo?.nickname.orEmpty()),
                            17
                        )
                        replaceImg(
                            "img_head${index + 6}", AvatarUtil.fixAvatarRounded(
                                channelUserInfo?.opponenUserInfo?.avatar_url.orEmpty()
                            ),
                            R.drawable.live_os_small_liveroom_1v1pk_default_img
                        )
                        replaceText(
                            "img_name${index + 6}",
                            SVGAStringUtil.splitText(channelUserInfo?.opponenUserInfo?.nickname.orEmpty()),
                            17
                        )
                    }
                }
                // Own team again maps to img_picture1, img_text3 and img_text4, and the opponent
                // to img_picture2, img_text1 and img_text2.
                LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo?.let {
                    LiveLog.d("123456","获取的pk分组自己组的头像信息"+it.img_addr)
                    replaceImg(
                        "img_picture1", it.img_addr,
                        R.drawable.live_os_small_liveroom_1v1pk_group_default,true
                    )
                    replaceText(
                        "img_text3", it.team_name,
                        33
                    )
                    replaceText(
                        "img_text4", SVGAStringUtil.splitText(
                            it.assistant_name, 6
                        ), 22
                    )
                }

                LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo?.let {
                    LiveLog.d("123456","获取的pk分组对手的头像信息"+it.img_addr)
                    replaceImg(
                        "img_picture2", it.img_addr,
                        R.drawable.live_os_small_liveroom_1v1pk_group_default
                    )
                    replaceText(
                        "img_text1", it.team_name,
                        33
                    )
                    replaceText(
                        "img_text2", SVGAStringUtil.splitText(
                            it.assistant_name, 6
                        ), 22
                    )
                }
            }
        }


        /**
         * Fills the PK start animation in a fixed order: team and assistant names, then default
         * avatars, then per-student avatars and names, then a statistics event. Team slots are
         * mirrored relative to adapterMatchGroup. Here the own team uses img_text1 and img_text2,
         * and the opposing team uses img_text3 and img_text4. No team pictures are set.
         */
        fun adapterPkGroup(
            svgaBuilder: SvgaBuilder?,
            context: Context,
            isPad: Boolean,
            questionId: String?
        ) {
            // dp2px converts to pixels for the context's density. Phones get 13dp team names and
            // 8dp assistant names, and pads get 15dp and 10dp.
            var groupSize = ScreenUtils.dp2px(context, 13f)
            var assistantSize = ScreenUtils.dp2px(context, 8f)
            if (isPad) {
                groupSize = ScreenUtils.dp2px(context, 15f)
                assistantSize = ScreenUtils.dp2px(context, 10f)
            }
            svgaBuilder?.let {
                LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo?.let { teamInfo ->
                    it.replaceText("img_text1", SVGAStringUtil.splitText(teamInfo.team_name), groupSize)
                    // The assistant name is passed through splitText with 6, the same as in the
                    // match methods, but drawn at assistantSize instead of a fixed 22.
                    it.replaceText("img_text2", SVGAStringUtil.splitText(teamInfo.assistant_name, 6), assistantSize)
                    LiveLog.d("1234567 自己组","img_text2"+teamInfo.assistant_name)
                }
                LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo?.let { teamInfo ->
                    it.replaceText("img_text3", SVGAStringUtil.splitText(teamInfo.team_name), groupSize)
                    it.replaceText("img_text4", SVGAStringUtil.splitText(teamInfo.assistant_name, 6), assistantSize)
                    LiveLog.d("1234567 自己组","img_text3"+teamInfo.assistant_name)
                }
                //加载默认的头像
                for (i in 1..5) {
                    // Defaults are written after the team text and before the student loop, so
                    // real avatars below replace them for every index present.
                    it.replaceImg(
                        "img_head$i", R.drawable.live_os_small_liveroom_1v1pk_default_img
                    )
                    it.replaceImg(
                        "img_head${i + 5}",R.drawable.live_os_small_liveroom_1v1pk_default_img
                    )
                }

                LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList?.checkNotEmpty()?.let { list ->
                    for (index in list.indices) {
                        val channelUserInfo = list.getOrNull(index)
                        it.replaceImg(
                            "img_head${index + 1}", AvatarUtil.fixAvatarRounded(channelUserInfo?.avatar_url.orEmpty()),
                            R.drawable.live_os_small_liveroom_1v1pk_default_img
                        )
                        // Student and counterpart names here use size 29, not the 17 used by the
                        // match methods.
                        it.replaceText(
                            "img_name${index + 1}",
                            SVGAStringUtil.splitText(channelUserInfo?.nickname.orEmpty()),
                            29
                        )
                        it.replaceImg(
                            "img_head${index + 6}", AvatarUtil.fixAvatarRounded(
                                channelUserInfo?.opponenUserInfo?.avatar_url.orEmpty()
                            ),
                            R.drawable.live_os_small_liveroom_1v1pk_default_img
                        )
                        it.replaceText(
                            "img_name${index + 6}",
                            SVGAStringUtil.splitText(channelUserInfo?.opponenUserInfo?.nickname.orEmpty()),
                            29
                        )
                    }
                }
                // Fires whenever svgaBuilder is non-null, even when no team or student data was
                // found. It carries the user_id from the opponenUserInfo of the entry that
                // filterStudent returns for the current userId. A null questionId is sent as an
                // empty string.
                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                    "1v1pk_start_success",
                    LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId).opponenUserInfo?.user_id,
                    questionId.orEmpty()
                )
            }
        }


        /**
         * Renders the user's own star result from a VoiceReadReport. A null level is written back
         * as 0 on the report itself, so the caller's object is changed. Level 0 then yields only
         * the the_next_time label. Nothing happens if either argument is null. Example: level 4
         * fills img_star1 to img_star4 and sets great.
         */
        fun adapterPkLeftComputerStar(svgaBuilder: SvgaBuilder?, data: VoiceReadReport?) {
            svgaBuilder?.run {
                if (data?.level == null) {
                    data?.level = 0
                }
                data?.let {
                    val energy = it.level
                    LiveLog.d("123456", "获取的自己的打分引擎分" + energy)
                    // Inside run the builder is known to be non-null, so svgEnergy always receives
                    // a real builder here.
                    svgEnergy(svgaBuilder, energy)
                }
            }
        }

        /**
         * Counterpart version, driven by SmallClass1V1P2P.opponent_level with the same null-to-0
         * write-back on the caller's object. It goes through svgRightEnergy, so a level above 5
         * shows no stars. Example: level 2 fills img_star1 and img_star2 and sets the_next_time.
         */
        fun adapterPkRightComputerStar(svgaBuilder: SvgaBuilder?, data: SmallClass1V1P2P?) {
            svgaBuilder?.run {
                if (data?.opponent_level == null) {
                    data?.opponent_level = 0
                }

                data?.let {
                    LiveLog.d("123456", "获取的对手的星级" + data.opponent_level)
                    val grade = data.opponent_level
                    svgRightEnergy(svgaBuilder, grade)
                }
            }
        }
    }
}
