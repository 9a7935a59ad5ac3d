/*
 * Shows a centered dialog in which the user types a tag or folder name, or picks one from a row of
 * chips, and confirms it. In bindViews the binding is created, the ViewModel is obtained through
 * the factory, listeners and observers are attached, and then the ViewModel is initialized from
 * the arguments, the preset name is filled in and folders are loaded. From then on, the
 * ViewModel's LiveData drives the view: it rebuilds the chips, enables the confirm button and
 * shows toasts. A folder event is passed to the listener and closes the dialog.
 */
package com.sybenor.sybenor.pen.note.tag

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.chip.Chip
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.DialogPenNoteAddTagBinding
import com.sybenor.sybenor.pen.note.PenNoteManagerRepo
import com.sybenor.sybenor.pen.note.edit.PenNoteEditPageManager
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment
import kotlinx.coroutines.Dispatchers

/**
 * 笔记添加标签/文件夹的弹窗。
 * View 层：只负责展示、事件转发、observe ViewModel
 */
class PenNoteTagDialogFragment : BaseCenterDialogFragment() {

    /**
     * Holds a value only between bindViews and onDestroyView. The binding getter below throws
     * outside that window.
     */
    private var _binding: DialogPenNoteAddTagBinding? = null

    /**
     * Kept only in a field, not in the arguments bundle, so the caller must set it on each
     * instance it shows.
     */
    private var listener: OnTagSelectedListener? = null

    fun setListener(listener: OnTagSelectedListener?) {
        this.listener = listener
    }

    fun interface OnTagSelectedListener {
        fun onTagSelected(folderId: String, folderName: String, isNew: Boolean)
    }

    override fun getLayoutResId(): Int = R.layout.dialog_pen_note_add_tag

    private val binding get() = _binding!!

    private lateinit var viewModel: PenNoteTagDialogViewModel

    override fun bindViews(rootView: View) {
        _binding = DialogPenNoteAddTagBinding.bind(rootView)

        // ViewModelProvider hands back the ViewModel already stored for this fragment if one
        // exists, so the factory, and the manager passed to it, are used only the first time.
        val tagManager = PenNoteTagManager(Dispatchers.IO, PenNoteManagerRepo)
        val factory = PenNoteTagDialogViewModelFactory(tagManager)
        viewModel = ViewModelProvider(this, factory).get(PenNoteTagDialogViewModel::class.java)

        binding.viewModel = viewModel
        // Needed so that LiveData used in the layout's binding expressions updates with this
        // fragment's lifecycle.
        binding.lifecycleOwner = this

        setupViews()
        observeViewModel()

        // A missing position id or tag id reaches initialize as an empty string, while a missing
        // preset name or page id stays null.
        val positionId = arguments?.getString(ARG_POSITION_ID).orEmpty()
        val presetName = arguments?.getString(ARG_PRESET_NAME)
        val tagId = arguments?.getString(ARG_TAG_ID)
        val pageId = arguments?.getString(ARG_PAGE_ID)

        viewModel.initialize(positionId, presetName, tagId.orEmpty(), pageId)

        // setupViews has already attached the text watcher, so this setText also goes through the
        // length limit and onTextChanged, after initialize. A blank preset is not written.
        presetName?.let {
            if (it.isNotBlank()) {
                binding.editTagName.setText(it)
                binding.editTagName.setSelection(it.length)
            }
        }

        // Called last, after initialize, so the folder list is loaded with the ids already set.
        viewModel.loadFolders()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun observeViewModel() {
        // Each emission throws away all chips and builds them again from the new list.
        viewModel.tagItems.observe(this) { uiItems ->
            addTagtoChip(uiItems)
        }

        viewModel.confirmEnabled.observe(this) { enabled ->
            binding.btnConfirm.isEnabled = enabled
        }

        viewModel.toastEvent.observe(this, EventObserver { event ->
            val toastMessage = when {
                // A non-blank message wins over resId. With neither set, no toast is shown.
                event.message != null && event.message.isNotBlank() -> event.message
                event.resId != null -> getString(event.resId)
                else -> null
            }
            if (!toastMessage.isNullOrEmpty()) {
                ToastUtils.show(toastMessage)
            }
        })

        // The dialog closes even when no listener was set.
        viewModel.folderEvent.observe(this, EventObserver { event ->
            listener?.onTagSelected(event.folderId, event.folderName, event.isNew)
            dismissAllowingStateLoss()
        })
    }

    /**
     * Chip padding is the dimension times 0.6, with a floor of 8dp. For example, with a 20px
     * dimension at density 2.0, 12px is raised to 16px.
     */
    private fun addTagtoChip(uiItems: List<PenNoteRecentTagUiModel>) {
        val context = binding.root.context
        val chipGroup = binding.chipGroupRecentTags
        chipGroup.removeAllViews()
        val horizontalPadding = resources.getDimension(R.dimen.pen_note_tag_chip_horizontal_padding) * 0.6f
        val displayMetrics = resources.displayMetrics
        val minHorizontalPadding = 8f * displayMetrics.density
        val chipPadding = horizontalPadding.coerceAtLeast(minHorizontalPadding)
        uiItems.forEach { item ->
            val chip = Chip(context).apply {
                text = item.name
                isClickable = true
                isCheckable = false
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
                textSize = 14f
                chipMinHeight = resources.getDimension(R.dimen.pen_note_tag_chip_min_height)
                chipCornerRadius = resources.getDimension(R.dimen.pen_note_tag_chip_corner)
                chipStartPadding = chipPadding
                chipEndPadding = chipPadding
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                chipBackgroundColor = ContextCompat.getColorStateList(context, R.color.pen_note_tag_chip_bg_selector)
                setTextColor(ContextCompat.getColorStateList(context, R.color.pen_note_tag_chip_text_selector))
                setOnClickListener {
                    onTagChipClicked(item)
                }
                // The chips are not checkable, so the selected look comes only from the model's
                // selected flag through the color selectors.
                isSelected = item.selected
            }

            chipGroup.addView(chip)
        }
    }

    private fun onTagChipClicked(uiItem: PenNoteRecentTagUiModel) {
        binding.editTagName.apply {
            // setText runs the text watcher first, so onTextChanged gets the name before
            // onPresetSelected does.
            setText(uiItem.name)
            setSelection(uiItem.name.length)
        }
        viewModel.onPresetSelected(uiItem.name)
    }

    private fun setupViews() {
        binding.btnCancel.setOnClickListener { onDismissClicked(it) }
        binding.ivClose.setOnClickListener { onCloseClicked(it) }
        binding.btnConfirm.setOnClickListener { onSubmitClicked(it) }

        // Counts characters in the raw text with no trimming. Text over the limit is cut to its
        // first limit characters, and the shortened text is what the ViewModel receives.
        binding.editTagName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val raw = s?.toString().orEmpty()
                val limit =
                    if (PenNoteEditPageManager.classifyText(raw) == 2) 20 else 10
                if (raw.length > limit) {
                    val limited = raw.substring(0, limit)
                    // Calling setText here runs this watcher again with the shortened text before
                    // the outer call goes on.
                    binding.editTagName.setText(limited)
                    binding.editTagName.setSelection(limit)
                    ToastUtils.show("最多输入${limit}个字符")
                    viewModel.onTextChanged(limited)
                } else {
                    viewModel.onTextChanged(raw)
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        // The Done action and a hardware Enter key press both run the same confirm path as the
        // confirm button.
        binding.editTagName.setOnEditorActionListener { view, actionId, event ->
            onEditorSubmit(
                view,
                actionId,
                event
            )
        }

        binding.layoutContent.visibility = View.VISIBLE
    }

    private fun onDismissClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onSubmitClicked(view: View) {
        viewModel.confirm()
    }

    /**
     * Returning true consumes the action, so the keyboard's default handling does not run. A
     * key-up Enter event is not consumed.
     */
    private fun onEditorSubmit(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE ||
            (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
        ) {
            viewModel.confirm()
            true
        } else {
            false
        }
    }

    companion object {
        private const val ARG_POSITION_ID = "position_id"
        private const val ARG_PRESET_NAME = "arg_preset_name"
        private const val ARG_PAGE_ID = "arg_page_id"
        private const val ARG_TAG_ID = "folder_id"

        /**
         * imgId is stored as the position id and folderId is stored under the "folder_id" key.
         * preset_name and pageId may be null, and null is stored as is.
         */
        fun newInstance(
            imgId: String,
            preset_name: String? = null,
            pageId: String? = null,
            folderId: String
        ): PenNoteTagDialogFragment {
            val fragment = PenNoteTagDialogFragment()
            val bundle = Bundle().apply {
                putString(ARG_TAG_ID, folderId)
                putString(ARG_POSITION_ID, imgId)
                putString(ARG_PRESET_NAME, preset_name)
                putString(ARG_PAGE_ID, pageId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
