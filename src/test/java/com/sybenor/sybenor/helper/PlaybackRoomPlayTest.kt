package com.sybenor.sybenor.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.study.api.StudyCourseApi
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.activity.playback2.PlaybackOsRoomActivity
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionConfig
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdInfo
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybenor.sybenor.arouter.RouterPaths
import com.sybenor.sybenor.ixdavio.SignedInStudent
import com.sybenor.sybenor.main.SchemeActivity
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.start.Waits
import com.sybenor.sybenor.utils.VideoUtils
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The playback room of a finished lesson (seed: lesson 60101, class room 80101) loads its data from the
 * playback service of this machine and plays the recorded class (HLS) in its three-screen layout; the position moves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PlaybackRoomPlayTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    /** The signed-in pupil opens lesson 60101's playback, as the study page does: its room, set up. */
    private fun openPlayback(): ActivityController<PlaybackOsRoomActivity> {
        SignedInStudent.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*OpenClassPermissionConfig.PERMISSION_ALL)
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoUtils.openPlayback(page, StudyCourseApi.getPlayBackInfo(60101L).result, 60101L)
        return Robolectric.buildActivity(PlaybackOsRoomActivity::class.java, shadowOf(page).nextStartedActivity).setup()
    }

    @Test
    fun aFinishedLessonsPlaybackPlaysInItsRoom() {
        val room = openPlayback()
        try {
            // the clock moves with real time, as the player's own thread reads it
            val end = System.currentTimeMillis() + 40_000
            while ((MediaPlayerLogSupport.player?.currentPosition ?: 0L) < 3000 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(100)
            }
            assertTrue("position ${MediaPlayerLogSupport.player?.currentPosition}", MediaPlayerLogSupport.player!!.currentPosition >= 3000)
            // the recorded class lasts the lesson's hour
            assertEquals("1:00:00", room.get().findViewById<TextView>(R.id.tv_progress_time_total)!!.text.toString())
        } finally {
            room.get().finish()
            room.pause().stop().destroy()
        }
    }

    /** A corner ad the recorded class shows closes at the ad's stop. */
    @Test
    fun aCornerAdClosesAtItsStop() {
        val room = openPlayback()
        val ad = { room.get().findViewById<View>(R.id.rl_new_adv_root) != null }
        try {
            Waits.waitFor { (MediaPlayerLogSupport.player?.currentPosition ?: 0L) > 0 } // the room plays
            SocketSessionSupport.default.mockResponse(MsgType.CORNER_AD_START_BROADCAST, CornerAdStartBroadcast.Builder()
                .ad_id("ad1").ad_info(CornerAdInfo.Builder().ad_name("课").build()).build(), 0)
            Waits.waitFor { ad() }
            assertTrue(ad())
            SocketSessionSupport.default.mockResponse(MsgType.CORNER_AD_STOP_BROADCAST, CornerAdStopBroadcast.Builder().ad_id("ad1").build(), 0)
            Waits.waitFor { !ad() }
            assertFalse(ad())
        } finally {
            room.get().finish()
            room.pause().stop().destroy()
        }
    }

    /**
     * The app's liveroom link with play mode 2 (as a push or an H5 page hands it) opens the finished
     * class's playback room, which lists the knowledge points of the class's slides (the playback service's, matched
     * to its pages).
     */
    @Test
    fun theLiveroomLinkOpensThePlaybackWithItsKnowledgePoints() {
        SignedInStudent.signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*OpenClassPermissionConfig.PERMISSION_ALL)
        Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW,
            Uri.parse(RouterPaths.SCHEME_PREFIX + "/liveroom?roomType=3&clazzRoomId=80101&playMode=2&courseName=x"))).setup()
        var opened: Intent? = null
        Waits.waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == PlaybackOsRoomActivity::class.java.name }?.also { opened = it } != null }
        val room = Robolectric.buildActivity(PlaybackOsRoomActivity::class.java, opened!!).setup()
        try {
            val shown = LiveCourseGlobalConfig.PAYBACK_INFO.playbackKnowledgeListInfo.show
            val end = System.currentTimeMillis() + 30_000
            while (shown.size < 2 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(100)
            }
            assertEquals(listOf("认识字母 A 到 G", "字母歌的节奏"), shown.map { it.text }.distinct())
        } finally {
            room.get().finish()
            room.pause().stop().destroy()
        }
    }
}
