package com.sybenor.sybenor.pen

import boost.FlutterBoostHolder
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.db.SQLiteUtils
import com.sybelio.library.yqpensdk.socketf.YQPenSocketConfig
import com.sybelio.yqpen.draw.db.ScoreDataManager
import com.sybelio.yqpen.draw.model.QuestionScoreModel
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The pen's data upload. A stroke the child's pen reports (on the Dart side of the app's engine) is kept on the
 * device; when a writing screen closes the kept lines are uploaded (PDotUploadApiManager's POST) and, taken by the
 * backend, marked uploaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PenDataUploadTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    @Test
    fun keptStrokesAreUploadedWhenAWritingScreenCloses() {
        FlutterBoostHolder.init(RuntimeEnvironment.getApplication())
        FlutterBoostHolder.start()
        PenDevices.signIn()
        val meta = MsgPb.Msg.Meta.newBuilder().setMac("D0:3E:7D:20:00:01").setSupplier("tsd")
        val dots = (0..2).map { MsgPb.Msg.Dot.newBuilder().setType(minOf(it, 2)).setX(100 + it * 50).setY(100 + it * 40).setForce(300).build() }
        val stroke = MsgPb.Msg.newBuilder().setId(1).setType(2).setMeta(meta)
            .setData(MsgPb.Msg.Data.newBuilder().setPage("TSD_1715_10001_9_1").addAllDots(dots).setTotal(3)).build()
        PenDevices.dart(YQPenSocketConfig.CHANNEL_YQ_WISDOM_PEN, "onWisdomPenUms", mapOf("pb" to stroke.toByteArray()))
        assertTrue("the stroke is kept", PenDevices.waitFor { SQLiteUtils.checkHasLocalLine(1) > 0 })

        JinshuPenInfoManager.getInstance().checkAndUpload() // as a writing screen does when it closes
        assertTrue("the kept lines are uploaded", PenDevices.waitFor { SQLiteUtils.checkHasLocalLine(1) == 0 })
    }

    /** Scores kept from several threads at once (the pen's and the upload answers' threads) are all kept. */
    @Test
    fun scoresKeptFromSeveralThreadsAtOnceAreAllKept() {
        val scores = ScoreDataManager.getInstance()
        val threads = (1..4).map { t ->
            Thread { repeat(50) { q -> scores.saveOrUpdateQuestionScore("2000$t", "page_t", "logic_t", QuestionScoreModel().apply { id = "q$q"; judge = "TRUE" }) } }
        }
        threads.forEach { it.start() }
        threads.forEach { it.join() }
        assertEquals(200, scores.notUploadedJudgeRequests.filter { it.pages[0].logicId == "logic_t" }.sumOf { it.pages[0].onlineJudge.size })
    }
}
