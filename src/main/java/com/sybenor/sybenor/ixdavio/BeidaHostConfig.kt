package com.sybenor.sybenor.ixdavio

import app.urls.AppConfig

object BeidaHostConfig {

    private const val BEIDA_HOST_PROD = "https://api.example"
    private const val BEIDA_HOST_TEST = "https://api.test.example"
    private const val BEIDA_HOST_STAGING = "https://api.staging.example"

    /**
     * The backend setting that AppConfig's hosts follow (the sybenor.server property) points this host
     * at the same machine. Otherwise any env name other than "test" or "staging" falls back to the
     * production host.
     */
    fun getBaseUrl(): String {
        System.getProperty("sybenor.server")?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }?.let { return it }
        return when (AppConfig.getEnvName()) {
            "test" -> BEIDA_HOST_TEST
            "staging" -> BEIDA_HOST_STAGING
            else -> BEIDA_HOST_PROD
        }
    }
}
