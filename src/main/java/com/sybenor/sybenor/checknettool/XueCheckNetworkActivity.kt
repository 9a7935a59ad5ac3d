package com.sybenor.sybenor.checknettool

import android.os.Bundle
import com.sybelio.library.checknetwork.CheckNetWorkActivity
import com.sybenor.sybenor.R

/** Runs the library's connection checks (network, DNS, IP, static page and resources) and lists them. */
class XueCheckNetworkActivity : CheckNetWorkActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        check()
    }

    override fun initLayout() {
        setContentView(R.layout.xue_check_network_activity)
        findViewById<android.view.View>(R.id.xue_check_network_back).setOnClickListener { finish() }
        mlvCheckList = findViewById(R.id.xue_check_network_list)
    }
}
