package com.ixvovik.yq_router.initFlutter

import android.os.Bundle
import io.flutter.embedding.android.FlutterActivity

/**
 * Host activity of a Flutter page opened through FlutterRouter: while it is alive it is the
 * router's activity, from which native pages the Flutter page asks for are opened.
 */
open class CommonFlutterActivity : FlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FlutterRouter.getInstance().activity = this
    }

    override fun onResume() {
        super.onResume()
        FlutterRouter.getInstance().activity = this
    }

    override fun onDestroy() {
        if (FlutterRouter.getInstance().activity === this) {
            FlutterRouter.getInstance().activity = null
        }
        super.onDestroy()
    }
}
