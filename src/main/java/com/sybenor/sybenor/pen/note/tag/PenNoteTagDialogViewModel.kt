/*
 * Drives a dialog where the user names or picks a folder tag for one image, then either moves the
 * image into a matching folder or creates a new folder and attaches the image to it. The view
 * calls initialize, then loadFolders to fill allFolders and recentFolders from the tag manager.
 * Text edits and preset picks update inputText, which marks matching recent tags as selected and
 * enables confirm. confirm runs one submission at a time in a coroutine and keeps allFolders and
 * recentFolders in step with what was created. It then records the folder for the page and reports
 * the outcome through folderEvent and toastEvent.
 */
package com.sybenor.sybenor.pen.note.tag

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.pen.note.PenNoteManagerRepo
import com.sybenor.sybenor.pen.note.PenNoteManagerRepo.StudyImgFolder
import com.sybenor.sybenor.pen.note.edit.PenNoteEditPageManager

class PenNoteTagDialogViewModel(
    private val tagManager: PenNoteTagManager
) : BaseViewModel() {

    /**
     * Set by the first initialize call and read by confirm; later initialize calls leave these ids
     * unchanged.
     */
    private var imgId: String? = null
    private var folderId: String? = null
    private var pageId: String? = null
    private var initialized = false
    /**
     * True while a confirm coroutine is running, so taps during a submission are ignored.
     */
    private var submitting = false

    val confirmEnabled = MutableLiveData(false)
    val tagItems = MutableLiveData<List<PenNoteRecentTagUiModel>>(emptyList())
    /**
     * Each toast carries a string resource, plus the message from a failed result when there is
     * one.
     */
    val toastEvent = MutableLiveData<Event<PenNoteTagToast>>()
    /**
     * Posted once per successful submission with the chosen folder and whether it was newly
     * created.
     */
    val folderEvent = MutableLiveData<Event<PenNoteTagSubmitResult>>()

    private var allFolders: List<PenNoteManagerRepo.StudyImgFolder> = emptyList()
    private var recentFolders: List<PenNoteManagerRepo.StudyImgFolder> = emptyList()
    /**
     * Holds the raw text; every comparison uses its trimmed form.
     */
    private var inputText: String = ""

    /**
     * Ids are kept from the first call only, but a non-blank folder name is applied on every call;
     * a null or blank name leaves the input and the confirm state as they were.
     */
    fun initialize(currentImgId: String, currentFolderName: String?, currentFolderId: String, currentPageId: String?) {
        if (!initialized) {
            imgId = currentImgId
            folderId = currentFolderId
            pageId = currentPageId
            initialized = true
        }
        if (!currentFolderName.isNullOrBlank()) {
            inputText = currentFolderName
            confirmEnabled.value = true
            publishTagItems()
        }
    }

    fun onTextChanged(text: String) {
        inputText = text
        // Whitespace-only input such as "  " disables confirm.
        confirmEnabled.value = text.trim().isNotEmpty()
        publishTagItems()
    }

    fun onPresetSelected(name: String) {
        inputText = name
        confirmEnabled.value = true
        publishTagItems()
    }

    fun loadFolders() {
        requestFolders()
    }

    fun confirm() {
        val currentImgId = imgId
        val trimmedInput = inputText.trim()
        // Validation runs before the submitting check, so invalid input shows a toast even while a
        // submission is running.
        if (currentImgId.isNullOrBlank() || trimmedInput.isBlank()) {
            toastEvent.value = Event(
                PenNoteTagToast(
                    message = null,
                    resId = R.string.pen_note_tag_invalid_input
                )
            )
            return
        }
        if (submitting) {
            return
        }
        // Set before launching, so a second confirm arriving before the job ends returns at the
        // guard above.
        submitting = true
        launchInViewModel(
            block = {
                val targetFolder = allFolders.firstOrNull { it.name.equals(trimmedInput, true) }
                val result = if (targetFolder == null) {
                    // Names match ignoring case, so input "math" reuses an existing folder "Math"
                    // instead of creating a new one.
                    createAndAttachNewFolder(trimmedInput, currentImgId)
                } else {
                    tagManager.moveImageToFolder(targetFolder.id, currentImgId)
                }

                if (result is TagResult.Success<*>) {
                    // After a create, the new folder is already in allFolders, so the name lookup
                    // finds it; casting result.data is only the fallback.
                    val updatedFolder = findOrAddFolder(result, trimmedInput)
                    if (updatedFolder == null) {
                        toastEvent.value = Event(
                            PenNoteTagToast(
                                message = null,
                                resId = R.string.pen_note_tag_submit_fail
                            )
                        )
                        return@launchInViewModel
                    }

                    // Checked before the folder is recorded for the page, to pick the toast below.
                    val beforeHot = PenNoteEditPageManager.isHotFolder(
                        pageId.orEmpty(),
                        updatedFolder.id.orEmpty()
                    )
                    PenNoteEditPageManager.addHotFolder(pageId.orEmpty(), updatedFolder.id.orEmpty())

                    folderEvent.value = Event(
                        PenNoteTagSubmitResult(
                            folderId = updatedFolder.id,
                            folderName = updatedFolder.name,
                            isNew = targetFolder == null
                        )
                    )

                    // A folder that was already recorded for the page before this submit gets the
                    // exit success message, and a first-time folder gets the plain one.
                    toastEvent.value = if (beforeHot) {
                        Event(
                            PenNoteTagToast(
                                message = null,
                                resId = R.string.pen_note_tag_submit_success_exit
                            )
                        )
                    } else {
                        Event(
                            PenNoteTagToast(
                                message = null,
                                resId = R.string.pen_note_tag_submit_success
                            )
                        )
                    }
                    // Re-run so the selected flags match the current recent list.
                    publishTagItems()
                } else if (result is TagResult.Failure) {
                    toastEvent.value = Event(
                        PenNoteTagToast(
                            message = result.message,
                            resId = R.string.pen_note_tag_submit_fail
                        )
                    )
                }
            },
            error = {
                toastEvent.postValue(
                    Event(
                        PenNoteTagToast(
                            message = null,
                            resId = R.string.pen_note_tag_submit_fail
                        )
                    )
                )
            }
        ).invokeOnCompletion {
            // invokeOnCompletion runs whether the job succeeds, fails or is cancelled, so the
            // guard is cleared once the job completes.
            submitting = false
        }
    }

    private fun requestFolders() {
        launchInViewModel(
            block = {
                when (val result = tagManager.fetchAllFolders()) {
                    is TagResult.Success -> {
                        // Both lists are replaced as fetched; this recentFolders is not filtered
                        // or sorted through updateRecentFolders.
                        allFolders = result.data.all
                        recentFolders = result.data.recent
                        publishTagItems()
                    }

                    is TagResult.Failure -> {
                        // The block sets value, which LiveData requires on the main thread, while
                        // the error handler uses postValue, which may be called from any thread.
                        toastEvent.value = Event(
                            PenNoteTagToast(
                                message = result.message,
                                resId = R.string.common_loading_failed
                            )
                        )
                    }
                }
            },
            error = {
                toastEvent.postValue(
                    Event(
                        PenNoteTagToast(
                            message = null,
                            resId = R.string.common_loading_failed
                        )
                    )
                )
            }
        )
    }

    private suspend fun createAndAttachNewFolder(
        folderName: String,
        imgId: String
    ): TagResult<StudyImgFolder> {
        val createResult = tagManager.createNewFolder(folderName)
        // If creation fails, nothing is attached. If attaching fails afterwards, the new folder is
        // kept in allFolders only, so a later confirm with the same name reuses it.
        if (createResult is TagResult.Failure) {
            return createResult
        }
        // Treated as Success because a Failure has already returned above.
        val createdFolder = (createResult as TagResult.Success).data
        val addResult = tagManager.addImageToFolder(createdFolder.id, imgId)
        if (addResult is TagResult.Failure) {
            allFolders = (allFolders + createdFolder).distinctBy { it.id }
            return addResult
        }
        // The copy gets the current time as ut, so under the comparator's max of ut and ct it
        // ranks as newest. distinctBy keeps the first entry per id, so an id already in allFolders
        // keeps its older entry.
        val merged = allFolders + createdFolder.copy(ut = System.currentTimeMillis())
        // The page manager gets the folder as created, without the new ut.
        PenNoteEditPageManager.addStudyFolder(createdFolder)
        allFolders = merged.distinctBy { it.id }
        updateRecentFolders()
        return TagResult.Success(createdFolder)
    }

    private fun findOrAddFolder(result: TagResult.Success<*>, targetName: String): StudyImgFolder? {
        // The name match comes first and ignores case, the same rule confirm used to choose
        // between move and create.
        val найден = allFolders.firstOrNull { it.name.equals(targetName, true) }
        if (найден != null) {
            return найден
        }
        // Gives null when no name matches and the result data is not a StudyImgFolder; confirm
        // turns that null into a fail toast.
        val maybeFolder = result.data as? StudyImgFolder
        return maybeFolder?.also { folder ->
            allFolders = (allFolders + folder).distinctBy { item -> item.id }
            updateRecentFolders()
        }
    }

    private fun updateRecentFolders() {
        // Only folders that are not hidden and whose type is CUSTOM, ignoring case, qualify. With
        // seven such folders, only the five newest by max(ut, ct) remain.
        recentFolders = allFolders
            .filter { !it.hidden && it.type.equals("CUSTOM", true) }
            .sortedWith(RecentFolderComparator())
            .take(5)
        publishTagItems()
    }

    private fun publishTagItems() {
        val currentInput = inputText.trim()
        // Input " Math " marks a folder named "math" as selected; the order follows recentFolders.
        tagItems.value = recentFolders.map { folder ->
            PenNoteRecentTagUiModel(
                id = folder.id,
                name = folder.name,
                selected = folder.name.equals(currentInput, true)
            )
        }
    }

    // Orders folders by their latest update or creation time, newest first.
    private class RecentFolderComparator : Comparator<StudyImgFolder> {
        override fun compare(o1: StudyImgFolder, o2: StudyImgFolder): Int {
            // Reading o2 into t1 and o1 into t2 reverses the natural order. For example, o1 with
            // ut 5 and ct 3 gives 5, and o2 with ut 0 and ct 9 gives 9, so the result is positive
            // and o2 sorts before o1.
            val t1 = maxOf(o2.ut, o2.ct)
            val t2 = maxOf(o1.ut, o1.ct)
            return t1.compareTo(t2)
        }
    }
}
