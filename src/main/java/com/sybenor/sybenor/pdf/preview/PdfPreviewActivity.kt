/*
 * Hosts a PDF preview inside a fragment. start picks the pad or phone activity class and puts a
 * PdfPreviewConfig into the intent as a Serializable extra. onCreate reads the config back, closes
 * with a toast if it is missing, and otherwise places a PdfViewFragment in fragment_container. The
 * fragment reports its load result through a callback, and a null path finishes the activity.
 */
package com.sybenor.sybenor.pdf.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.DisplayUtils

/**
 * PDF预览Activity
 * 内部加载PdfViewFragment展示PDF
 */
open class PdfPreviewActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_CONFIG = "extra_config"
        const val TAG = "PdfPreviewActivity"

        /**
         * 启动PDF预览Activity的便捷方法，平板启动PdfPreviewPadActivity
         * @param context 上下文
         * @param config 预览配置
         */
        @JvmStatic
        fun start(context: Context, config: PdfPreviewConfig) {
            // PdfPreviewPadActivity subclasses this class, so both branches run the same onCreate
            // and differ only in the activity class started.
            val isPad = DisplayUtils.isPad(context)
            if (isPad) {
                val intent = Intent(context, PdfPreviewPadActivity::class.java)
                intent.putExtra(EXTRA_CONFIG, config)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, PdfPreviewActivity::class.java)
                intent.putExtra(EXTRA_CONFIG, config)
                context.startActivity(intent)
            }
        }
    }

    private var fragment: PdfViewFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_preview)

        // 获取配置信息
        val config = intent.getSerializableExtra(EXTRA_CONFIG) as? PdfPreviewConfig
        // The as? cast also yields null when the extra holds a different type, so a wrong payload
        // ends the same way as a missing one.
        if (config == null) {
            Toast.makeText(this, "配置信息错误", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // 加载PDF预览Fragment
        loadFragment(config)
    }

    private fun loadFragment(config: PdfPreviewConfig) {
        val fragment = PdfViewFragment.newInstance(config)
        // 回调参数为null表示加载失败
        fragment.setLoadCallback { path ->
            if (path == null) {
                // The callback runs against this activity, so a failed load closes the whole
                // preview screen rather than only the fragment.
                Toast.makeText(this, "PDF加载失败", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                "PDF ready in fragment: $path"
            }
        }

        this.fragment = fragment

        // replace, rather than add, keeps a single preview fragment in the container even when
        // onCreate runs again after recreation.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }
}
