package com.ixvovik.yq_router.initFlutter

import io.flutter.embedding.engine.FlutterEngine

/**
 * Told around the creation of a cached Flutter engine: before it is made, and once it runs and is
 * cached under its id (when the host registers its channels on it).
 */
interface EngineLifecycleListener {
    fun beforeCreateEngine(engineId: String?)

    fun onEngineCreated(engine: FlutterEngine?, engineId: String?)
}
