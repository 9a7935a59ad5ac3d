package config

/**
 * The switch of the canned answers: with it on, the calls of app.repository.StudyApi that are
 * asked for a mock (isMock = true) answer from the JSON files of the app's assets instead of the
 * server. Off unless the system property "sybenor.mock" is "true" (a test may set it).
 */
object MockConfig {

    @JvmStatic
    fun isMockEnabled(): Boolean = java.lang.Boolean.getBoolean("sybenor.mock")
}
