package com.sybenor.sybenor.media

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.StudyApi
import app.study.api.StudyCourseApi
import com.google.android.exoplayer2.ui.PlayerView
import com.sybelio.base.BaseLibrary
import com.sybelio.download.update.config.AppBaseLayoutConfig
import com.sybelio.download.update.manager.UpdateVersionService
import com.sybelio.library.handwrite.download.SourceUnZipTask
import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.library.callbacklog.CommonAliUploadNewManager
import com.sybelio.library.callbacklog.ILogCallBackUploacInfoInterface
import com.sybelio.library.callbacklog.LogCallBackManager
import com.sybelio.library.checknetwork.CheckNetWorkDiagnoActivity
import com.sybelio.library.checknetwork.R as NetR
import com.sybelio.library.liveroom.manager.webcache.CourseWebCacheDownloadLoader
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.service.ServiceCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.SignedInStudent
import com.sybenor.sybenor.main.MainActivity
import com.sybenor.sybenor.media.video.JztVideoPlayerView
import com.sybenor.sybenor.mine.about.AboutUsActivity
import com.sybenor.sybenor.playback.PlaybackDownloadActivity
import com.sybenor.sybenor.playback.PlaybackDownloader
import com.sybenor.sybenor.playback.repo.PlaybackDownloadRepository
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.study.view.StudyLessonPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random
import java.util.concurrent.CompletableFuture
import java.time.Duration

/**
 * The media jobs through the app's own code against the backend replacement, signed in as the seeded child 10001
 * (course 401: lessons 60101 and 60102 are over, 60104 and 60105 to come, whatever the hour; lesson 701 has two
 * videos; the seed's release is newer than the app).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MediaJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    @Before
    fun signIn() {
        SignedInStudent.signIn()
    }

    /** The licence flag, the live SDK's registration and the update notice's main screen are statics that outlive a test: back as a fresh start has them. */
    @After
    fun asAtAFreshStart() {
        BaseLibrary.acceptAuthLicence(false)
        ServiceCenterManager.addService("live_sdk", null)
        AppBaseLayoutConfig.initMainActivity(null)
    }

    /** Idles the main looper, the app's clock moving on, until done holds (at most 20 s of real time). */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
    }

    /** A finished lesson's playback (playbackurl) plays in the app's player, and its position moves. */
    @Test
    fun aPlaybackPlaysAndItsPositionMoves() {
        val url = StudyCourseApi.getPlaybackUrl(60101L).result!!.playbackUrl
        val intent = Intent().putExtra(CommonPlayerActivity.playUrlKey, url)
        val player = Robolectric.buildActivity(CommonPlayerActivity::class.java, intent).setup().get()
            .findViewById<JztVideoPlayerView>(R.id.videoplayer)
        waitUntil { player.currentState == 2 && player.currentPosition > 3000 }
        assertTrue("position ${player.currentPosition}", player.currentPosition > 3000)
        // the recorded class lasts the lesson's hour
        assertEquals("1:00:00", player.totalTimeTextView.text.toString())
    }

    /** A lesson's videos are listed by name; the lesson player plays the first, and the second when it is tapped. */
    @Test
    fun aLessonsVideosAreListedAndPlayed() {
        val videos = StudyApi.getVideoList("401", "701").result!!
        assertEquals(listOf("数的认识·知识点讲解", "数的认识·例题精讲"), videos.lessons!!.map { it.name })
        val intent = Intent().putExtra("lessonName", "第1讲 数的认识").putExtra("lessonVideoData", videos)
        val activity = Robolectric.buildActivity(StudyLessonPlayerActivity::class.java, intent).setup().get()
        val exo = activity.findViewById<PlayerView>(R.id.videoView).player!!
        waitUntil { exo.isPlaying && exo.currentPosition > 2000 }
        assertEquals(90_000L, exo.duration)
        assertTrue(exo.currentPosition > 2000)
        // the list names both; a tap on the second plays it
        val rows = activity.findViewById<RecyclerView>(R.id.listLayout)
        assertEquals(2, rows.adapter!!.itemCount)
        val second = rows.getChildAt(1)
        assertEquals("数的认识·例题精讲", second.findViewById<TextView>(R.id.sectionTitle).text.toString())
        second.findViewById<View>(R.id.shadowLayout).performClick()
        waitUntil { exo.duration == 120_000L }
        assertEquals(120_000L, exo.duration)
    }

    /**
     * A segment's download page lists its finished lessons (download/list.vpage); the first, chosen, downloads
     * through RemoteDownloadService and shows as in the album, its task stored as done.
     */
    @Test
    fun aChosenPlaybackDownloads() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        PlaybackDownloader.instance.initialize(app) // as MainActivity does
        val intent = Intent(app, PlaybackDownloadActivity::class.java).putExtra("segmentId", 501L).putExtra("productId", 3001L)
        val list = Robolectric.buildActivity(PlaybackDownloadActivity::class.java, intent).setup().get()
            .findViewById<RecyclerView>(R.id.listLayout)
        waitUntil { (list.adapter?.itemCount ?: 0) >= 2 && list.childCount > 0 }
        val row = list.getChildAt(0)
        assertEquals("第1讲 数的认识", row.findViewById<TextView>(R.id.titleView).text.toString())
        row.findViewById<View>(R.id.imgStart).performClick()
        val state = { list.getChildAt(0).findViewById<TextView>(R.id.stateView).text.toString() }
        // the stored tasks, read off the main thread as Room requires
        val stored = { CompletableFuture.supplyAsync { PlaybackDownloadRepository.getDownloadsBySegment(501, 3001).map { it.status } }.get() }
        waitUntil { state() == "已下载到相册" && stored() == listOf(4) }
        assertEquals("已下载到相册", state())
        assertEquals(listOf(4), stored())
    }

    /** About-us finds the newer release; 检查新版本 opens the update dialog with its notes. */
    @Test
    fun theUpdateCheckOffersTheNewerRelease() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val check = about.findViewById<View>(R.id.app_version_check_new)
        waitUntil { check.visibility == View.VISIBLE }
        check.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("立即升级", dialog.findViewById<Button>(android.R.id.button1).text.toString())
    }

    /** The update service, created before any start made its channel, goes to the foreground on a channel that exists. */
    @Test
    fun theUpdateServiceGoesForegroundOnItsChannel() {
        val service = Robolectric.buildService(UpdateVersionService::class.java).create().get()
        val channel = shadowOf(service).lastForegroundNotification.channelId
        assertNotNull(channel, service.getSystemService(NotificationManager::class.java).getNotificationChannel(channel))
    }

    /**
     * A required update's notice opens the main screen through an immutable intent, which Android 12 and later
     * demand of an app targeting them (an intent without the flag is refused there).
     */
    @Test
    fun theRequiredUpdatesNoticeOpensTheMainScreenImmutably() {
        AppBaseLayoutConfig.initMainActivity(MainActivity::class.java)
        val intent = Intent().putExtra(UpdateVersionService.IS_UPDATE_REQUIRED, true)
            .putExtra(UpdateVersionService.OPEN_SERVIE_TYPE, UpdateVersionService.OPEN_SERVIE_TYPE_UPDATE)
            .putExtra(UpdateVersionService.IS_DOWNLOAD_STATE, UpdateVersionService.UPDATE_DWONLOAD_STATE)
        val service = Robolectric.buildService(UpdateVersionService::class.java, intent).create().startCommand(0, 1).get()
        val notice = shadowOf(service.getSystemService(NotificationManager::class.java)).getNotification(UpdateVersionService.NOTFAY_ID)
        assertEquals(MainActivity::class.java.name, shadowOf(notice.contentIntent).savedIntent.component!!.className)
        assertTrue(shadowOf(notice.contentIntent).isImmutable)
    }

    /** The handwriting model's archive (16 KB) is not unpacked where less than four times its size is free (40 KB). */
    @Test
    fun theHandwritingModelIsNotUnpackedWithoutRoom() {
        val zip = File(RuntimeEnvironment.getApplication().cacheDir, "model.zip")
        ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry("model.bin")); it.write(Random(1).nextBytes(16_000)) }
        ShadowStatFs.registerStats("/", 100, 10, 10)
        assertNull(SourceUnZipTask(null).upZipFile(zip.path))
    }

    /** The courseware of the coming lessons is listed and downloaded (and unpacked) on Wi-Fi. */
    @Test
    fun theComingLessonsCoursewareDownloads() {
        BaseLibrary.acceptAuthLicence(true)
        LiveRoomService.startCourseDownloadWithWIFI(RuntimeEnvironment.getApplication(), "10001")
        val page = Backend.startForRun() + "/liveroom/courseware/60104/index.html"
        val unpacked = File(CourseWebCacheDownloadLoader.getPathCacheKey(page) + "_", "index.html")
        waitUntil { unpacked.exists() && unpacked.readText().contains("第4讲 植树问题") }
        assertTrue(unpacked.readText().contains("第4讲 植树问题"))
    }

    /** The collected logs are zipped and uploaded (STS key, then a PUT the backend keeps). */
    @Test
    fun theLogsAreUploaded() {
        BaseLibrary.acceptAuthLicence(true)
        val sources = LogCallBackManager.getAvailableLogSources()
        val crashDir = sources.first().file.first().apply { mkdirs() }
        File(crashDir, "crash.log").writeText("java.lang.IllegalStateException: at start\n")
        LogCallBackManager.uploadLog2OSS(sources, object : ILogCallBackUploacInfoInterface {
            override fun onProgress(type: String, progress: Int, message: String, filePath: String) {}
        })
        waitUntil { LogCallBackManager.commonAliUploadNewManager?.isFinish == true }
        assertEquals("Upload success", LogCallBackManager.commonAliUploadNewManager!!.errorInfo)
    }

    /** A file pushed to the log bucket is stored under the object name pushFile returns (in log/APP_KEY/SERVER_TYPE/). */
    @Test
    fun aPushedLogIsStoredUnderItsName() {
        val zip = File(RuntimeEnvironment.getApplication().cacheDir, "pushed.zip").apply { writeText("the logs") }
        val manager = CommonAliUploadNewManager(RuntimeEnvironment.getApplication(), "mobile-log", "log")
        val name = manager.pushFile("crash_10001", "crash_10001", zip.path, "", "app")
        waitUntil { manager.isFinish }
        assertEquals("Upload success", manager.errorInfo)
        val type = if (BaseAppInfoConfig.getAppServerType() == "test") "test" else "prod"
        assertEquals("the logs", URL(Backend.startForRun() + "/capture/objects/log/app/$type/$name.zip").readText())
    }

    /** 网络诊断, on the host's Wi-Fi, looks this machine up and connects to it. */
    @Test
    fun theNetworkDiagnosisRunsAgainstThisMachine() {
        val diagnosis = Robolectric.buildActivity(CheckNetWorkDiagnoActivity::class.java).setup().get()
        val log = diagnosis.findViewById<TextView>(NetR.id.network_check_start_result)
        waitUntil { log.text.contains("诊断结束") }
        val text = log.text.toString()
        assertTrue(text, text.contains("当前是否联网:\t已联网") && text.contains("DNS解析结果:\t127.0.0.1"))
        assertTrue(text, text.contains("connect to 127.0.0.1:80 (1's time)"))
    }
}
