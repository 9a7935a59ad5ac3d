/*
 * Activity that shows a pen note in SimplePenNoteShowEditFragment, using the note id, folder id
 * and title passed as extras. If the pen is not connected it shows a toast and asks the pen
 * manager to reconnect, but it loads the note either way. On finish it asks the manager to check
 * and upload, then tells the fragment to send its current-page event.
 */
package com.sybenor.sybenor.pen.note

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.ActivityPenNoteBinding
import com.sybenor.sybenor.pen.mutil.XueBaseWindowModeActivity
import com.sybenor.sybenor.pen.viewmodel.PenNoteActivityViewModel

class PenNoteManagerActivity : XueBaseWindowModeActivity() {

    val mViewModel by lazy {
        ViewModelProvider(this).get(PenNoteActivityViewModel::class.java)
    }

    lateinit var dataBinding: ActivityPenNoteBinding

    companion object {

        const val EXTRA_ID = "id"
        const val EXTRA_NAME = "name"
        const val EXTRA_FOLDER_ID = "folder_id"

        @JvmStatic
        fun start(
            context: Context?, id: String? = "", foldId: String? = "", name: String? = ""
        ) {
            // Any exception from building or starting the intent is swallowed, so callers get no
            // sign that it failed; a null context skips the start.
            runCatching {
                val intent = Intent(context, PenNoteManagerActivity::class.java).apply {
                    putExtra(EXTRA_ID, id)
                    putExtra(EXTRA_NAME, name)
                    putExtra(EXTRA_FOLDER_ID, foldId)
                }
                context?.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        supportScreenOrientation = false
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_pen_note)
        dataBinding.setVariable(47, mViewModel)
        // Lets LiveData bound in the layout update the views while this activity is active.
        dataBinding.setLifecycleOwner(this)

        // Missing extras fall back to empty ids and a fixed default title, so the fragment always
        // gets non-null strings.
        val id = intent.getStringExtra(EXTRA_ID) ?: ""
        val name = intent.getStringExtra(EXTRA_NAME) ?: "笔记管理"
        val folderId = intent.getStringExtra(EXTRA_FOLDER_ID) ?: ""

        dataBinding.titleBar.setVisibility(View.VISIBLE)
        dataBinding.titleBar.setMiddleTitle(name)
        dataBinding.titleBar.setTitleClickListener(object : CustomTitleBar.TitleClickListener {

            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {

            }

            override fun onRightImageClick() {
            }
        })
        // replace swaps out whatever fragment is already in the flPenWriting container.
        val fragment = SimplePenNoteShowEditFragment.newInstance(id, folderId)
        supportFragmentManager.beginTransaction().replace(R.id.flPenWriting, fragment)
            .commit()

        if (!YQPenTools.isPenConnected()) {
            ToastUtils.showToast("智慧笔未连接，请连接后更好体验功能")
//            前往连接
            JinshuPenInfoManager.getInstance().autoConnectIfNeed(this)
        }
    }

    override fun finish() {
        // finish only schedules the close, so the activity and its fragments are still attached
        // while the upload check and page event run below.
        super.finish()
        JinshuPenInfoManager.getInstance().checkAndUpload()
        // Every attached fragment of this type gets the call; other fragment types are skipped.
        supportFragmentManager.fragments.forEach {
            if (it is SimplePenNoteShowEditFragment) {
                it.sendCurrentPageEvent()
            }
        }

    }

}
