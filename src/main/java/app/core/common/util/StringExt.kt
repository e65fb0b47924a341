package app.core.common.util

/**
 * Keeps only letters, digits and CJK characters.
 */
fun String.filterAlphanumeric(): String = replace(Regex("[^a-zA-Z0-9\\u4e00-\\u9fa5]"), "")
