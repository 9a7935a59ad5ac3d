/*
 * Base activity that runs a main-thread coroutine scope for its whole life and offers an app
 * update while it is in the foreground. In onCreate it records screen info, sets the layout from
 * getLayoutId, then calls initData before initView, so initData runs before initView has set up
 * any views. Each onResume shows the update dialog and registers a listener that shows it again on
 * later events. onPause removes that listener and hides the soft keyboard, and onDestroy cancels
 * every coroutine launched in this scope.
 */
package com.sybenor.sybenor.ixdavio.capture.base

import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.sybelio.activity.BaseFragmentActivity
import com.sybelio.download.update.manager.AppBaseUpdateManager
import com.sybelio.utils.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseSaaSActivity : BaseFragmentActivity(), CoroutineScope by MainScope() {

    protected val isShowUpdateDialog = true

    open fun checkAppUpdate() {
        // Registered on every resume and cleared in onPause, so update events only reopen the
        // dialog while this activity is in the foreground.
        AppBaseUpdateManager.getInstance().setConfigureListener { event, _ ->
            AppBaseUpdateManager.getInstance().showUpdateDialog(this)
        }
        AppBaseUpdateManager.getInstance().showUpdateDialog(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceInfo.setScreenInfo(this)
        setContentView(getLayoutId())
        initData()
        initView()
    }


    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    override fun onPause() {
        AppBaseUpdateManager.getInstance().setConfigureListener(null);
        super.onPause()
        // 强制隐藏键盘
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager;
        // peekDecorView returns null if the decor view has not been created yet; in that case
        // there is no window token and the keyboard hide is skipped.
        val peekDecorView = window.peekDecorView()
        peekDecorView?.let {
            imm.hideSoftInputFromWindow(
                peekDecorView.windowToken, 0
            );
        }
    }

    override fun onResume() {
        super.onResume()
        checkAppUpdate()
    }


    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initView()

}
