/*
 * Keeps one process-wide grade list and loads it in order from memory, then AppConfigStore, then
 * the server, storing what the server returns. The async loaders run that blocking fetch on the IO
 * dispatcher and answer through a listener or callback in the caller's scope. The chosen grade is
 * stored in SharedPreferences under one of two keys, a coupon key or a course key, picked by
 * whether a coupon code is given. Separate helpers turn course label names into display
 * descriptions from the dictionary config held in AppConfigStore.
 */
package com.sybenor.sybenor.course.utils

import android.text.TextUtils
import android.widget.TextView
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.config.DicConfigResponse
import com.sybenor.sybenor.course.list.body.CommonCourseBean
import com.sybenor.sybenor.splash.SplashViewModel
import com.sybenor.sybenor.splashad.SplashAdManager
import app.prefs.AppConfigStore
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import course.CourseApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DealGradeUtil {
    /**
     * Answers from loadGradeData and getGradeData: a grade list, or onNoGrade when none could be
     * had.
     */
    interface GradeListener {
        fun onGradeLoaded(gradeListResponse: GradeListResponse?)
        fun onNoGrade()
    }

    /** The grades of the list, all stages in order (the Flutter pages' grade picker). */
    interface CallBack {
        fun onSuccess(dataList: MutableList<GradeListResponse.GradeBody>?)
        fun onError(string: String?)
    }

    /**
     * 年级列表
     */
    @JvmField
    var gradeList: GradeListResponse? = null

    /**
     * The grade list: the one kept (here or in AppConfigStore), else asked of the server
     * (/app/user/common.vpage) and kept. Null when it can't be had. Blocks: call it off the main
     * thread.
     */
    @JvmStatic
    fun fetchGradeList(): GradeListResponse? {
        // A cached list counts only if it has stages, so an empty one falls through to the next
        // source.
        gradeList?.takeIf { !it.schoolStageList.isNullOrEmpty() }?.let { return it }
        AppConfigStore.getGradeList()?.takeIf { !it.schoolStageList.isNullOrEmpty() }?.let {
            gradeList = it
            return it
        }
        // Exceptions from this call reach the caller; both loadGradeData versions catch them and
        // treat them as no list.
        val body = CourseApi.getGradeList()
        // A missing result or an empty stage list returns null without storing anything.
        val list = body.result?.takeIf { !it.schoolStageList.isNullOrEmpty() } ?: return null
        AppConfigStore.saveGradeList(list)
        gradeList = list
        return list
    }

    /**
     * Loads the grade list off the main thread and answers on it: onGradeLoaded with the list, or
     * onNoGrade. The owner's scope runs the load (a fragment's or activity's lifecycle, or a
     * coroutine scope); any other owner uses a main scope of its own.
     */
    @JvmStatic
    fun loadGradeData(owner: Any?, listener: GradeListener) {
        scopeOf(owner).launch {
            val list = try {
                // fetchGradeList can block on the network, so it runs on IO; the listener is then
                // called back in the scope's own context.
                withContext(Dispatchers.IO) { fetchGradeList() }
            } catch (e: Exception) {
                null
            }
            // Any caught exception ends up here as onNoGrade.
            if (list == null) listener.onNoGrade() else listener.onGradeLoaded(list)
        }
    }

    /** As loadGradeData, answering with the grades of every stage in one list. */
    @JvmStatic
    fun loadGradeData(scope: CoroutineScope, callBack: CallBack) {
        scope.launch {
            val list = try {
                withContext(Dispatchers.IO) { fetchGradeList() }
            } catch (e: Exception) {
                null
            }
            if (list == null) {
                callBack.onError("获取年级失败")
            } else {
                // Flattens stages in order; for example, stage A [g1, g2] and stage B [g3] give
                // [g1, g2, g3], and a stage with null grades adds nothing.
                callBack.onSuccess(list.schoolStageList.flatMap { it.grades ?: emptyList() }.toMutableList())
            }
        }
    }

    /**
     * CoroutineScope is checked first, so an owner that is both a scope and a LifecycleOwner is
     * used as its own scope.
     */
    private fun scopeOf(owner: Any?): CoroutineScope = when (owner) {
        is CoroutineScope -> owner
        is LifecycleOwner -> owner.lifecycleScope
        else -> MainScope()
    }

    @JvmStatic
    fun init() {
    }

    /**
     * Returns the first grade, walking stages in order, whose name equals gradeName exactly;
     * returns null for an empty name or when AppConfigStore holds no list. The search itself reads
     * the in-memory gradeList field.
     */
    @JvmStatic
    fun findGradeByName(gradeName: String?): GradeListResponse.GradeBody? {
        if (TextUtils.isEmpty(gradeName)) {
            return null
        }
        if (AppConfigStore.getGradeList() == null) {
            return null
        }
        for (schoolStage in gradeList!!.schoolStageList) {
            for (grade in schoolStage.grades) {
                if (gradeName == grade.name) {
                    return grade
                }
            }
        }
        return null
    }

    /**
     * A non-empty couponCode writes the coupon key, otherwise the course key; a null grade is
     * passed through as is.
     */
    @JvmStatic
    fun saveGrade(couponCode: String?, grade: String?) {
        if (!TextUtils.isEmpty(couponCode)) {
            SharedPreferencesManager.putString(
                "shared_preferences_set",
                "coupon_student_grade_new_2_0", grade
            )
        } else {
            SharedPreferencesManager.putString(
                "shared_preferences_set",
                "course_student_grade_new_2_0", grade
            )
        }
    }

    /**
     * Writes "0" to both the coupon key and the course key.
     */
    fun resetGrade() {
        val gradeId = "0"
        saveGradeToAll(gradeId)
    }

    /**
     * 获取课程年级
     */
    @JvmStatic
    fun getCourseGrade(): String {
        // Returns an empty string when no course grade has been saved.
        return SharedPreferencesManager.getString(
            "shared_preferences_set",
            "course_student_grade_new_2_0", ""
        )
    }

    /**
     * 获取优惠券年级
     */
    @JvmStatic
    fun getGradeForCoupon(couponCode: String?): String {
        // Picks its key by the same rule as saveGrade, so a value saved with a coupon code is read
        // back with one.
        return if (!TextUtils.isEmpty(couponCode)) {
            SharedPreferencesManager.getString(
                "shared_preferences_set",
                "coupon_student_grade_new_2_0", ""
            )
        } else {
            SharedPreferencesManager.getString(
                "shared_preferences_set",
                "course_student_grade_new_2_0", ""
            )
        }
    }

    /**
     * 显示年级
     */
    @JvmStatic
    fun showGrade(
        tv: TextView,
        mGrade: GradeListResponse.GradeBody?,
        coupon: String?,
    ) {
        // With no grade, nothing is saved and the text stays unchanged.
        if (mGrade == null) {
            return
        }
        //保存年级
        saveGrade(coupon, mGrade.name)
        // The placeholder shows when the grade has no desc; the name is still saved first.
        var desc = "选择年级"
        if (!TextUtils.isEmpty(mGrade.desc)) {
            desc = mGrade.desc
        }
        tv.text = desc
    }

    /**
     * For each course with labels, maps every label name to the desc of the first entry with that
     * name in the label dictionary, keeping label order. For example, productLabel [a, x] with
     * only a→"A" in the dictionary gives ["A"], because names that match nothing are dropped.
     * Courses without labels keep their existing localLabelList.
     */
    @JvmStatic
    fun fillLabels(list: List<CommonCourseBean>?) {
        if (AppConfigStore.getDicConfig() == null || list == null || list.size == 0) {
            return
        }
        val dicConfig = AppConfigStore.getDicConfig()
        for (c in list) {
            if (c.productLabel != null && c.productLabel.size > 0) {
                val labelDescs: MutableList<String> = java.util.ArrayList()
                for (s in c.productLabel) {
                    for (labelDic in dicConfig.config.label) {
                        if (labelDic.name == s) {
                            labelDescs.add(labelDic.desc)
                            break
                        }
                    }
                }
                c.localLabelList = labelDescs
            }
        }
    }

    /**
     * Works like fillLabels, but looks names up in the publicCourse dictionary instead of label.
     */
    @JvmStatic
    fun fillPublicCourseLabels(list: List<CommonCourseBean>?) {
        if (AppConfigStore.getDicConfig() == null || list == null || list.size == 0) {
            return
        }
        val dicConfig = AppConfigStore.getDicConfig()
        for (c in list) {
            if (c.productLabel != null && c.productLabel.size > 0) {
                val labelDescs: MutableList<String> = java.util.ArrayList()
                for (s in c.productLabel) {
                    for (labelDic in dicConfig.config.publicCourse) {
                        if (labelDic.name == s) {
                            labelDescs.add(labelDic.desc)
                            break
                        }
                    }
                }
                c.localLabelList = labelDescs
            }
        }
    }

    fun fillLabelsInstance(list: List<CommonCourseBean>?) {
        if (AppConfigStore.getDicConfig() == null || list == null || list.size == 0) {
            return
        }
        val dicConfig = AppConfigStore.getDicConfig()
        for (c in list) {
            if (c.productLabel != null && c.productLabel.size > 0) {
                val labelDescs: MutableList<String> = java.util.ArrayList()
                for (s in c.productLabel) {
                    for (labelDic in dicConfig.config.label) {
                        if (labelDic.name == s) {
                            labelDescs.add(labelDic.desc)
                            break
                        }
                    }
                }
                c.localLabelList = labelDescs
            }
        }
    }

    /**
     * Writes the same value under both the coupon key and the course key, so later reads by either
     * key agree.
     */
    fun saveGradeToAll(grade: String?) {
        // 优惠券年级保存
        SharedPreferencesManager.putString(
            "shared_preferences_set",
            "coupon_student_grade_new_2_0", grade
        )
        // 课程年级保存
        SharedPreferencesManager.putString(
            "shared_preferences_set",
            "course_student_grade_new_2_0", grade
        )
    }

    /**
     * If AppConfigStore already holds a list and a listener is given, answers at once on the
     * calling thread. Otherwise it loads through a new SplashViewModel and forwards only its grade
     * result; the config result is ignored. With a null scope nothing is loaded and the listener
     * is not called. This method neither reads nor sets the gradeList field itself.
     */
    @JvmStatic
    fun getGradeData(
        coroutineScope: CoroutineScope?,
        listener: GradeListener?,
    ) {
        var last = AppConfigStore.getGradeList()
        if (last != null && listener != null) {
            listener.onGradeLoaded(last)
            return
        }
        coroutineScope?.launch {
            var svm = SplashViewModel()
            svm.loadConfig(object : SplashAdManager.DataLoadListener {
                override fun onConfigLoaded(config: DicConfigResponse?) {
                }

                override fun onGradeListLoaded(gradeList: GradeListResponse?) {
                    if (gradeList != null) {
                        listener?.onGradeLoaded(gradeList)
                    } else {
                        listener?.onNoGrade()
                    }
                }
            })
        }
    }
}
