/*
 * Holds the log tag for the camera tip view.
 */
package com.sybelio.library.liveroom.os.small.feature.opencameratips

const val Tag = "OpenCameraTipsView"
