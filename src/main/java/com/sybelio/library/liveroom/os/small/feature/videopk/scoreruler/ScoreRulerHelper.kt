/*
 * Fills a vertical score-rule list from the live config, decides from stored values whether rule
 * alerts should appear, and slides a view off to the left. init chooses the rows by type, and sets
 * a VideoPkScoreRulerListAdapter only when config data exist. needShowCourseRuler only reads
 * SHARED_REFERENCES, while needShowRulerAlert also writes to it, so each call counts as one
 * showing.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.scoreruler

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.ext.checkNotEmpty
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

object ScoreRulerHelper {

    /**
     * Any type other than 1 or 2 only sets the layout manager and adds no adapter.
     */
    fun init(type: Int, recyclerView: RecyclerView?) {
        val layoutManager = LinearLayoutManager(recyclerView?.context)
        recyclerView?.layoutManager = layoutManager
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val list = ArrayList<VideoPkScoreRulerBody>()
        val listAdapter = VideoPkScoreRulerListAdapter()
        // 等级
        if (type == 1) {
            val starConfig =
                LiveCourseGlobalConfig.LIVE_INFO.liveConfig?.small_class_1v1_star_config?.checkNotEmpty()
            if (starConfig != null) {
                // For a config of [10, 20, 30] the rows are "1星 = 10", "2星 = 20" and "3星 = 30",
                // and they are passed reversed, so 3星 shows first. When starConfig is null, no
                // adapter is set.
                starConfig.forEachIndexed { index, i ->
                    list.add(VideoPkScoreRulerBody("${index + 1}星 = $i"))
                }
                recyclerView?.adapter = listAdapter

                listAdapter.setList(list.reversed(), 1)
            }
        }
        // 课件答对题数
        if (type == 2) {
            val titleList = mutableListOf<String>()
            titleList.add("回答全对= ")
            titleList.add("参与答题= ")
            titleList.add("未答题= ")

            val multipleList =
                LiveCourseGlobalConfig.LIVE_INFO.liveConfig?.small_classs_1v1_energy_courseware_multiple

            var listSize = multipleList?.size?:0
            // The config is reversed before it is paired with the titles. For [1, 2, 3] the rows
            // are "回答全对= 3", "参与答题= 2" and "未答题= 1", and values past the third title are dropped.
            val listRevert = multipleList?.reversed().orEmpty()
            if (listSize > 0) {
                for (index in 0 until listSize) {
                    if (index < titleList.size) {
                        list.add(
                            VideoPkScoreRulerBody("${titleList[index]}${listRevert[index]}")
                        )
                    }
                }

                recyclerView?.adapter = listAdapter
                listAdapter.setList(list, 2)
            }
        }
    }


    /**
     * 课件答题 功能规则 是否展示
     */
    fun needShowCourseRuler(): Boolean {
        // The key is per userId, and a missing key reads as the default 0. The stored value must
        // be an Int, or the as cast throws.
        val hasShowVideoPkAlertCountString =
            "has_show_course_pk_ruler_alert_${LiveCourseGlobalConfig.COURSE_DATA.userId}"
        //展示次数
        val hasShowVideoPkAlertCount =
            LiveCourseGlobalConfig.SHARED_REFERENCES.get(hasShowVideoPkAlertCountString, 0) as Int

        //课件答题规则展示次数不超过2次时，展示
        return hasShowVideoPkAlertCount <= 2
    }

    /**
     * 视频pk规则 是否展示
     */
    fun needShowRulerAlert(): Boolean {
        //规则展示次数记录
        val hasShowVideoPkAlertCount = LiveCourseGlobalConfig.SHARED_REFERENCES.getString(
            "has_show_video_pk_ruler_alert", ""
        )

        // The stored value has the form "liveId|userId|n", where n is how many times the rule has
        // been shown. For live A and user u, the first call stores "A|u|1" and returns true, and
        // the second stores "A|u|2" and returns true. The third finds "2" and returns false. A
        // different live or user resets the value to 1.
        val value =
            "${LiveCourseGlobalConfig.COURSE_DATA.liveId}|${LiveCourseGlobalConfig.COURSE_DATA.userId}|"

        if (StringUtil.isEmpty(hasShowVideoPkAlertCount)) {
            LiveCourseGlobalConfig.SHARED_REFERENCES.put("has_show_video_pk_ruler_alert", "${value}1")
            return true
        } else if (hasShowVideoPkAlertCount.split("|")[0] == LiveCourseGlobalConfig.COURSE_DATA.liveId && hasShowVideoPkAlertCount.split(
                "|"
            )[1] == LiveCourseGlobalConfig.COURSE_DATA.userId
        ) {
            if (hasShowVideoPkAlertCount.split("|")[2] == "1") {
                LiveCourseGlobalConfig.SHARED_REFERENCES.put("has_show_video_pk_ruler_alert", "${value}2")
                return true
            }
        } else {
            LiveCourseGlobalConfig.SHARED_REFERENCES.put("has_show_video_pk_ruler_alert", "${value}1")
            return true
        }

        return false
    }


    /**
     *  向左移去 消失动画
     */
    fun scoreRulerLeftDismiss(targetView: View?) {
        // The view slides from 0 to -600 pixels over 500 ms. translationX stays at -600
        // afterwards, so showing the view again needs translationX reset first.
        val animator = ObjectAnimator.ofFloat(targetView, "translationX", 0f, -600f)
        animator.duration = 500
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }
            override fun onAnimationEnd(animation: Animator?) {
                // Setting GONE takes the slid-out view out of layout. This also runs on cancel,
                // because Animator calls onAnimationEnd after onAnimationCancel.
                targetView?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
    }
}
