package koin.logging

/**
 * Tag that PrintLogger puts before every message it prints.
 */
const val PREFIX = "[Koin]"
