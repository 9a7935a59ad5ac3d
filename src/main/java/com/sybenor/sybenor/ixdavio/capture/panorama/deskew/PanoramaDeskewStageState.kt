/*
 * Deskew progress of one image: waiting, running, then success or failure.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.deskew

enum class PanoramaDeskewStageState {
    WAITING,
    RUNNING,
    SUCCESS,
    FAILED
}
