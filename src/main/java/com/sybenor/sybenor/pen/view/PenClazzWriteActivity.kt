/*
 * Hosts the pen writing screen for a class. launch picks this tablet activity or
 * PenPhoneClazzWriteActivity and passes the material JSON, help url and lesson and course names
 * and ids as extras. onCreate binds the layout, parses the material, copies everything into the
 * view model, embeds the live room view, auto-connects the pen and reports a stats event. finish
 * clears the pen page id, sends a pen_clear message in the background and asks the pen info
 * manager to check and upload.
 */
package com.sybenor.sybenor.pen.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.sybelio.utils.GsonUtils
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.data.SpenMaterial
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.databinding.ActivityPenClazzWritingBinding
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pen.PenWriteSupport
import com.sybenor.sybenor.pen.mutil.XueBaseWindowModeActivity
import com.sybenor.sybenor.pen.viewmodel.PenClazzWriteActivityViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// 平板端
open class PenClazzWriteActivity : XueBaseWindowModeActivity() {

    /**
     * Lazy, so the ViewModelProvider is only created on first use, which is in onCreate once the
     * activity exists.
     */
    val mViewModel by lazy {
        ViewModelProvider(this).get(PenClazzWriteActivityViewModel::class.java)
    }

    // 数据分析
    var lessonId: String = ""
    var lessonName: String = ""
    var courseId: String = ""
    var courseName: String = ""

    companion object {
        @JvmStatic
        fun launch(
            context: Context?,
            data: String,
            lessonId: String,
            lessonName: String,
            courseId: String,
            courseName: String,
            url: String?
        ) {
            // Any exception while building or starting the intent is swallowed, and no screen
            // opens.
            runCatching {
                val intent =
                    if (DisplayUtils.isPadDevice()) Intent(context, PenClazzWriteActivity::class.java)
                    else Intent(context, PenPhoneClazzWriteActivity::class.java)
                intent.putExtra("DATA", data)
                intent.putExtra("URL", url)
                // The lesson id travels under the key "session_id", which onCreate reads back.
                intent.putExtra("session_id", lessonId)
                intent.putExtra("lessonName", lessonName)
                intent.putExtra("courseId", courseId)
                intent.putExtra("courseName", courseName)
                context?.startActivity(intent)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // dataBinding must be assigned here, before attachLiveView or any other use reads it.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_pen_clazz_writing)
        // 46：布局中 ViewModel 变量的 BR id
        dataBinding.setVariable(46, mViewModel)
        dataBinding.lifecycleOwner = this

        val stringExtra = intent.getStringExtra("DATA")
        // A missing extra becomes "".
        lessonId = intent.getStringExtra("session_id").orEmpty()
        lessonName = intent.getStringExtra("lessonName").orEmpty()
        courseId = intent.getStringExtra("courseId").orEmpty()
        courseName = intent.getStringExtra("courseName").orEmpty()

        // The DATA extra is the JSON of a SpenMaterial, whose roomId is used by attachLiveView.
        val material = GsonUtils.getGsson().fromJson(stringExtra, SpenMaterial::class.java)
        mViewModel.material = material
        mViewModel.helpUrl = intent.getStringExtra("URL")
        mViewModel.lessonId = lessonId
        mViewModel.lessonName = lessonName
        mViewModel.courseId = courseId
        mViewModel.courseName = courseName

        // 初始化直播间view
        attachLiveView(material)
        // This runs after the live view is attached.
        PenWriteSupport.instance.autoConnectIfEnabled(this)

        StatsHelper.reportJsonEvent(
            "m_DCpdhEWUSw",
            "o_JOCt1Y5rvB",
            true,
            hashMapOf(
                "courseId" to courseId,
                "courseName" to courseName,
                "lessonId" to lessonId,
                "lessonName" to lessonName,
            )
        )
    }


    override fun finish() {
        super.finish()
        PenWriteSupport.instance.clearCurrentPageId()
        // GlobalScope keeps the send independent of this activity, which is finishing. runCatching
        // drops any failure of the call.
        GlobalScope.launch {
            // 发送退出消息
            runCatching {
                val obj = JSONObject()
                obj.put("type", "pen_clear")

                JinshuLiveInfoManager.getInstance().call(obj.toString())
            }
        }
        JinshuPenInfoManager.getInstance().checkAndUpload()
    }

    // 初始化直播间view
    private fun attachLiveView(material: SpenMaterial) {
        // Any failure, including a null view rejected by addView, is caught and printed, and the
        // screen keeps its current children.
        runCatching {
            val viewWidth = dataBinding.penWritingLayout.width
            val viewHeight = dataBinding.penWritingLayout.height
            val liveRoomId = material.roomId

            // The view parameters are a start time of 0, the layout's current width and height,
            // note type 4, an empty question id and the material's room id.
            val viewParamJs = JSONObject()
            viewParamJs.put("startTime", 0)
            viewParamJs.put("viewWidth", viewWidth)
            viewParamJs.put("viewHeight", viewHeight)
            viewParamJs.put("noteType", 4)
            viewParamJs.put("questionId", "")
            viewParamJs.put("roomId", liveRoomId)

            val view = JinshuLiveInfoManager.getInstance().getView(this, viewParamJs.toString(), null)

            // 解决View has already parent的crash问题
            runCatching {
                (view?.parent as? ViewGroup)?.removeView(view)
            }.onFailure {
                it.printStackTrace()
            }

            // Existing children are removed first, so repeated calls leave only the new live view,
            // at index 0.
            dataBinding.penWritingLayout.removeAllViews()
            dataBinding.penWritingLayout.addView(view, 0)
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Assigned in onCreate. Any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: ActivityPenClazzWritingBinding
}
