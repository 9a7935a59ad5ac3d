package com.sybenor.sybenor.correct

import android.Manifest
import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import com.sybenor.sybenor.R
import com.sybenor.sybenor.correct.view.JztCorrectActivity
import com.sybenor.sybenor.correct.view.JztCorrectOcrFragment
import com.sybenor.sybenor.correct.view.JztCorrectPreviewFragment
import com.sybenor.sybenor.correct.viewmodel.ImageSavedAction
import com.sybenor.sybenor.correct.viewmodel.JztCorrectOcrFragmentViewModel
import com.sybenor.sybenor.correct.viewmodel.JztCorrectPreviewFragmentViewModel
import com.sybenor.sybenor.ixdavio.Pages
import com.sybenor.sybenor.ixdavio.SignedInStudent
import com.sybenor.sybenor.start.Backend
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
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
 * camera); from the shutter on, the photo is uploaded and recognised through ocr.vpage, which finds its questions.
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

    @Test
    fun aPhotographedPageIsRecognised() {
        SignedInStudent.signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        JztCorrectActivity.launchTakePhoto(home, "SHOOT_QUESTION", null, "", "", "", "")
        val screen: FragmentActivity = Robolectric.buildActivity(JztCorrectActivity::class.java,
                shadowOf(app).nextStartedActivity).setup().get()
        val nav = screen.supportFragmentManager.findFragmentById(R.id.navContainer) as NavHostFragment
        Pages.await({ nav.childFragmentManager.primaryNavigationFragment is JztCorrectOcrFragment }, 20)
        val camera = nav.childFragmentManager.primaryNavigationFragment!!

        // the shutter: CameraX hands the saved photo on, as ImageCapture's callback does
        val photo = Uri.fromFile(File(Pages.page("question.jpg", 4, 2, false)))
        val cameraModel = ViewModelProvider(camera)[JztCorrectOcrFragmentViewModel::class.java]
        cameraModel.viewModelScope.launch { ImageSavedAction(photo, cameraModel, camera.requireView()).invoke() }
        Pages.await({ nav.childFragmentManager.primaryNavigationFragment is JztCorrectPreviewFragment }, 30)
        val preview = ViewModelProvider(nav.childFragmentManager.primaryNavigationFragment!!)[JztCorrectPreviewFragmentViewModel::class.java]
        Pages.await({ preview.cropMoreModeTopicDatas.value?.isNotEmpty() == true }, 60)
        assertEquals(4, preview.cropMoreModeTopicDatas.value!!.size)
    }
}
