/*
 * Holds the tag names and page URLs of the AI answer feature. Each URL is built by appending a
 * path to AppConfig.WWW_CONTENT_HOST.
 */
package photo

import app.urls.AppConfig

object AiAnswerUrls {

    const val TAKE_PHOTO_TAG = "takephoto"
    const val TAKE_PHOTO_ANALYSIS_TAG = "takephotoAnalysis"

    /**
     * These are vals, not consts, so the host is read when the object is first loaded. The path is
     * appended with no separator, so the host must end in a slash.
     */
    @JvmField
    val HISTORY_URL = "${AppConfig.WWW_CONTENT_HOST}karp/plat/ai_answer/index/history"
    @JvmField
    val ANALYSIS_HALF_URL = "${AppConfig.WWW_CONTENT_HOST}karp/plat/ai_answer/index/analysis_half?navBarIsShow=false"
    @JvmField
    val CORRECTION_NOTEBOOK_URL = "${AppConfig.WWW_CONTENT_HOST}karp/plat/ai_answer/index/correction_notebook"
    @JvmField
    val SELECT_SUBJECT_URL = "${AppConfig.WWW_CONTENT_HOST}karp/plat/ai_answer/index/select_subject?navBarIsShow=false&type=question"

}
