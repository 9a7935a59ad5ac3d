/*
 * Wraps the folder and image-to-folder repository calls in suspend functions that switch to
 * ioDispatcher and map each response to TagResult.Success or TagResult.Failure. A Failure carries
 * the response's error message, which may be null. Folder listing reads the shared
 * PenNoteEditPageManager.studyFolders instead of the repository, so it returns Failure while that
 * list is null.
 */
package com.sybenor.sybenor.pen.note.tag

import com.sybenor.sybenor.pen.note.PenNoteManagerRepo
import com.sybenor.sybenor.pen.note.edit.PenNoteEditPageManager
import com.sybenor.sybenor.request.body.RespBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 笔记标签管理，封装添加/移动图片到文件夹及创建/获取文件夹的数据处理，均在 ioDispatcher 上执行
 */
class PenNoteTagManager(
    private val ioDispatcher: CoroutineDispatcher,
    private val repo: PenNoteManagerRepo
) {

    /** 添加图片到指定文件夹 */
    suspend fun addImageToFolder(folderId: String, imgId: String): TagResult<Unit> = withContext(ioDispatcher) {
        val resp = repo.addImgToFolder(folderId, imgId)
        // Only result is checked here; the success flag is not consulted, unlike in
        // moveImageToFolder.
        if (resp.result == true) {
            TagResult.Success(Unit)
        } else {
            TagResult.Failure(resp.error?.mErrorMessage)
        }
    }

    /** 创建新的文件夹并返回其信息 */
    suspend fun createNewFolder(folderName: String): TagResult<PenNoteManagerRepo.StudyImgFolder> = withContext(ioDispatcher) {
        val resp = repo.addFolder(folderName)
        val newFolder = resp.result
        // A null success flag counts as success, but a missing folder in result still yields
        // Failure.
        if (resp.isSuccessOrNull() && newFolder != null) {
            TagResult.Success(newFolder)
        } else {
            TagResult.Failure(resp.error?.mErrorMessage)
        }
    }

    /** 获取所有文件夹列表及最近使用的文件夹列表 */
    suspend fun fetchAllFolders(): TagResult<PenNoteTagCollections> = withContext(ioDispatcher) {
        // 从 PenNoteEditPageManager 获取文件夹列表
        val all = PenNoteEditPageManager.studyFolders
        if (all != null) {
            // 过滤掉隐藏的文件夹和非自定义文件夹；"最近使用" 为按更新/创建时间倒序排序取前 5 个
            val recent = all.filter { it.hidden != true && CUSTOM_TYPE.equals(it.type, ignoreCase = true) }
                .sortedWith(FolderRecencyComparator())
                .take(MAX_RECENT_TAGS)
            TagResult.Success(PenNoteTagCollections(all = all, recent = recent))
        } else {
            // 获取不到文件夹列表时返回失败
            TagResult.Failure("Failed to get tags from PenNoteEditPageManager")
        }
    }

    /** 移动图片到指定文件夹 */
    suspend fun moveImageToFolder(folderId: String, imgId: String): TagResult<Unit> = withContext(ioDispatcher) {
        val resp = repo.addImgToFolder(folderId, imgId)
        // This is the same repository call as addImageToFolder, but it also rejects a response
        // whose success is false.
        if (resp.isSuccessOrNull() && resp.result == true) {
            TagResult.Success(Unit)
        } else {
            TagResult.Failure(resp.error?.mErrorMessage)
        }
    }

    /**
     * The recent list holds at most five folders; fewer matches give a shorter list.
     */
    companion object {
        private const val MAX_RECENT_TAGS = 5
        private const val CUSTOM_TYPE = "CUSTOM"
    }
}

/**
 * 统一判断接口返回体是否代表成功状态，兼容 success 字段为空时默认为成功。
 */
private fun RespBody<*, *>.isSuccessOrNull(): Boolean = success != false
