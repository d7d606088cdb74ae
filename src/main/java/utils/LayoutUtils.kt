/*
 * Caps a text field's line count at twelve; smaller counts pass unchanged.
 */
package utils

object LayoutUtils {
    /** The lines a text field may take: the given count, at most 12. */
    fun adjustLineCount(lines: Int): Int = lines.coerceAtMost(12)
}
