/*
 * Keeps an ordered, duplicate-free list of image paths for a panorama session and publishes it as
 * a StateFlow of items. Adding a path records it, launches a coroutine watching that path's task
 * state in the deskew manager, then submits the path; every emission rebuilds the whole item list
 * from the manager's current snapshots. Removing or clearing cancels the watchers and the
 * manager's tasks.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.session

import com.sybenor.sybenor.ixdavio.capture.panorama.deskew.IxdavioPanoramaDeskewManager
import com.sybenor.sybenor.ixdavio.capture.panorama.deskew.PanoramaDeskewTaskSnapshot
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

class IxdavioPanoramaSessionStore(
    private val deskewManager: IxdavioPanoramaDeskewManager
) {

    /**
     * SupervisorJob keeps one failing watcher from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Defines item order; accessed only while synchronized on itself.
     */
    private val orderedPaths = mutableListOf<String>()
    private val observeJobs = ConcurrentHashMap<String, Job>()

    private val _state = MutableStateFlow(IxdavioPanoramaSessionState())
    val state: StateFlow<IxdavioPanoramaSessionState> = _state.asStateFlow()

    fun addPath(path: String, cacheDir: File) {
        if (path.isBlank()) return
        // Check and add under one lock so a repeated path is submitted only once.
        val shouldSubmit = synchronized(orderedPaths) {
            if (orderedPaths.contains(path)) {
                false
            } else {
                orderedPaths.add(path)
                true
            }
        }
        if (!shouldSubmit) return
        startObserving(path)
        rebuildState()
        deskewManager.submit(path, cacheDir)
    }

    fun addPaths(paths: List<String>, cacheDir: File) {
        paths.filter { it.isNotBlank() }.forEach { addPath(it, cacheDir) }
    }

    fun clear() {
        // Watchers stop first, and the published state is reset last to an empty session.
        observeJobs.values.forEach { it.cancel() }
        observeJobs.clear()
        synchronized(orderedPaths) {
            orderedPaths.clear()
        }
        deskewManager.cancelAll()
        _state.value = IxdavioPanoramaSessionState()
    }

    fun getOrderedPaths(): List<String> = synchronized(orderedPaths) { orderedPaths.toList() }

    fun getFailedMessages(): List<String> {
        // Failed items without an error message are skipped.
        return state.value.items.filter { it.hasFailed }.mapNotNull { it.errorMessage }
    }

    fun retryDeskew(cacheDir: File) {
        // Reads the last published state; startObserving does nothing for paths already watched.
        val failedPaths = state.value.items.filter { it.hasFailed }.map { it.originalPath }
        failedPaths.forEach { path ->
            startObserving(path)
            deskewManager.retry(path, cacheDir)
        }
    }

    fun removePath(path: String) {
        synchronized(orderedPaths) {
            orderedPaths.remove(path)
        }
        observeJobs.remove(path)?.cancel()
        deskewManager.cancel(path)
        rebuildState()
    }

    private fun startObserving(path: String) {
        if (observeJobs[path] != null) return
        observeJobs[path] = scope.launch {
            // The emitted value is ignored; each emission rebuilds every item from getTaskState.
            deskewManager.observeTaskState(path).collectLatest {
                rebuildState()
            }
        }
    }

    private fun rebuildState() = synchronized(orderedPaths) {
        // Paths the manager has no snapshot for appear as waiting items, e.g. a just-added path
        // before submit.
        val items = orderedPaths.map { path ->
            val snapshot = deskewManager.getTaskState(path) ?: PanoramaDeskewTaskSnapshot(
                originalPath = path
            )
            // Preview is the corrected image once it exists, otherwise the original.
            PanoramaSessionItem(
                originalPath = snapshot.originalPath,
                previewPath = snapshot.correctedLocalPath.ifBlank { snapshot.originalPath },
                uploadState = snapshot.uploadState,
                deskewState = snapshot.deskewState,
                errorMessage = snapshot.errorMessage,
                correctedLocalPath = snapshot.correctedLocalPath
            )
        }
        _state.value = IxdavioPanoramaSessionState(items = items)
    }
}
