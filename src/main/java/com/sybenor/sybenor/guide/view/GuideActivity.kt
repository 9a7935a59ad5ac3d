/*
 * Hosts the full-screen guide. start() launches it from any context. onCreate adjusts the window
 * on API 28 and later, then inflates activity_guide through data binding and gives the layout the
 * GuideActivityViewModel. The back key is ignored, so the screen closes only through the view
 * model's enter action.
 */
package com.sybenor.sybenor.guide.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.databinding.ActivityGuideBinding
import com.sybenor.sybenor.guide.viewmodel.GuideActivityViewModel

class GuideActivity : XueBaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // Any exception thrown while starting is caught and dropped, and a null context does
            // nothing.
            runCatching {
                if (context != null) {
                    val intent = Intent(context, GuideActivity::class.java)
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun isSystemBarEnabled() = false

    private val mViewModel by lazy {
        ViewModelProvider(this).get(GuideActivityViewModel::class.java)
    }
    private val viewModel: GuideActivityViewModel
        get() = mViewModel

    /**
     * The body is empty and super is not called, so the back key cannot close the guide.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val window = window

            // 设置透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // 全屏页面延伸处理到刘海里面
            val lp = window.attributes
            LayoutParamsUtil.setLayoutInDisplayCutoutMode(
                lp,
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            )
            // Writing the attributes back is what makes the window apply the changed cutout mode.
            window.attributes = lp
        }
        val binding = DataBindingUtil.setContentView<ActivityGuideBinding>(this, R.layout.activity_guide)
        // 6: 布局中 ViewModel 变量的 BR 编号
        binding.setVariable(6, viewModel)
        // Lets LiveData used in the layout's expressions follow this activity's lifecycle.
        binding.lifecycleOwner = this
    }
}
