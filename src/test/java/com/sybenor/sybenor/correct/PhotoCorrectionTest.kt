package com.sybenor.sybenor.correct

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import com.sybenor.sybenor.R
import com.sybenor.sybenor.correct.utils.JztCorrectBridge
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

/**
 * Photo correction (the home tab's 拍题答疑, route takephoto): the camera screen opens (the user has allowed the
 * camera); from the shutter on, the photo is uploaded and recognised through ocr.vpage, which finds its questions;
 * the preview's submits (issue 32).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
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

    /** Opens the camera on pageType (the user has allowed it), takes the page and waits for the preview. */
    private fun photographed(pageType: String, resultUrl: String? = null): JztCorrectPreviewFragmentViewModel {
        SignedInStudent.signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        JztCorrectActivity.launchTakePhoto(home, pageType, resultUrl, "", "", "", "")
        val screen: FragmentActivity = Robolectric.buildActivity(JztCorrectActivity::class.java,
                shadowOf(app).nextStartedActivity).setup().get()
        nav = screen.supportFragmentManager.findFragmentById(R.id.navContainer) as NavHostFragment
        Pages.await({ nav.childFragmentManager.primaryNavigationFragment is JztCorrectOcrFragment }, 20)
        val camera = nav.childFragmentManager.primaryNavigationFragment!!

        // the shutter: CameraX hands the saved photo on, as ImageCapture's callback does
        val photo = Uri.fromFile(File(Pages.page("question.jpg", 4, 2, false)))
        val cameraModel = ViewModelProvider(camera)[JztCorrectOcrFragmentViewModel::class.java]
        cameraModel.viewModelScope.launch { ImageSavedAction(photo, cameraModel, camera.requireView()).invoke() }
        Pages.await({ nav.childFragmentManager.primaryNavigationFragment is JztCorrectPreviewFragment }, 30)
        return ViewModelProvider(nav.childFragmentManager.primaryNavigationFragment!!)[JztCorrectPreviewFragmentViewModel::class.java]
    }

    private fun submit() = nav.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.submitView).performClick()

    @Test
    fun aPhotographedPageIsRecognised() {
        val preview = photographed("SHOOT_QUESTION")
        Pages.await({ preview.cropMoreModeTopicDatas.value?.isNotEmpty() == true }, 60)
        assertEquals(4, preview.cropMoreModeTopicDatas.value!!.size)
    }

    /** Issue 32: 整页's submit confirms the questions (ocrConfirm.vpage) and the result screen shows them. */
    @Test
    fun aWholePageSubmitShowsTheResult() {
        val preview = photographed("AI_PQA_FULL_PAGE")
        Pages.await({ preview.cropMoreModeTopicDatas.value?.isNotEmpty() == true }, 60)
        submit()
        Pages.await({ nav.childFragmentManager.primaryNavigationFragment is JztCorrectResultFragment }, 30)
        val result = ViewModelProvider(nav.childFragmentManager.primaryNavigationFragment!!)[JztCorrectResultFragmentViewModel::class.java]
        Pages.await({ result.cropMoreModeTopicDatas.value?.size == 4 }, 30)
    }

    /** Issue 32: 拍照错题's submit opens the add-to-book screen; a question chosen there joins the book. */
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
        model.onTopicSelected(crop, model.cropMoreModeTopicDatas.value!![0], false)
        // the subject page's answer (its bridge call)
        JztCorrectBridge(add).updateSubjectGrade("{\"subject\":\"MATH\",\"grade\":\"3\"}")
        Pages.await({ model.curTopicData.value?.wrongQueBook == true }, 30)
    }

    /** Issue 32: 单题's submit uploads the framed question and opens the answer page (resultUrl) with it. */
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
}
