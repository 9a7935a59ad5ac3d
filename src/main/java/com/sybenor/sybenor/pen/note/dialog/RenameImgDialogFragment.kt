/*
 * Shows a centred dialog for renaming an image. The old name is prefilled from the arguments, and
 * a text watcher enforces a length limit and enables confirm only for non-blank text. Confirm
 * sends the rename to PenNoteManagerRepo on the IO dispatcher. On success it renames the page in
 * PenNoteEditPageManager, passes true to the listener given to setListener and closes; on failure
 * it shows a toast. Build it with newInstance so the arguments exist when bindViews reads them.
 */
package com.sybenor.sybenor.pen.note.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.pen.note.PenNoteManagerRepo
import com.sybenor.sybenor.pen.note.edit.PenNoteEditPageManager
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RenameImgDialogFragment : BaseCenterDialogFragment() {

    companion object {
        const val MAX_LENGTH_MESSAGE = "最多输入10个字符"

        private const val KEY_OLD_NAME = "old_name"
        private const val KEY_ID = "id"
        private const val KEY_PAGE_ID = "page_id"

        /**
         * id and pageId may be null; submitRename reads them back as empty strings.
         */
        fun newInstance(oldName: String, id: String?, pageId: String?): RenameImgDialogFragment {
            return RenameImgDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_OLD_NAME, oldName)
                    putString(KEY_ID, id)
                    putString(KEY_PAGE_ID, pageId)
                }
            }
        }
    }

    private lateinit var editImgName: AppCompatEditText
    private lateinit var btnCancel: TextView
    private lateinit var ivClose: ImageView
    private lateinit var btnConfirm: TextView
    /**
     * Kept so onDestroyView can detach the same watcher instance.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * Only ever invoked with true, after a successful rename; nothing calls it on failure or
     * cancel.
     */
    private var listener: ((success: Boolean) -> Unit)? = null

    override fun getLayoutResId() = R.layout.dialog_rename_img

    override fun bindViews(view: View) {
        editImgName = view.findViewById(R.id.edit_img_name)
        btnCancel = view.findViewById(R.id.btn_cancel)
        ivClose = view.findViewById(R.id.ivClose)
        btnConfirm = view.findViewById(R.id.btn_confirm)

        editImgName.setText(arguments?.getString(KEY_OLD_NAME, ""))
        arguments?.getString(KEY_ID)
        arguments?.getString(KEY_PAGE_ID)

        btnCancel.setOnClickListener(::onCancelClicked)
        ivClose.setOnClickListener(::onCloseClicked)
        btnConfirm.setOnClickListener(::onConfirmClicked)

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val input = s?.toString().orEmpty()
                // The allowed length depends on the kind of text entered
                val maxLength = if (PenNoteEditPageManager.classifyText(input) == 2) 20 else 10
                // Example: 12 characters where classifyText does not return 2 gives a limit of 10.
                // The text is cut to its first 10 characters, the cursor moves to the end and a
                // toast is shown. setText fires this callback again with the cut text, and that
                // second pass sets the confirm state, so returning here skips nothing.
                if (input.length > maxLength) {
                    editImgName.setText(input.substring(0, maxLength))
                    editImgName.setSelection(maxLength)
                    ToastUtils.show("最多输入$maxLength" + "个字符")
                    return
                }
                val canSubmit = input.isNotBlank()
                btnConfirm.isEnabled = canSubmit
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        editImgName.addTextChangedListener(textWatcher)
    }

    private fun onCancelClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClicked(view: View) {
        submitRename()
    }

    private fun submitRename() {
        // Trimming means whitespace-only input is never submitted, matching the isNotBlank check
        // in the watcher.
        val newName = editImgName.text.toString().trim()
        if (newName.isEmpty()) {
            return
        }
        // lifecycleScope ties the coroutine to the fragment, and only the repository call is moved
        // to Dispatchers.IO, so the UI updates that follow stay on the main thread.
        lifecycleScope.launch {
            val id = arguments?.getString(KEY_ID).orEmpty()
            val pageId = arguments?.getString(KEY_PAGE_ID).orEmpty()
            val result = withContext(Dispatchers.IO) {
                PenNoteManagerRepo.renameImg(id, pageId, newName)
            }
            // A null result counts as failure, the same as false.
            if (result.result == true) {
                // The local page name is changed only after the repository reports success, so the
                // two never disagree after a failed rename.
                PenNoteEditPageManager.renamePage(pageId, newName)
                listener?.invoke(true)
                dismissAllowingStateLoss()
            } else {
                val error = result.error
                // Falls back to a generic string resource when the error or its message is null.
                val message = error?.mErrorMessage ?: getString(R.string.pen_note_edit_load_fail)
                ToastUtils.show(message)
            }
        }
    }

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the watcher keeps the EditText from holding it after the view is destroyed.
        // Clearing the field lets a recreated view install a fresh one.
        textWatcher?.let {
            editImgName.removeTextChangedListener(it)
        }
        textWatcher = null
    }
}
