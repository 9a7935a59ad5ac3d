/*
 * Removes one pair of surrounding double quotes; a single-character string is returned unchanged
 * because length must exceed 1.
 */
package app.zalvevo

fun String.unquote(): String {
    return if (length > 1 && first() == '\"' && last() == '\"') substring(1, lastIndex) else this
}
