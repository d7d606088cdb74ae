/*
 * Holds a short text paired with its long form.
 */
package app.usage

data class AbbreviationObject(
    val shortText: String, val longText: String
)
