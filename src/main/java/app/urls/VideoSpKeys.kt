/*
 * Constant keys for a study lesson video's index, progress and speed values.
 */
package app.urls

object VideoSpKeys {
    const val videoIndexKey = "SP_KEY_STUDY_LESSON_VIDEO_INDEX"
    const val videoProgressKey = "SP_KEY_STUDY_LESSON_VIDEO_PROGRESS"
    const val videoSpeedKey = "SP_KEY_STUDY_LESSON_VIDEO_SPEED"
}
