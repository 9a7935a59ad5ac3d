package com.ixvovik.yq_router.initFlutter

import io.flutter.embedding.engine.FlutterEngine

/**
 * Hears FlutterRouter create and cache an engine under an id.
 */
interface EngineLifecycleListener {
    fun beforeCreateEngine(engineId: String?)

    fun onEngineCreated(engine: FlutterEngine?, engineId: String?)
}
