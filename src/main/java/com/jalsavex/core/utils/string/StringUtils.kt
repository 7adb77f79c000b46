/*
 * Joins strings with a separator; an empty list gives an empty string.
 */
package com.jalsavex.core.utils.string

object StringUtils {
    @JvmStatic
    fun join(items: List<String>, separator: String): String? = items.joinToString(separator)
}
