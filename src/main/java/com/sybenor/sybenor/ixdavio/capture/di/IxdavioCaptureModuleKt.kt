/*
 * Declares the Koin dependency graph for the capture feature. It binds shared singletons for the
 * repository, the network API, submit routing, polling, image upload, and panorama deskew and
 * session state. It also binds factories for the screen view models. Each get() is resolved by the
 * type of its constructor parameter. Singletons are built on first request and then shared by
 * every view model that injects them.
 */
package com.sybenor.sybenor.ixdavio.capture.di

import app.homework.net.HomeworkApi
import app.homework.net.HomeworkApiImpl
import app.drasaza.DrasaZaReporter
import com.sybenor.sybenor.ixdavio.capture.base.BaseViewModel
import com.sybenor.sybenor.ixdavio.capture.core.polling.AsyncTaskPoller
import com.sybenor.sybenor.ixdavio.capture.core.polling.IxdavioAsyncTaskPoller
import com.sybenor.sybenor.ixdavio.capture.core.upload.AliOssImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.core.upload.ImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.entry.model.HomeworkPurpose
import com.sybenor.sybenor.ixdavio.capture.homework.repo.HomeworkCaptureRepositoryImpl
import com.sybenor.sybenor.ixdavio.capture.homework.repo.HomeworkRepository
import com.sybenor.sybenor.ixdavio.capture.homework.submit.HomeworkSubmitStep
import com.sybenor.sybenor.ixdavio.capture.homework.submit.HomeworkSubmitStrategyRouter
import com.sybenor.sybenor.ixdavio.capture.homework.submit.SubmitStepFactory
import com.sybenor.sybenor.ixdavio.capture.homework.submit.WrongBookSubmitStrategy
import com.sybenor.sybenor.ixdavio.capture.homework.util.IxdavioGradingPoller
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioAsyncResultPreviewViewModel
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioCaptureDebugViewModel
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioGradingPipelineViewModel
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioHomeworkPipelineLoadingViewModel
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioMultiPagePipelineLoadingViewModel
import com.sybenor.sybenor.ixdavio.capture.panorama.deskew.IxdavioPanoramaDeskewManager
import com.sybenor.sybenor.ixdavio.capture.panorama.session.IxdavioPanoramaSessionStore
import com.sybenor.sybenor.ixdavio.capture.panorama.vm.IxdavioPanoramaDeskewViewModel
import com.sybenor.sybenor.ixdavio.capture.panorama.vm.IxdavioPanoramaPhotoEditorViewModel
import com.sybenor.sybenor.ixdavio.capture.panorama.vm.IxdavioPanoramaStitchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val ixdavioCaptureModule: Module = module {
    single<HomeworkRepository> { HomeworkCaptureRepositoryImpl() }
    // The single argument is resolved by type when the API is first requested; after that, the
    // same instance is reused.
    single<HomeworkApi> { HomeworkApiImpl(get()) }
    // Submission steps are chosen by HomeworkPurpose through this map. Only WRONG_BOOK and GRADING
    // have entries here.
    single<SubmitStepFactory> {
        HomeworkSubmitStrategyRouter(
            mapOf(
                HomeworkPurpose.WRONG_BOOK to WrongBookSubmitStrategy(),
                HomeworkPurpose.GRADING to HomeworkSubmitStep(),
            )
        )
    }
    single<AsyncTaskPoller> { IxdavioAsyncTaskPoller(get()) }
    // This poller is bound under its concrete type, apart from the AsyncTaskPoller binding, so
    // each needs its own injection type.
    single<IxdavioGradingPoller> { IxdavioGradingPoller(get()) }
    single<ImageUploadManager> { AliOssImageUploadManager() }
    // With no explicit type, this can be resolved only as IxdavioPanoramaDeskewManager.
    single { IxdavioPanoramaDeskewManager(get(), get(), get()) }
    single { IxdavioPanoramaSessionStore(get()) }
    viewModel { BaseViewModel() }
    viewModel { IxdavioAsyncResultPreviewViewModel(get(), get(), get()) }
    viewModel { IxdavioCaptureDebugViewModel(get(), get()) }
    viewModel { IxdavioGradingPipelineViewModel(get(), get(), get()) }
    viewModel { IxdavioHomeworkPipelineLoadingViewModel(get(), get()) }
    // The FlowContext must be passed by the caller as an injection parameter. The other two
    // arguments come from the graph.
    viewModel { (ctx: DrasaZaReporter.FlowContext) -> IxdavioMultiPagePipelineLoadingViewModel(get(), get(), ctx) }
    viewModel { IxdavioPanoramaPhotoEditorViewModel() }
    viewModel { IxdavioPanoramaStitchViewModel(get(), get()) }
    viewModel { IxdavioPanoramaDeskewViewModel(get()) }
}
