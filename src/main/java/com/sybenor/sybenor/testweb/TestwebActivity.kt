package com.sybenor.sybenor.testweb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sybenor.sybenor.base.activity.XueBaseActivity

/** The test page of the settings: hosts TestwebFragment, which opens a typed or scanned URL. */
class TestwebActivity : XueBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, TestwebFragment.newInstance())
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TestwebActivity::class.java))
        }
    }
}
