/*
 * Lets the user put a set of photo files in order by long-press dragging, then sends that order to
 * the view model to stitch and upload. `initData` reads the paths from the launching intent into
 * `orderedPaths`. The adapter reads that same list instance, so each drag changes the list and the
 * adapter must then be notified. The submit button passes a copy of the list to `stitchAndUpload`.
 * A non-blank stitched URL opens `SubmitSettingDialog`, whose choices go to `submitErrorQuestion`,
 * and a success count opens a blocking dialog that returns to `IxdavioActivity`. While the view
 * model reports submitting, the button is dimmed and disabled and back presses are refused.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybelio.immersivebar.StatusBarUtil
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.IxdavioActivity
import com.sybenor.sybenor.ixdavio.capture.base.BaseVMActivity
import com.sybenor.sybenor.ixdavio.capture.homework.util.SubmitSettingDialog
import com.sybenor.sybenor.ixdavio.capture.panorama.vm.IxdavioPanoramaStitchViewModel
import com.sybenor.sybenor.ixdavio.capture.view.CommomToolBar

import org.koin.androidx.viewmodel.ext.android.getViewModel

class IxdavioPanoramaStitchActivity : BaseVMActivity<IxdavioPanoramaStitchViewModel>(), View.OnClickListener {

    companion object {
        const val EXTRA_PHOTO_PATHS = "kaola_panorama_stitch_paths"
        const val EXTRA_SUBMIT_SUCCESS = "kaola_panorama_submit_success"
        /**
         * Passed as the first argument to `SubmitSettingDialog.show` when a stitched URL arrives.
         */
        private const val PANORAMA_WRONG_BOOK_EVENT_COUNT = 1
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var submitButton: Button
    private lateinit var adapter: StitchItemAdapter

    /**
     * The order the user sees and the order that is submitted; the adapter holds this exact list,
     * so every change here needs a matching notify call.
     */
    private val orderedPaths = mutableListOf<String>()
    /**
     * Copied from the view model's submitting state so `onBackPressed` can check it without
     * reading LiveData.
     */
    private var isSubmitting: Boolean = false

    override fun createViewModel(): IxdavioPanoramaStitchViewModel = getViewModel<IxdavioPanoramaStitchViewModel>()

    override fun getLayoutId(): Int = R.layout.kaola_panorama_stitch_activity

    override fun createTitleBar(): View? = CommomToolBar(this).apply {
        title = getTitleText()
        setNavigationIcon(R.drawable.saas_title_arrow_back)
        setNavigationOnClickListener { onBackPressed() }
    }

    override fun getTitleText(): String = getString(R.string.kaola_panorama_stitch_title)

    override fun initData() {
        // A missing intent or extra gives an empty list, and blank entries are dropped, so
        // ["a.jpg", "", " "] becomes ["a.jpg"].
        val paths = intent?.getStringArrayListExtra(EXTRA_PHOTO_PATHS).orEmpty()
            .filter { it.isNotBlank() }
        // With no usable path there is nothing to order or stitch, so the screen closes at once.
        if (paths.isEmpty()) {
            YQZYToast.getCustomToast("未获取到图片").show()
            finish()
            return
        }
        // Clearing first keeps the list from holding duplicates if this runs more than once.
        orderedPaths.clear()
        orderedPaths.addAll(paths)
    }

    override fun initView() {
        recyclerView = findViewById(R.id.rvPanoramaStitch)
        submitButton = findViewById(R.id.btnPanoramaSubmit)
        submitButton.setOnClickListener(this)

        adapter = StitchItemAdapter(orderedPaths)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Drag is allowed only up and down; the swipe flags are 0, so rows cannot be swiped away.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        ) {
            // Returns the same flags as the constructor, so the drag directions are fixed for
            // every row.
            override fun getMovementFlags(rv: RecyclerView, vh: RecyclerView.ViewHolder): Int {
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun isLongPressDragEnabled(): Boolean = true

            override fun onMove(
                rv: RecyclerView,
                vh: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = vh.adapterPosition
                val toPosition = target.adapterPosition
                // A holder that is being removed or laid out has no adapter position; returning
                // false refuses the move.
                if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
                    return false
                }
                // Removing and then inserting shifts the rows in between, so [A,B,C] with from 0
                // to 2 becomes [B,C,A].
                val moved = orderedPaths.removeAt(fromPosition)
                orderedPaths.add(toPosition, moved)
                // Only the move is reported here; every row is rebound once the drag ends so the
                // shown numbers follow the new order.
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun clearView(rv: RecyclerView, vh: RecyclerView.ViewHolder) {
                super.clearView(rv, vh)
                // Rebind all rows so the displayed indexes follow the new order
                adapter.refreshItems()
            }

            // Never reached, because the swipe directions are 0.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
        })
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Null or blank URLs are skipped, so only a real stitched result opens the settings
        // dialog.
        viewModel.getStitchReady().observe(this) { stitchUrl ->
            if (stitchUrl.isNullOrBlank()) {
                return@observe
            }
            // The dialog hands back subject, source and event type, which are sent together with
            // the stitched URL.
            SubmitSettingDialog(this).show(PANORAMA_WRONG_BOOK_EVENT_COUNT) { subject, source, eventType ->
                viewModel.submitErrorQuestion(stitchUrl, subject, source, eventType)
            }
        }
        // A null count is ignored, so the success dialog appears only for an actual result.
        viewModel.getSubmitSuccess().observe(this) { successCount ->
            if (successCount == null) {
                return@observe
            }
            showSubmitSuccessDialog(successCount)
        }
        viewModel.getErrorText().observe(this) { errorText ->
            if (errorText.isNullOrBlank()) {
                return@observe
            }
            YQZYToast.getCustomToast(errorText).show()
        }
        // The button is dimmed and disabled while a submission runs, which blocks a second
        // `stitchAndUpload` call.
        viewModel.getSubmitting().observe(this) { submitting ->
            isSubmitting = submitting == true
            submitButton.isEnabled = !submitting
            submitButton.alpha = if (submitting) 0.5f else 1f
        }
    }

    private fun showSubmitSuccessDialog(successCount: Int) {
        // Full-screen and not cancelable, so the confirm button is the only way out of this
        // dialog.
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        val view = layoutInflater.inflate(R.layout.kaola_async_submit_success_dialog, null)
        dialog.apply {
            setContentView(view)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            window?.setGravity(Gravity.CENTER)
        }

        // The count fills the format argument of the success message string.
        view.findViewById<TextView>(R.id.tvSubmitSuccessMessage).text = getString(
            R.string.kaola_async_preview_submit_success_message,
            successCount
        )
        view.findViewById<Button>(R.id.btnSubmitSuccessConfirm).setOnClickListener {
            dialog.dismiss()
            val resultIntent = Intent().apply {
                putExtra(EXTRA_SUBMIT_SUCCESS, true)
            }
            // The result is set before `finish`, so a caller waiting for this screen gets
            // `RESULT_OK` with the success flag.
            setResult(RESULT_OK, resultIntent)
            val intent = Intent(this, IxdavioActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP reuses a running IxdavioActivity and closes every
                // screen above it, this one included.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                // Sent to `IxdavioActivity` along with the clear-top launch.
                putExtra("extra_switch_to_collection_tab", true)
            }
            startActivity(intent)
            finish()
        }
        dialog.show()
    }

    override fun onBackPressed() {
        // Leaving mid-submit is refused and the user sees a hint instead of the exit dialog.
        if (isSubmitting) {
            YQZYToast.getCustomToast(getString(R.string.kaola_panorama_stitch_submitting_hint)).show()
            return
        }
        showExitDialog()
    }

    private fun showExitDialog() {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.kaola_panorama_stitch_exit_title)
            .setMessage(R.string.kaola_panorama_stitch_exit_message)
            .setPositiveButton(R.string.kaola_panorama_stitch_exit_confirm) { dialogInterface, _ ->
                dialogInterface.dismiss()
                // Only the positive button closes the screen; the negative button passes a null
                // listener and just dismisses the dialog.
                finish()
            }
            .setNegativeButton(R.string.kaola_panorama_switch_cancel, null)
            .create()

        // `getButton` returns the buttons only after `show`, so the colors are set after this
        // call.
        dialog.show()

        val confirmColor = Color.parseColor("#1976D2")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(confirmColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(confirmColor)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnPanoramaSubmit -> {
                // Guards against submitting with an empty order.
                if (orderedPaths.isEmpty()) {
                    return
                }
                // `toList` passes a snapshot, so a later drag cannot change the list the view
                // model is working on.
                viewModel.stitchAndUpload(
                    paths = orderedPaths.toList(),
                    cacheDir = cacheDir
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after `super.onCreate` so the status bar setup acts on the created window.
        statusBarUtil = StatusBarUtil.with(this)
        statusBarUtil!!.statusBarDarkFont(true)
            .navigationBarEnable(false)
            .init()
    }

    private class StitchItemAdapter(
        private val paths: MutableList<String>
    ) : RecyclerView.Adapter<StitchItemAdapter.ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.kaola_panorama_stitch_item, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // The position is passed as well, because the row shows its place in the order and not
            // only the image.
            holder.bind(position, paths[position])
        }

        override fun getItemCount(): Int = paths.size

        /**
         * Covers positions 0 to `itemCount` - 1. With an empty list the range is empty and nothing
         * is rebound.
         */
        fun refreshItems() {
            notifyItemRangeChanged(0, itemCount)
        }

        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val indexView: TextView = itemView.findViewById(R.id.tvStitchItemIndex)
            private val thumbView: ImageView = itemView.findViewById(R.id.ivStitchItemThumb)

            fun bind(index: Int, path: String) {
                // Positions are 0-based and the label is 1-based, so position 0 shows "1".
                indexView.text = (index + 1).toString()
                ImageLoader.with(itemView.context)
                    .url("file://$path")
                    .into(thumbView)
            }
        }
    }
}
