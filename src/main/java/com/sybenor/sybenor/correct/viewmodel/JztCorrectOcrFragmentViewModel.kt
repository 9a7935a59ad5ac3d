package com.sybenor.sybenor.correct.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import com.sybelio.logger.YrLogger
import com.sybelio.utils.SharedPreferencesManager
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.helper.RouterHelper
import com.sybenor.sybenor.correct.model.JztCorrectImageData
import com.sybenor.sybenor.correct.model.JztCorrectOcrTypeDatas
import com.sybenor.sybenor.correct.utils.EventLogger
import com.sybenor.sybenor.correct.utils.ImageCompressor2
import com.sybenor.sybenor.correct.utils.ImageEnhancer
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import java.io.File
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 拍照页（批改、答疑、翻译、错题的取景与拍照）
 *
 * The camera screen of the photo correction flow. The server's type list
 * (/app/ai/center/takePhotosTypeOld.vpage) gives the tabs: each JztCorrectOcrTypeData is a parent
 * tab, named by a parent type (JztCorrectActivityViewModel.shootQuestionSource,
 * shootHomeworkSource, shootTranslateSource, shootWrongQuestionSource) and titled by its desc;
 * its content lists the page types it offers (aiPqaFullPageSource and answerKey under the
 * question tab, aiPhotoCorrectSource, translateKey, aiWrongQuestionSource), each labelled by its
 * desc. pageParentType and pageType hold the selected tab and page type; the page type travels
 * with the photo (JztCorrectImageData.pageType) and decides what the preview screen does with it.
 *
 * The view model never holds the camera: the fragment binds CameraX and hands over its
 * ImageCapture (imageCapture), and turns the torch on and off as flashLightIsOpen says.
 *
 * LiveData is written with setValue, so everything here runs on the main thread.
 */
class JztCorrectOcrFragmentViewModel : ViewModel(), LifecycleObserver {

    companion object {
        private const val PREFS = "shared_preferences_set"

        /** Whether the user turned the automatic brightening of photos off; kept across visits. */
        private const val CLOSE_AUTO_LIGHT_KEY = "jzt_correct_close_auto_light"

        /** Target size of a photo handed to the preview (short side, long side). */
        private const val SHORT_SIDE_MAX = 1536
        private const val LONG_SIDE_MAX = 2048
    }

    // 选中的一级分类（拍题答疑、作业批改、拍照翻译、拍照错题）
    val pageParentType by lazy(PageParentTypeFactory)

    // 选中的二级分类，即照片的批改类型
    val pageType by lazy(PageTypeFactory)

    // 一级分类数据，标题取 desc
    val parentAnswerData by lazy(ParentAnswerDataFactory)
    val parentCorrectData by lazy(ParentCorrectDataFactory)
    val parentTranslateData by lazy(ParentTranslateDataFactory)
    val parentErrorData by lazy(ParentErrorDataFactory)

    // 二级分类数据：拍题答疑下的整页与单题，以及其余一级分类各自唯一的二级分类
    val answerTotalData by lazy(AnswerTotalDataFactory)
    val answerSingleData by lazy(AnswerSingleDataFactory)
    val correctCorrectData by lazy(CorrectCorrectDataFactory)
    val translateTranslateData by lazy(TranslateTranslateDataFactory)
    val errorData by lazy(ErrorDataFactory)

    // 一级分类栏是否显示（只有一个一级分类时不显示）
    val showTabIndicator by lazy(ShowTabIndicatorFactory)

    // 闪光灯
    val flashLightIsOpen by lazy(FlashLightIsOpenFactory)

    /**
     * 是否关闭了智能补光。While false, every photo goes through ImageEnhancer before the preview.
     * Java callers (the layout binding) read it as getIsCloseAutoLight().
     */
    @get:JvmName("getIsCloseAutoLight")
    val closeAutoLight by lazy(IsCloseAutoLightFactory)

    // 历史记录、错题本入口地址（来自启动页面的参数）
    val historyUrl by lazy(HistoryUrlFactory)
    val errorBookUrl by lazy(ErrorBookUrlFactory)

    // 当前相机的描述（镜头、分辨率），供日志使用
    val cameraInfoData by lazy(CameraInfoDataFactory)

    /** Runs the capture callbacks off the main thread; shut down with this view model. */
    val cameraExecutor: ExecutorService by lazy(CameraExecutorFactory)

    /** Set by the fragment once the camera is bound; null while there is no camera. */
    var imageCapture: ImageCapture? = null

    /** A photo is being taken or processed: further shutter taps are ignored. */
    var takingPhoto = false

    /** The album picker is open or its result is being processed. */
    var albumClicking = false

    private var typesLoaded = false

    /** Reads the stored auto-light choice and the entry's page type and loads the tabs once. */
    fun init(context: Context, entryPageType: String?, historyUrl: String?, errorBookUrl: String?) {
        this.historyUrl.value = historyUrl
        this.errorBookUrl.value = errorBookUrl
        updateCloseAutoLight(
            SharedPreferencesManager.getBoolean(PREFS, CLOSE_AUTO_LIGHT_KEY, false)
        )
        if (typesLoaded) return
        typesLoaded = true
        // Until the list arrives, the entry's page type stands alone so the shutter already works.
        if (!entryPageType.isNullOrEmpty()) pageType.value = entryPageType
        launchInViewModel({
            val response = withContext(Dispatchers.IO) { loadOcrTypesResponse() }
            val types = response.result
            if (types.isNullOrEmpty()) {
                YQZYToast.getCustomToast(
                    response.error?.mErrorMessage?.ifEmpty { null } ?: "加载拍照类型失败，请重试～"
                ).show()
                return@launchInViewModel
            }
            applyTypes(types, entryPageType)
        })
    }

    /**
     * Fills the tab data from the type list and selects the entry's type: the entry may name a
     * parent type (its first page type is taken) or a page type (its parent tab is taken). An
     * unknown entry selects the first tab.
     */
    internal fun applyTypes(types: List<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData?>, entryType: String?) {
        val byName = types.filterNotNull().associateBy { it.name }
        parentAnswerData.value = byName[JztCorrectActivityViewModel.shootQuestionSource]
        parentCorrectData.value = byName[JztCorrectActivityViewModel.shootHomeworkSource]
        parentTranslateData.value = byName[JztCorrectActivityViewModel.shootTranslateSource]
        parentErrorData.value = byName[JztCorrectActivityViewModel.shootWrongQuestionSource]

        answerTotalData.value = contentOf(parentAnswerData.value, JztCorrectActivityViewModel.aiPqaFullPageSource)
        answerSingleData.value = contentOf(parentAnswerData.value, JztCorrectActivityViewModel.answerKey)
        correctCorrectData.value = contentOf(parentCorrectData.value, JztCorrectActivityViewModel.aiPhotoCorrectSource)
        translateTranslateData.value = contentOf(parentTranslateData.value, JztCorrectActivityViewModel.translateKey)
        errorData.value = contentOf(parentErrorData.value, JztCorrectActivityViewModel.aiWrongQuestionSource)

        showTabIndicator.value = byName.size > 1

        val parent = byName[entryType]
            ?: types.filterNotNull().firstOrNull { t -> t.content?.any { it?.name == entryType } == true }
            ?: types.filterNotNull().firstOrNull()
            ?: return
        val page = if (parent.content?.any { it?.name == entryType } == true) entryType
        else parent.content?.firstOrNull { it?.name != null }?.name
        select(parent.name, page)
    }

    private fun contentOf(
        parent: JztCorrectOcrTypeDatas.JztCorrectOcrTypeData?,
        name: String
    ): JztCorrectOcrTypeDatas.JztCorrectOcrTypeData.Content? =
        parent?.content?.firstOrNull { it?.name == name }

    private fun select(parentType: String?, type: String?) {
        pageParentType.value = parentType
        if (type != null) pageType.value = type
    }

    private fun logClick(buttonName: String) {
        EventLogger.logEvent(
            "m_yHSr4rvBff",
            "Parent_AIPhotoPage_ButtonClick",
            hashMapOf("buttonName" to buttonName, "type" to pageType.value)
        )
    }

    // ---- 一级分类 ----

    /** 拍题答疑: back to the question tab, on its full-page type when it has one. */
    fun onTabReset(v: View) {
        val full = answerTotalData.value?.name
        val single = answerSingleData.value?.name
        select(JztCorrectActivityViewModel.shootQuestionSource, full ?: single)
        logClick("answer")
    }

    fun onCorrectTabClick(v: View) {
        select(JztCorrectActivityViewModel.shootHomeworkSource, correctCorrectData.value?.name)
        logClick("correct")
    }

    fun onTranslateTabClick(v: View) {
        select(JztCorrectActivityViewModel.shootTranslateSource, translateTranslateData.value?.name)
        logClick("translate")
    }

    fun onErrorBookTabClick(v: View) {
        select(JztCorrectActivityViewModel.shootWrongQuestionSource, errorData.value?.name)
        logClick("wrongQuestion")
    }

    // ---- 拍题答疑的二级分类 ----

    fun onFullPageTabClick(v: View) {
        answerTotalData.value?.name?.let { select(JztCorrectActivityViewModel.shootQuestionSource, it) }
        logClick("fullPage")
    }

    fun onSingleQuestionTabClick(v: View) {
        answerSingleData.value?.name?.let { select(JztCorrectActivityViewModel.shootQuestionSource, it) }
        logClick("singleQuestion")
    }

    // ---- 工具栏 ----

    fun onCloseClick(v: View) {
        logClick("close")
        ActivityUtils2.findActivity(v)?.finish()
    }

    fun onFlashClick(v: View) {
        flashLightIsOpen.value = flashLightIsOpen.value != true
        logClick("flash")
    }

    /** Turns the automatic brightening of photos on or off and remembers the choice. */
    fun onAutoLightClick(v: View) {
        val close = closeAutoLight.value != true
        updateCloseAutoLight(close)
        SharedPreferencesManager.putBoolean(PREFS, CLOSE_AUTO_LIGHT_KEY, close)
        YQZYToast.getCustomToast(if (close) "智能补光已关闭" else "智能补光已开启").show()
        logClick(if (close) "autoLightOff" else "autoLightOn")
    }

    /**
     * Opens the records page: the wrong-question book on the wrong-question type, the correction
     * history otherwise. Nothing opens without an address.
     */
    fun onHistoryClick(v: View) {
        val errorBook = pageType.value == JztCorrectActivityViewModel.aiWrongQuestionSource
        val url = if (errorBook) errorBookUrl.value else historyUrl.value
        if (url.isNullOrEmpty()) return
        CommonWebViewActivity.openUrl(v.context, url)
        logClick(if (errorBook) "errorBook" else "history")
    }

    fun onAlbumClick(v: View) {
        if (albumClicking || takingPhoto) return
        val activity = ActivityUtils2.findActivity(v) as? FragmentActivity ?: return
        albumClicking = true
        AlbumClickAction(activity, this, v).invoke()
    }

    /**
     * Takes a photo into the cache directory; on success it goes the same way as an album photo
     * (processImage). Without a bound camera the tap does nothing.
     */
    fun onTakePhotoClick(v: View) {
        if (takingPhoto || albumClicking) return
        val capture = imageCapture
        if (capture == null) {
            YQZYToast.getCustomToast("相机未就绪，请稍后再试～").show()
            return
        }
        takingPhoto = true
        val dir = File(v.context.cacheDir, "jzt_correct").apply { mkdirs() }
        val file = File(dir, "take_${System.currentTimeMillis()}.jpg")
        val options = ImageCapture.OutputFileOptions.Builder(file).build()
        logClick("takePhoto")
        capture.takePicture(options, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                val uri = output.savedUri ?: Uri.fromFile(file)
                viewModelScope.launch { ImageSavedAction(uri, this@JztCorrectOcrFragmentViewModel, v).invoke() }
            }

            override fun onError(exception: ImageCaptureException) {
                YrLogger.e(JztCorrectActivityViewModel.logTag, "take photo failed: ${exception.message}")
                ContextCompat.getMainExecutor(v.context).execute {
                    takingPhoto = false
                    EventLogger.logEvent("m_yHSr4rvBff", "o_VRgAqhtxHm", hashMapOf("status" to false))
                    YQZYToast.getCustomToast("拍照失败，请重试～").show()
                }
            }
        })
    }

    /**
     * Loads the photo at imageData.imageUri (scaled, turned upright), brightens it unless auto
     * light is off, stamps the selected types on it and opens the preview. An album photo waits
     * a moment first, so the picker has closed before the preview opens.
     */
    suspend fun processImage(view: View, imageData: JztCorrectImageData) {
        imageData.parentPageType = pageParentType.value ?: ""
        imageData.pageType = pageType.value ?: ""
        if (imageData.from == JztCorrectImageData.FROM_ALBUM) waitBeforeAlbumResult()
        val path = imageData.imageUri?.let { it.path ?: it.toString() }
        val enhance = closeAutoLight.value != true
        imageData.originImageBitmap = withContext(Dispatchers.IO) {
            val bitmap = ImageCompressor2.compressBitmap(SHORT_SIDE_MAX, LONG_SIDE_MAX, path)
            if (enhance && bitmap != null) {
                ImageEnhancer.enhance(bitmap)?.also { if (it !== bitmap) bitmap.recycle() } ?: bitmap
            } else bitmap
        }
        ProcessImageAction(imageData, this, view).invoke(viewModelScope)
    }

    /** Opens the preview with the photo (the bitmap travels in the same in-process bundle). */
    fun navigateToPreview(view: View, imageData: JztCorrectImageData) {
        RouterHelper.navigate(
            view.findNavController(),
            R.id.action_JztCorrectOcrFragment_to_JztCorrectPreviewFragment,
            Bundle().apply { putParcelable("imageData", imageData) }
        )
    }

    override fun onCleared() {
        super.onCleared()
        imageCapture = null
        cameraExecutor.shutdown()
    }
}
