package com.sybenor.sybenor.checknettool

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.sybelio.base.BaseLibrary
import com.sybelio.library.callbacklog.ILogCallBackUploacInfoInterface
import com.sybelio.library.callbacklog.LogCallBackManager
import com.sybelio.library.checknetwork.R as NetR
import com.sybelio.logger.YrLogger
import com.sybelio.logger.upload.LogHandlerManager
import com.sybelio.logger.upload.UpLoadLogManager
import com.sybelio.manager.DeviceInfoManager
import com.sybelio.network.HttpManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.start.Waits
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import javax.net.ssl.SSLPeerUnverifiedException
import net.lingala.zip4j.ZipFile

/** The network tool page opens; its connection check runs against the backend replacement and shows each result. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CheckNetworkToolTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    private fun statuses(list: ListView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(NetR.id.network_check_status)?.text?.toString() }
    }

    @Test
    fun toolPageRunsTheConnectionCheck() {
        val tool = Robolectric.buildActivity(XueCheckNetworkToolActivity::class.java).setup().get()
        assertEquals("网络工具", tool.findViewById<TextView>(NetR.id.network_check_common_header_center_title).text.toString())
        tool.findViewById<View>(NetR.id.network_check_network_chenck_network).performClick()
        val next = shadowOf(tool).nextStartedActivity
        assertEquals(XueCheckNetworkActivity::class.java.name, next.component!!.className)

        val check = Robolectric.buildActivity(XueCheckNetworkActivity::class.java, next).setup().get()
        val list = check.findViewById<ListView>(R.id.xue_check_network_list)
        val end = System.currentTimeMillis() + 30_000
        while (statuses(list).any { it != "成功" && it != "失败" } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // network, name lookup, connection, page and icon of the backend replacement: all reached
        assertEquals(listOf("成功", "成功", "成功", "成功", "成功"), statuses(list))
    }

    /** The log tool's upload (bucket mobile-log, reached before sign-in) gets its key without a session; the zip is put. */
    @Test
    fun theLogToolUploadsBeforeSignIn() {
        BaseLibrary.acceptAuthLicence(true)
        try {
            val sources = LogCallBackManager.getAvailableLogSources()
            File(sources.first().file.first().apply { mkdirs() }, "crash.log").writeText("java.lang.IllegalStateException\n")
            LogCallBackManager.uploadLog2OSS(sources, object : ILogCallBackUploacInfoInterface {
                override fun onProgress(type: String, progress: Int, message: String, filePath: String) {}
            })
            val end = System.currentTimeMillis() + 20_000
            while (LogCallBackManager.commonAliUploadNewManager?.isFinish != true && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
                Thread.sleep(10)
            }
            assertEquals("Upload success", LogCallBackManager.commonAliUploadNewManager?.errorInfo)
        } finally {
            BaseLibrary.acceptAuthLicence(false)
        }
    }

    /**
     * A behaviour record the app keeps (LogHandlerManager's event, flushed by BehaviourLogger) is in the
     * zip the log tool's upload puts, under behaviour/; the queued uploader sends and deletes its copy.
     */
    @Test
    fun theLogToolsZipHoldsTheBehaviourLog() {
        BaseLibrary.acceptAuthLicence(true)
        // Robolectric gives each test a new storage root; the log tool took its folders under the root of its first
        // use in this JVM (a device's root stays put), so this test's storage root is that one
        val behaviourDir = LogCallBackManager.getAvailableLogSources().flatMap { it.file }.first { it.path.endsWith("/logger/behaviour") }
        ShadowEnvironment.setExternalStorageDirectory(behaviourDir.parentFile!!.parentFile!!.toPath())
        try {
            LogHandlerManager.onEvent("log_tool_test", "opened")
            YrLogger.flush(null)
            // the queued uploader (UpLoadLogManager, as the log upload the app enqueues runs it) finds its copy
            // of these records under the app's external files folder, sends it and deletes it
            val sent = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "logger/behaviour").listFiles()!!
                .filter { it.readText().contains("log_tool_test") }
            assertTrue(sent.isNotEmpty())
            UpLoadLogManager.getInstance().uploadAll()
            assertTrue(Waits.waitFor { sent.none { it.exists() } })
            val earlier = LogCallBackManager.commonAliUploadNewManager
            LogCallBackManager.uploadLog2OSS(LogCallBackManager.getAvailableLogSources(), object : ILogCallBackUploacInfoInterface {
                override fun onProgress(type: String, progress: Int, message: String, filePath: String) {}
            })
            val end = System.currentTimeMillis() + 20_000
            while (LogCallBackManager.commonAliUploadNewManager.let { it == null || it === earlier || !it.isFinish } && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
                Thread.sleep(10)
            }
            assertEquals("Upload success", LogCallBackManager.commonAliUploadNewManager?.errorInfo)
            // the zip put, opened with its password (yq + the device's id + yq, nobody being signed in)
            val zip = ZipFile(LogCallBackManager.commonAliUploadNewManager!!.uploadFilePath, "yq${DeviceInfoManager.getDeviceInfo().deviceId}yq".toCharArray())
            val behaviour = zip.fileHeaders.filter { it.fileName.contains("behaviour/") && !it.isDirectory }
            assertTrue(zip.fileHeaders.map { it.fileName }.toString(), behaviour.isNotEmpty())
            assertTrue(behaviour.any { zip.getInputStream(it).bufferedReader().readText().contains("log_tool_test") })
        } finally {
            BaseLibrary.acceptAuthLicence(false)
        }
    }

    /**
     * With certificate checking on (the tool's switch, as it starts), the shared client also checks the host name: the pen
     * bucket's TLS endpoint, whose certificate names localhost, answers as localhost and is refused as 127.0.0.1.
     */
    @Test
    fun theSharedClientChecksTheHostName() {
        val token = ApiRequests.getInstance().login("13800000001", "Abc12345", "", 0).result!!.token
        val sts = HttpManager.getOkHttpClient().newCall(Request.Builder()
            .url("${Backend.startForRun()}/v1/sts/token.vpage?bucket_config_name=17live-videos&token=$token").build()).execute()
        val port = JSONObject(sts.body!!.string()).getString("endpoint").substringAfter(':')
        HttpManager.getOkHttpClient().newCall(Request.Builder().url("https://localhost:$port/").build()).execute().close()
        assertThrows(SSLPeerUnverifiedException::class.java) {
            HttpManager.getOkHttpClient().newCall(Request.Builder().url("https://127.0.0.1:$port/").build()).execute()
        }
    }
}
