/*
 * Signs in against the backend replacement and uses the tag dialog's view model to file one pen
 * note page under a newly typed tag. It then checks through the note manager repo that the tag is
 * listed and that the page's detail carries it.
 */
package com.sybenor.sybenor.pen

import com.sybenor.sybenor.pen.note.PenNoteManagerRepo
import com.sybenor.sybenor.pen.note.tag.PenNoteTagDialogViewModel
import com.sybenor.sybenor.pen.note.tag.PenNoteTagManager
import com.sybenor.sybenor.pen.note.tag.PenNoteTagSubmitResult
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.start.Backend
import kotlinx.coroutines.Dispatchers
import com.sybenor.sybenor.start.Waits.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The pen note manager. A pen note page is filed under a new tag from the tag dialog's view model, and the
 * note manager lists the tag and the page under it (backend replacement, child 10001).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PenNoteTagTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Runs once for the class, before any test, so every request in the test reaches the
            // backend replacement.
            Backend.startForRun()
        }
    }

    @Test
    fun pageFiledUnderNewTagIsListed() {
        val login = ApiRequests.getInstance().login("13800000001", "Abc12345", null, 0)
        // The `!!` fails the test at once if sign-in returned no result.
        LoginUtils.saveToken(login.result!!.token)

        // The manager runs its work on Dispatchers.IO, so confirm() returns before the result
        // exists; waitFor below covers that gap.
        val viewModel = PenNoteTagDialogViewModel(PenNoteTagManager(Dispatchers.IO, PenNoteManagerRepo))
        var submitted: PenNoteTagSubmitResult? = null
        // submitted stays null until the folder event fires, and becomes the submit result when it
        // does.
        viewModel.folderEvent.observeForever { submitted = it.peekContent() }
        // The steps run in the order a user takes them: the dialog is set up for the page, the
        // folders are loaded, a name is typed, then confirmed.
        viewModel.initialize("img-10001-3", null, "", "TSD_1715_10001_9_3")
        viewModel.loadFolders()
        viewModel.onTextChanged("英语")
        viewModel.confirm()
        waitFor { submitted != null }

        // The typed name must come back as a new tag, not as one already there.
        assertTrue(submitted!!.isNew)
        val folders = PenNoteManagerRepo.listFolders().result!!
        val tag = folders.firstOrNull { it.name == "英语" }
        assertNotNull("the new tag is listed", tag)
        // The id the submit reported must be the id the listing shows for that name.
        assertEquals(tag!!.id, submitted!!.folderId)
        val detail = PenNoteManagerRepo.fetchImgDetail("img-10001-3").result!!
        // The page's detail must name the tag among its hotFolderIds.
        assertTrue(detail.hotFolderIds.contains(tag.id))
    }
}
