/*
 * Builds styled image URLs; a null or empty url always yields an empty string.
 */
package app.common.util

object BitmapLoader {
    /**
     * Appends an image-processing query, e.g. "x-oss-process=image/resize,...", to a non-empty url.
     */
    fun withStyle(url: String?, style: String): String = if (url.isNullOrEmpty()) "" else "$url?$style"
}
