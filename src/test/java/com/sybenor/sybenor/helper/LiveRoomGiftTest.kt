package com.sybenor.sybenor.helper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.study.api.StudyCourseApi
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
import com.sybelio.library.liveroom.os.activity.live.LiveOsRoomActivity
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.GiftDetail
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PresentGiftsStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionConfig
import com.sybenor.sybenor.ixdavio.SignedInStudent
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.utils.VideoUtils
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Issue 36: the gifts the teacher opens in a three-screen room; a gift sent is paid with the student's sea stars. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LiveRoomGiftTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    private var room: ActivityController<LiveOsRoomActivity>? = null

    @After
    fun leave() {
        room?.apply { get().finish(); pause().stop().destroy() }
    }

    @Test
    fun aGiftSentToTheTeacherIsPaidWithSeaStars() {
        SignedInStudent.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*OpenClassPermissionConfig.PERMISSION_ALL)
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoUtils.openNativeLiveStream(page, StudyCourseApi.getEnterParams(60301).result.toString())
        room = Robolectric.buildActivity(LiveOsRoomActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        val activity = room!!.get()
        await { LiveCourseGlobalConfig.layoutType == LiveRoomLayoutType.THREE_SCREEN && activity.findViewById<View>(R.id.chat_input_text) != null }

        val gift = { id: String, name: String, price: Int -> GiftDetail.Builder().apply { this.id = id; this.name = name; gift_price = price }.build() }
        @Suppress("UNCHECKED_CAST")
        (System.getProperties()[Backend.TEACHER] as java.util.function.BiFunction<Int, ByteArray, Int>).apply(MsgType.PRESENT_GIFTS_START_BROADCAST.value,
            ResponseMessage.Builder().present_gifts_start_broadcast(PresentGiftsStartBroadcast.Builder().apply {
                present_gift_id = "pg1"; frequency = 2; gifts = listOf(gift("flower", "鲜花", 5))
            }.build()).build().encode())
        await { activity.findViewById<View>(R.id.rl_gift_status_root) != null }
        activity.findViewById<View>(R.id.rl_gift_status_root).performClick()
        val balance = activity.findViewById<TextView>(R.id.tv_gift_value_count)
        await { balance.text.toString() != "0" && texts(activity.window.decorView).contains("鲜花") }
        val before = balance.text.toString().toInt()

        activity.findViewById<ViewGroup>(R.id.rv_gifts).getChildAt(0).performClick()
        activity.findViewById<View>(R.id.tv_gift_send).performClick()
        await { balance.text.toString() == (before - 5).toString() }
        assertEquals((before - 5).toString(), balance.text.toString())
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
