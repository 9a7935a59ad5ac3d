/*
 * Shows the back camera through CameraX and connects the shutter and torch to this screen's view
 * model. onCreateView starts the view model with the activity intent's extras and inflates the
 * data-bound layout. onViewCreated starts watching the torch flag, then asks for the camera
 * provider without blocking. Once the provider is ready, bindCamera attaches a 4:3 preview and a
 * full-quality capture and hands the capture to the view model, which takes the photos.
 * onDestroyView drops both references so neither outlives the view.
 */
package com.sybenor.sybenor.correct.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sybelio.logger.YrLogger
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.correct.viewmodel.JztCorrectActivityViewModel
import com.sybenor.sybenor.correct.viewmodel.JztCorrectOcrFragmentViewModel
import com.sybenor.sybenor.databinding.JztCorrectOcrFragmentBinding

/**
 * 拍照页: the first screen of JztCorrectActivity's photo route. It shows the back camera, the
 * type tabs and the shutter, album, flash and auto-light buttons (all handled by the view model
 * through the layout binding) and hands a taken or picked photo to the preview screen.
 *
 * The activity's intent carries the entry's page type and the history and wrong-question book
 * addresses (JztCorrectActivity.launchTakePhoto).
 */
class JztCorrectOcrFragment : Fragment() {

    private lateinit var mBinding: JztCorrectOcrFragmentBinding

    private val viewModel: JztCorrectOcrFragmentViewModel by viewModels()

    private var camera: Camera? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        lifecycle.addObserver(viewModel)
        val intent = requireActivity().intent
        // Runs on every view creation; the view model loads the type list only the first time, but
        // refreshes the addresses and the auto-light choice each time.
        viewModel.init(
            requireContext(),
            intent?.getStringExtra("pageType"),
            intent?.getStringExtra("historyUrl"),
            intent?.getStringExtra("errorBookUrl")
        )
        mBinding = DataBindingUtil.inflate(inflater, R.layout.jzt_correct_ocr_fragment, container, false)
        mBinding.setViewModel(viewModel)
        // Tied to the view's lifecycle, so the binding stops updating once the view is destroyed
        // while the fragment stays on the back stack.
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Does nothing until a camera is bound, and skips cameras without a flash unit; bindCamera
        // applies the flag itself once binding finishes.
        viewModel.flashLightIsOpen.observe(viewLifecycleOwner) { open ->
            camera?.let { if (it.cameraInfo.hasFlashUnit()) it.cameraControl.enableTorch(open == true) }
        }
        startCamera()
    }

    private fun startCamera() {
        val context = requireContext()
        val providerFuture = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor, so bindCamera's LiveData writes happen on the
        // main thread.
        providerFuture.addListener({
            // The view may be gone by the time the provider is ready.
            if (view == null) return@addListener
            try {
                bindCamera(providerFuture.get())
            } catch (e: Exception) {
                YrLogger.e(JztCorrectActivityViewModel.logTag, "camera start failed: ${e.message}")
                YQZYToast.getCustomToast("相机启动失败，请重试～").show()
            }
        }, ContextCompat.getMainExecutor(context))
    }

    private fun bindCamera(provider: ProcessCameraProvider) {
        val preview = Preview.Builder()
            .setTargetAspectRatio(AspectRatio.RATIO_4_3)
            .build()
            .also { it.setSurfaceProvider(mBinding.cameraView.surfaceProvider) }
        val capture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            .setTargetAspectRatio(AspectRatio.RATIO_4_3)
            .build()
        // The provider is process-wide, so use cases from an earlier binding are dropped before
        // this view binds its own.
        provider.unbindAll()
        // Bound to the view lifecycle, so the camera closes when the view is destroyed.
        val bound = provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
        camera = bound
        viewModel.imageCapture = capture
        viewModel.cameraInfoData.value = "back camera, flash unit ${bound.cameraInfo.hasFlashUnit()}"
        // The torch flag may have been set before the camera existed, so its current value is
        // applied here.
        if (viewModel.flashLightIsOpen.value == true && bound.cameraInfo.hasFlashUnit()) {
            bound.cameraControl.enableTorch(true)
        }
    }

    override fun onDestroyView() {
        // With no capture set, onTakePhotoClick shows its not-ready toast and takes no photo.
        viewModel.imageCapture = null
        camera = null
        mBinding.unbind()
        super.onDestroyView()
    }
}
