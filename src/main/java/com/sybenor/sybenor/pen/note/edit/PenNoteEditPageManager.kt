/*
 * Keeps one shared, process-wide cache of the pen-note pages around a focused page, plus the study
 * folders used as page tags, and turns the pages into page view configs keyed by page id.
 * ensurePage loads the folders and then the window of pages around a position, both on the IO
 * dispatcher, and reports failures through errorMessageFlow instead of throwing. loadLeftPage and
 * loadRightPage widen that window, using firstPosition and lastPosition as cursors, and add the
 * new pages before or after the existing list and config map. The tag methods edit hotFolderIds on
 * the cached items directly, so they only reach pages that are currently loaded.
 */
package com.sybenor.sybenor.pen.note.edit

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sybelio.yqpen.jinshu.data.PageViewConfig
import com.sybenor.sybenor.pen.note.PenNoteManagerRepo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PenNoteEditPageManager {

    private val repo = PenNoteManagerRepo

    /**
     * A SupervisorJob keeps one failed load from cancelling the others. The scope is a var because
     * reset cancels it, and a cancelled scope cannot launch again.
     */
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Ordered left to right. Writers assign a new list instead of editing this one.
     */
    private var imgPositionList: List<PenNoteManagerRepo.ImgPositionItem> = mutableListOf<PenNoteManagerRepo.ImgPositionItem>()

    /**
     * Null means the folders are not loaded or were cleared. ensurePage treats a failed folder
     * load as fatal only while this is still null.
     */
    var studyFolders: List<PenNoteManagerRepo.StudyImgFolder>? = null
        private set

    /**
     * A null value means there is no error to show.
     */
    private val errorMessageState = MutableStateFlow<String?>(null)

    private var folderError: String? = null

    val errorMessageFlow: Flow<String?> get() = errorMessageState

    /**
     * Insertion order follows page order, so a left load must rebuild the map to put new pages at
     * the front.
     */
    private var pageViewConfigs: LinkedHashMap<String, PageViewConfig> = linkedMapOf()

    /**
     * The cursors hold toString() of the response values, so a missing position becomes the text
     * "null".
     */
    var firstPosition = ""
    var lastPosition = ""

    /**
     * Makes a blocking repo call, so callers run it on the IO dispatcher. The result is built as
     * the before pages, then the focus page, then the after pages.
     */
    private fun fetchPositionAround(positionId: String) {
        val positionAroundResp = repo.fetchPositionAround(positionId)
        val data = positionAroundResp.result?.data
        // focus page with the pages before and after it
        val imgList = data?.beforeList?.plus(data.focus)?.plus(data.afterList)
        // A missing response and an empty list both land here. Throwing lets the runCatching in
        // ensurePage turn this into a failure that carries the same message.
        if (imgList.isNullOrEmpty()) {
            errorMessageState.value = positionAroundResp.error?.mErrorMessage ?: "页面数据为空"
            throw Exception(errorMessageState.value)
        }
        // Shares the lock with the left and right loaders, so the item list and the configs are
        // replaced together.
        synchronized(this@PenNoteEditPageManager) {
            this.imgPositionList = imgList
            updatePageViewConfigs(imgList)
        }

        firstPosition = positionAroundResp.result?.firstPosition.toString()
        lastPosition = positionAroundResp.result?.lastPosition.toString()
        errorMessageState.value = null
    }

    /**
     * Cancels any pending left, right or tag-reload coroutines. It leaves the loaded pages,
     * configs and cursors as they are.
     */
    fun reset() {
        scope.coroutineContext[Job]?.cancel()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        studyFolders = null
        folderError = null
    }

    suspend fun ensurePage(pagePositionId: String){
        try {
            // Folders load first; if no folder list comes back, the page is not fetched and the
            // folder message is kept.
            val foldersResult = withContext(Dispatchers.IO) {
                fetchStudyFolders()
            }
            // An empty folder list still fails with "加载失败", but studyFolders is then a non-null
            // empty list, so the page load goes on.
            if (foldersResult.isFailure && studyFolders == null) {
                errorMessageState.value = foldersResult.exceptionOrNull()?.message ?: "标签加载失败"
                return
            }
            val pageResult = withContext(Dispatchers.IO) {
                runCatching { fetchPositionAround(pagePositionId) }
            }
            if (pageResult.isFailure) {
                errorMessageState.value = pageResult.exceptionOrNull()?.message ?: "页面加载失败"
                return
            }
            // The error clears only when the page load succeeds.
            errorMessageState.value = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMessageState.value = e.message ?: "未知错误"
        }
    }

    /**
     * Returns the live map. Type 0 and type 1 loads swap in a new instance, so a caller holding an
     * old reference does not see them. Type 2 loads mutate the map in place.
     */
    fun getPageViewConfigs(): LinkedHashMap<String, PageViewConfig> {
        return pageViewConfigs
    }


    fun updatePageViewConfigs(
        data: List<PenNoteManagerRepo.ImgPositionItem>,
        loadType:Int = 0
    ) {
        if (data.isNullOrEmpty())  return
        val formPageConfig = linkedMapOf<String, PageViewConfig>()
        for (imgPositionItem in data) {
            val pageId = imgPositionItem.img.pageId
            val imgUrl = imgPositionItem.img.url
            val pageConfig = PageViewConfig(
                roomId = imgPositionItem.positionId,
                pageId = pageId,
                coordinateList = mutableListOf(),
                pageUrl = imgUrl,
                markData = "",
            )
           formPageConfig[pageId] = pageConfig
        }
        // With type 1, a page id present in both maps keeps the new pages' position but takes the
        // existing config value. With type 2, a repeated id keeps its old position and gets the
        // new value. Any other type leaves the map unchanged.
        when(loadType){
            //loadType 0: 页面加载 1: 加载左边页面 2: 加载右边页面
            0 -> pageViewConfigs = formPageConfig
            1 -> {
                val mergedConfigs = linkedMapOf<String, PageViewConfig>()
                mergedConfigs.putAll(formPageConfig)
                mergedConfigs.putAll(pageViewConfigs)
                pageViewConfigs = mergedConfigs
            }
            2 -> pageViewConfigs.putAll(formPageConfig)
        }
    }

    /**
     * Returns the first match. Pages outside the loaded window give null, so the tag and rename
     * methods do nothing for them.
     */
    fun findImgPositionItem(pageId: String): PenNoteManagerRepo.ImgPositionItem? {
        return imgPositionList.firstOrNull { it.img.pageId == pageId }
    }


    fun addStudyFolder(tags: PenNoteManagerRepo.StudyImgFolder) {
        val list = studyFolders?.toMutableList() ?: mutableListOf()
        list.add(tags)
        studyFolders = list
    }

    fun renamePage(pageId: String, name: String) {
        findImgPositionItem(pageId)?.let { it.img.name = name
        }
    }

    /**
     * A list that is already mutable is edited in place. Otherwise it is copied and stored back.
     * An id already in the list is not added a second time.
     */
    fun addHotFolder(pageId: String, folderId: String) {
        val item = findImgPositionItem(pageId)?: return
        val hotFolderIds = item.hotFolderIds
        val folderIds: MutableList<String> = when {
            hotFolderIds == null -> mutableListOf()
            hotFolderIds is MutableList<String> -> hotFolderIds
            else -> hotFolderIds.toMutableList()
        }
        if (!folderIds.contains(folderId)) {
            folderIds.add(folderId)
        }
        item.hotFolderIds = folderIds
    }

    /**
     * The id is removed only when the stored list is a MutableList. A null or read-only list is
     * left as it is.
     */
    fun removeHotFolder(pageId: String, folderId: String) {
        val imgPositionItem = findImgPositionItem(pageId)
        val hotFolderIds = imgPositionItem?.hotFolderIds
        if (hotFolderIds is MutableList<String>) {
            hotFolderIds.remove(folderId)
        }
    }

    /**
     * For example, "" or "  " gives 0, "中文" gives 1, "abc" gives 2, and "abc1" or "中a" gives 3,
     * because each pattern must match the whole string.
     */
    fun classifyText(content: String): Int {
        val zh = Regex("^[\\u4e00-\\u9fa5]+\$")
        val en = Regex("^[A-Za-z]+\$")
        return when {
            content.isBlank() -> 0
            zh.matches(content) -> 1
            en.matches(content) -> 2
            else -> 3
        }
    }

    /**
     * The timestamp is taken fresh on every call. The tags come from the current folder cache, so
     * they are empty while the folders are not loaded.
     */
    fun buildPageInfo(pageId: String): PenNotePageUiModel? {
        val position = findImgPositionItem(pageId) ?: return null
        return PenNotePageUiModel(
            pageId = position.img.pageId,
            positionId = position.positionId,
            imgId = position.img.id,
            titleText = position.img.name ?: "",
            subtitleText = "",
            tags = buildHotFolders(pageId),
            timestamp = System.currentTimeMillis(),
            source = position,
        )
    }

    fun buildHotFolders(pageId: String): List<PenNoteTagDisplay> {
        val position = findImgPositionItem(pageId)?: return emptyList()
        val folders = studyFolders?: return emptyList()
        val list = mutableListOf<PenNoteTagDisplay>()
        // The tags follow the order of hotFolderIds. Ids with no matching folder in the cache are
        // skipped.
        for (folderId in position.hotFolderIds) {
            val folder = folders.firstOrNull { it.id == folderId } ?: continue
            list.add(PenNoteTagDisplay(folderId = folder.id, name = folder.name, removable = true))
        }
        return list
    }

    fun isHotFolder(pageId: String, folderId: String): Boolean {
        val position = findImgPositionItem(pageId)?: return false
        return position.hotFolderIds?.contains(folderId) ?: false
    }

    fun clearFolderCache() {
        studyFolders = null
        folderError = null
    }

    /**
     * A blocking call. It stores the result even when that result is empty. folderError is set
     * only when the response has no folder list at all.
     */
    fun fetchStudyFolders(): Result<List<PenNoteManagerRepo.StudyImgFolder>>{
        val resp = repo.listFolders()
        val folders = resp.result
        studyFolders = folders
        folderError = if (folders == null) resp.error?.mErrorMessage else null
        if (!folders.isNullOrEmpty()) {
            return Result.success(folders)
        } else {
            return Result.failure(Exception(folderError ?: "加载失败"))
        }
    }

    /**
     * Takes a copy of the cursor before the IO call and asks for 10 items going backward. When the
     * response has no data, neither the list nor the cursor changes and onSuccess is not called.
     */
    fun loadLeftPage(folderId:String, onSuccess: () ->Unit) {
        // 加载左边页面
        scope.launch(Dispatchers.Main.immediate) {
            val fristPosition = firstPosition
            val resp = withContext(Dispatchers.IO){
                repo.loopImgPosition(folderId, fristPosition, true, 10)
            }
            resp.result?.data?.let {
                synchronized(this@PenNoteEditPageManager) {
                    imgPositionList = it + imgPositionList
                    firstPosition = resp.result?.scrollPosition.toString()
                    updatePageViewConfigs(it,1)
                }
                onSuccess()
            }
        }

    }

    /**
     * This mirrors loadLeftPage but goes forward: the new pages are appended and lastPosition
     * moves to the returned scroll position.
     */
    fun loadRightPage(folderId:String, onSuccess: () ->Unit) {
        // 加载右边页面
        scope.launch(Dispatchers.Main.immediate){
            val lastPosition = lastPosition
            val resp = withContext(Dispatchers.IO){
                repo.loopImgPosition(folderId, lastPosition, false, 10)
            }
            resp.result?.data?.let {
                synchronized(this@PenNoteEditPageManager) {
                    imgPositionList = imgPositionList + it
                    this@PenNoteEditPageManager.lastPosition = resp.result?.scrollPosition.toString()
                    updatePageViewConfigs(it,2)
                }
                onSuccess()
            }
        }

    }

    /**
     * reloadPage clears the folder cache in any case, so the folders are fetched again whatever
     * isNewTag is.
     */
    fun onTagAdded(pageId: String, isNewTag: Boolean) {
        scope.launch {
            if (isNewTag) {
                clearFolderCache()
            }
            reloadPage(pageId)
        }
    }

    suspend fun reloadPage(pagePositionId: String) {
        clearFolderCache()
        ensurePage(pagePositionId)
    }

    /**
     * Runs in the owner's lifecycle scope, so the request is dropped when the owner is destroyed.
     * onResult runs on the main thread, and the local hotFolderIds are not changed here.
     */
    fun removeTag(
        owner: LifecycleOwner,
        imgId: String,
        folderId: String,
        onResult: (Boolean,String?) -> Unit
    ) {
        owner.lifecycleScope.launch {
            val resp = withContext(Dispatchers.IO) {
                repo.removeImgFromFolder(folderId, imgId)
            }
            // Success requires the result to be exactly true. A null result counts as failure, and
            // the repo's error message is passed on.
            if (resp.result == true)
                onResult(true, null)
            else
                onResult(false, resp.error?.mErrorMessage)
        }
    }

}
