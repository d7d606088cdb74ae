/*
 * Checks a search text for characters that don't belong in words, and maps the font size code to
 * sp.
 */
package utils

/** Small rules of the definition screens. */
object DictionaryUtils {
    /** Null for no text; true when the text holds a character that is no letter, digit, space, hyphen or apostrophe. */
    fun hasInvalidCharacters(input: String?): Boolean? =
        input?.any { !(it.isLetterOrDigit() || it.isWhitespace() || it == '-' || it == '\'') }

    /** The font size setting (-1..2) as a text size in sp; any other value gives 18. */
    fun toTextSize(size: Int): Float = when (size) {
        -1 -> 14f
        // For example, code 1 gives 22 sp, while 5 falls back to the default 18.
        0 -> 18f
        1 -> 22f
        2 -> 24f
        else -> 18f
    }
}
