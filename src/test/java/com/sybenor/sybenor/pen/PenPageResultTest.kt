/*
 * Prepares the pen info manager for child 10001 and the pen SDK, then registers a data listener
 * that records the page info and base-map URL handed to onDataPageInfoInit. It feeds the data
 * manager one pen message that names a page, then polls the main looper until a base-map URL
 * arrives or 15 s pass. The test finally checks the loaded page's id and the base map's path. The
 * data manager is a singleton, so its data is cleared first and its listener replaced.
 */
package com.sybenor.sybenor.pen

import android.os.Looper
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.yqpen.delegate.YQPenLogInerface
import com.sybelio.yqpen.draw.CorrectDataManager
import com.sybelio.yqpen.draw.model.PageInfoModel
import com.sybelio.yqpen.draw.model.QuestionScoreModel
import com.sybelio.yqpen.jinshu.DrawBusinessType
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A pen result. A stroke the pen reports on one of the child's note pages makes the result view's data
 * manager load that page from the pen service: the page and its base map.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PenPageResultTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Runs once for the class, so the pen service requests made during page loading reach
            // the backend replacement.
            Backend.startForRun()
        }
    }

    @Test
    fun strokeOnPageLoadsItsResultView() {
        CorrectDataManager.getInstance().onDestroyData() // as at a fresh start: no page current or loading from an earlier run
        val pen = JinshuPenInfoManager.getInstance()
        // The child id is set here; the pen manager's callbacks are ignored because only the data
        // manager's listener is checked.
        pen.init(10001, object : JinshuPenInfoManager.PenInfoListener {
            override fun onPenUpdateInfo(status: Boolean, info: String) {}
            override fun onOpenDrawViewActivityInfo(pageId: String, info: String) {}
            override fun onPenWriteDbInfo(path: String, status: Boolean) {}
        })
        // The SDK gets the application context; its statistics events are dropped.
        pen.initPenSdk(RuntimeEnvironment.getApplication(), object : YQPenLogInerface {
            override fun onStatisticsEvent(event: String?, label: String?, success: Boolean, map: MutableMap<String, Any>?) {}
        })

        var page: PageInfoModel? = null
        var baseMap: String? = null
        // Only onDataPageInfoInit records anything; every other callback is left empty because the
        // test checks page loading alone.
        CorrectDataManager.getInstance().setListener(object : CorrectDataManager.DrawDataListener {
            override fun onDataChangeUser(studentName: String) {}
            override fun onDataChangePage(resourceId: String) {}
            override fun onDataJudgeReceived(questionScores: List<QuestionScoreModel>, updatedScore: QuestionScoreModel?) {}
            override fun onDataPageInfoInit(
                pageInfo: PageInfoModel, baseMapUrl: String, questionScores: List<QuestionScoreModel>,
                lines: List<MsgPb.Msg>, pageSuccessLoad: Boolean
            ) {
                // These fields are written by the callback and read by the polling loop; if the
                // callback never runs, both stay null and the asserts below fail.
                page = pageInfo
                baseMap = baseMapUrl
            }
            override fun onDataMessageReceived(msg: MsgPb.Msg) {}
            override fun tipNoCheckUser(studentName: String) {}
            override fun onDataMessageReceivedOffline(msg: MsgPb.Msg) {}
            override fun onDataError(error: String, wrError: Boolean) {}
            override fun onDataPenState(isConnected: Boolean, battery: Int) {}
            override fun showLoading(show: Boolean) {}
            override fun showTotalScore(percent: String) {}
            override fun onAiExplainStatusReceived(shareInfo: CorrectDataManager.ShareInfo?) {}
        })

        // Outside a live class the page comes from the pen service, not from the room's practice.
        JinshuLiveInfoManager.getInstance().setBusinessType(DrawBusinessType.NORMAL)
        // The message carries only a page id and no dots; the data manager loads that page when it
        // receives it.
        val stroke = MsgPb.Msg.newBuilder().setData(MsgPb.Msg.Data.newBuilder().setPage("TSD_1715_10001_9_1")).build()
        CorrectDataManager.getInstance().onPenMessageReceived(stroke)
        // The loop ends early once a non-empty base-map URL is seen, since isNullOrEmpty counts an
        // empty URL as not loaded. Idling the main looper runs callbacks posted to it, and the 20
        // ms sleep gives background loading time between passes.
        val end = System.currentTimeMillis() + 15_000
        while (baseMap.isNullOrEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // After a timeout page may still be null; the message tells that case apart from a wrong
        // page.
        assertNotNull("the page is loaded", page)
        assertEquals("TSD_1715_10001_9_1", page!!.pageId)
        // Only the path's ending is checked, so the host the backend replacement serves from does
        // not matter.
        assertTrue(baseMap!!.endsWith("/pen/pages/TSD_1715_10001_9_1.png"))
    }
}
