package com.sybenor.sybenor.correct

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.course.MainCourseRepository
import com.sybelio.network.YrCookieManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.correct.utils.ImageEnhancer
import com.sybenor.sybenor.correct.view.JztCorrectActivity
import com.sybenor.sybenor.correct.view.JztCorrectAddErrorFragment
import com.sybenor.sybenor.correct.view.JztCorrectOcrFragment
import com.sybenor.sybenor.correct.view.JztCorrectPreviewFragment
import com.sybenor.sybenor.correct.view.JztCorrectResultFragment
import com.sybenor.sybenor.correct.viewmodel.ImageSavedAction
import com.sybenor.sybenor.correct.viewmodel.JztCorrectAddErrorFragmentViewModel
import com.sybenor.sybenor.correct.viewmodel.JztCorrectOcrFragmentViewModel
import com.sybenor.sybenor.correct.viewmodel.JztCorrectPreviewFragmentViewModel
import com.sybenor.sybenor.correct.viewmodel.JztCorrectResultFragmentViewModel
import com.sybenor.sybenor.correct.widget.JztCorrectCropView
import com.sybenor.sybenor.ixdavio.Pages
import com.sybenor.sybenor.ixdavio.SignedInStudent
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.webkit.JsCallNativeBridge
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.webkit.view.CommonWebViewFragment
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Photo correction (the home tab's 拍题答疑, route takephoto): the camera screen opens (the user has allowed the
 * camera); from the shutter on, the photo is uploaded and recognised through ocr.vpage, which finds its questions;
 * the preview's submits; the pages' bridge calls and events and the link's pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, as the start command's: the camera's preview fits it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoCorrectionTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    private lateinit var nav: NavHostFragment

    /**
     * Opens the camera on pageType (the user has allowed it) with the pages of the home's 拍题答疑 link (home.vpage),
     * as the home's item does.
     */
    private fun camera(pageType: String, resultUrl: String? = null): androidx.fragment.app.Fragment {
        SignedInStudent.signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val link = Uri.parse(MainCourseRepository.getHomeCourseTabs().result!!.aiFunctionData!!.items!!
                .first { it.type == "SHOOT_QUESTION" }.jumpScheme)
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        JztCorrectActivity.launchTakePhoto(home, pageType, resultUrl, link.getQueryParameter("resultHalfUrl"),
                link.getQueryParameter("historyUrl"), link.getQueryParameter("errorBookUrl"), link.getQueryParameter("selectedSubjectUrl"))
        val screen: FragmentActivity = Robolectric.buildActivity(JztCorrectActivity::class.java,
                shadowOf(app).nextStartedActivity).setup().get()
        nav = screen.supportFragmentManager.findFragmentById(R.id.navContainer) as NavHostFragment
        Pages.await({ nav.childFragmentManager.primaryNavigationFragment is JztCorrectOcrFragment }, 20)
        val camera = nav.childFragmentManager.primaryNavigationFragment!!
        // the camera is bound before the test goes on: CameraX starts it in the background, and its listener would
        // otherwise run in a later test
        Pages.await({ ViewModelProvider(camera)[JztCorrectOcrFragmentViewModel::class.java].imageCapture != null }, 20)
        return camera
    }

    /** Opens the camera on pageType, takes the page and waits for the preview. */
    private fun photographed(pageType: String, resultUrl: String? = null): JztCorrectPreviewFragmentViewModel {
        val camera = camera(pageType, resultUrl)

        // the shutter: CameraX hands the saved photo on, as ImageCapture's callback does
        val photo = Uri.fromFile(File(Pages.page("question.jpg", 4, 2, false)))
        val cameraModel = ViewModelProvider(camera)[JztCorrectOcrFragmentViewModel::class.java]
        cameraModel.viewModelScope.launch { ImageSavedAction(photo, cameraModel, camera.requireView()).invoke() }
        Pages.await({ nav.childFragmentManager.primaryNavigationFragment is JztCorrectPreviewFragment }, 30)
        return ViewModelProvider(nav.childFragmentManager.primaryNavigationFragment!!)[JztCorrectPreviewFragmentViewModel::class.java]
    }

    private fun submit() = nav.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.submitView).performClick()

    /** The web view of a correction screen's page. */
    private fun webView(web: CommonWebViewFragment) = web.webRootView().findViewById<ViewGroup>(R.id.container).getChildAt(0) as WebView

    /** A page of the backend as the signed-in app's WebView gets it. */
    private fun fetched(url: String): String {
        val c = URL(url).openConnection() as HttpURLConnection
        c.setRequestProperty("Cookie", YrCookieManager.getCookiesByUrl(url))
        assertEquals(200, c.responseCode)
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    /** The object the page calls (window.external). */
    private fun page(web: CommonWebViewFragment) = shadowOf(webView(web)).getJavascriptInterface("external") as JsCallNativeBridge

    @Test
    fun aPhotographedPageIsRecognised() {
        val preview = photographed("SHOOT_QUESTION")
        Pages.await({ preview.cropMoreModeTopicDatas.value?.isNotEmpty() == true }, 60)
        assertEquals(4, preview.cropMoreModeTopicDatas.value!!.size)
    }

    /**
     * 整页's submit confirms the questions (ocrConfirm.vpage) and the result screen shows them. The
     * result screen's page highlights the question it names and is answered the questions.
     */
    @Test
    fun aWholePageSubmitShowsTheResult() {
        val preview = photographed("AI_PQA_FULL_PAGE")
        Pages.await({ preview.cropMoreModeTopicDatas.value?.isNotEmpty() == true }, 60)
        submit()
        Pages.await({ nav.childFragmentManager.primaryNavigationFragment is JztCorrectResultFragment }, 30)
        val screen = nav.childFragmentManager.primaryNavigationFragment as JztCorrectResultFragment
        val result = ViewModelProvider(screen)[JztCorrectResultFragmentViewModel::class.java]
        Pages.await({ result.cropMoreModeTopicDatas.value?.size == 4 && screen.webFragment?.view != null }, 30)
        val page = page(screen.webFragment!!)
        page.aiTakePhotoChangeQuestion("{\"queIndex\":2}")
        Pages.await({ result.curTopicData.value?.queIndex == 2 }, 10)
        val questions = org.json.JSONArray(page.getAITakePhotoQueDetailsData())
        assertEquals(4, questions.length())
        assertEquals(2, questions.getJSONObject(1).getInt("queIndex"))
        // the history lists the confirmed record, not the recognition's draft (no type) beside it
        val history = fetched(Backend.startForRun() + "/app/ai/center/history.html")
        assertTrue(history, history.contains("<p>AI_PQA_FULL_PAGE · 4 题") && !history.contains("<p> · "))
    }

    /**
     * 拍照错题's submit opens the add-to-book screen; a question chosen there joins the book. The
     * screen's page is the link's subject page, gets the choice as an event, and its call joins the question.
     */
    @Test
    fun aWrongQuestionJoinsTheBook() {
        val preview = photographed("AI_WRONG_QUESTION")
        Pages.await({ preview.cropMoreModeTopicDatas.value?.isNotEmpty() == true }, 60)
        submit()
        Pages.await({ nav.childFragmentManager.primaryNavigationFragment is JztCorrectAddErrorFragment }, 30)
        val add = nav.childFragmentManager.primaryNavigationFragment as JztCorrectAddErrorFragment
        val model = ViewModelProvider(add)[JztCorrectAddErrorFragmentViewModel::class.java]
        val crop = add.requireView().findViewById<JztCorrectCropView>(R.id.previewCropView)
        Pages.await({ model.startCropMode.value == "more" }, 30)
        assertTrue(shadowOf(webView(add.webFragment!!)).lastLoadedUrl.orEmpty().contains("/app/ai/center/subject.html"))
        model.onTopicSelected(crop, model.cropMoreModeTopicDatas.value!![0], false)
        Pages.await({ shadowOf(webView(add.webFragment!!)).lastEvaluatedJavascript.orEmpty().contains("aiTakePhotoSelectWrongQuestion") }, 10)
        val event = shadowOf(webView(add.webFragment!!)).lastEvaluatedJavascript
        assertTrue(event, event.contains("(new CustomEvent(\"_17m.aiTakePhotoSelectWrongQuestion\",{\"detail\":[{"))
        // the subject page's answer
        page(add.webFragment!!).addAITakePhotoWrongQuestion("{\"subject\":\"MATH\",\"grade\":\"3\"}")
        Pages.await({ model.curTopicData.value?.wrongQueBook == true }, 30)
    }

    /** The camera's history entry (the link's historyUrl) opens the child's correction records. */
    @Test
    fun theCameraHistoryOpensItsPage() {
        val history = camera("SHOOT_QUESTION").requireView().findViewById<View>(R.id.historyLayout)
        Pages.await({ history.visibility == View.VISIBLE }, 10)
        // a second on the camera, as a user takes (the entry's binding drops a tap within 230 ms of the clock's start)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        history.performClick()
        var opened: android.content.Intent? = null
        Pages.await({ opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; opened != null }, 20)
        assertEquals(CommonWebViewActivity::class.java.name, opened!!.component!!.className)
        assertTrue(fetched(opened!!.getStringExtra("load_url")!!).contains("拍题记录（"))
    }

    /** 单题's submit uploads the framed question and opens the answer page (resultUrl) with it. */
    @Test
    fun aSingleQuestionOpensTheAnswerPage() {
        photographed("answer", Backend.startForRun() + "/app/ai/center/answer.html")
        Pages.await({ nav.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<JztCorrectCropView>(R.id.previewCropView)
                .getCroppedTopics()?.isNotEmpty() == true }, 30)
        submit()
        var page: android.content.Intent? = null
        Pages.await({ page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; page != null }, 30)
        val url = page!!.getStringExtra("load_url")!!
        assertTrue(url, url.contains("/app/ai/center/answer.html?img_url=") && url.contains("type=answer"))
        assertTrue(java.net.URL(url).readText().contains("拍题答疑"))
    }

    /** Enhancing a photo sharpens the edges inside it: beside an edge, the dark side turns darker. */
    @Test
    fun enhancingAPhotoSharpensItsEdges() {
        val photo = Bitmap.createBitmap(IntArray(40 * 40) { if (it % 40 < 20) Color.rgb(100, 100, 100) else Color.rgb(160, 160, 160) },
                40, 40, Bitmap.Config.ARGB_8888)
        val enhanced = ImageEnhancer.enhance(photo)!!
        assertTrue(Color.red(enhanced.getPixel(19, 20)) < Color.red(enhanced.getPixel(10, 20)))
    }
}
