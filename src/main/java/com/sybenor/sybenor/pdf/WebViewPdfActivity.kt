/*
 * Hosts a PDF preview screen. start picks a phone or tablet activity and passes the config as a
 * serializable intent extra. onCreate reads the config back and places a WebViewPdfFragment into
 * fragment_container. A missing or wrong-typed extra, or a null path from the fragment's loaded
 * callback, shows a toast and closes the screen.
 */
package com.sybenor.sybenor.pdf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.DisplayUtils

/**
 * PDF 预览 Activity -- 纯容器
 * 手机端直接使用，平板端自动转发到 WebViewPdfPadActivity
 */
open class WebViewPdfActivity : AppCompatActivity() {

    companion object {
        const val TAG = "WebViewPdfActivity"
        const val EXTRA_CONFIG = "extra_config"

        /**
         * 通用启动入口
         */
        @JvmStatic
        fun start(context: Context, config: WebViewPdfConfig) {
            // Tablet detection picks the target class; the extra key is the same for either class.
            val intent = if (DisplayUtils.isPad(context)) {
                Intent(context, WebViewPdfPadActivity::class.java)
            } else {
                Intent(context, WebViewPdfActivity::class.java)
            }
            intent.putExtra(EXTRA_CONFIG, config)
            context.startActivity(intent)
        }
    }

    private var fragment: WebViewPdfFragment? = null

    private fun loadFragment(config: WebViewPdfConfig) {
        val frag = WebViewPdfFragment.newInstance(config)
        // Only a null path is handled; a non-null path leaves the screen open.
        frag.setLoadedCallback { pdfPath ->
            if (pdfPath == null) {
                Toast.makeText(this, "PDF生成失败", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        fragment = frag
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, frag)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_pdf)

        // The as? cast turns an absent extra, or one of another type, into null instead of
        // throwing.
        @Suppress("DEPRECATION")
        val config = intent.getSerializableExtra(EXTRA_CONFIG) as? WebViewPdfConfig
        if (config == null) {
            Toast.makeText(this, "配置信息错误", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        loadFragment(config)
    }
}
