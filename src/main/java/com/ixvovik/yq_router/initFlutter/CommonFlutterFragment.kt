package com.ixvovik.yq_router.initFlutter

import android.os.Bundle
import io.flutter.embedding.android.FlutterFragment

/**
 * Flutter page in a fragment made by FlutterRouter: while it is shown, its activity is the
 * router's activity, from which native pages the Flutter page asks for are opened.
 */
open class CommonFlutterFragment : FlutterFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FlutterRouter.getInstance().activity = requireActivity()
    }

    override fun onResume() {
        super.onResume()
        FlutterRouter.getInstance().activity = requireActivity()
    }

    override fun onDestroy() {
        if (FlutterRouter.getInstance().activity === activity) {
            FlutterRouter.getInstance().activity = null
        }
        super.onDestroy()
    }
}
