/*
 * Holds five lists of pattern strings, one per kind of request, with the equality and copy a data
 * class provides.
 */
package app.moderation

data class IntentPatterns(
    val grammarPatterns: List<String>,
    val culturalPatterns: List<String>,
    val complexPatterns: List<String>,
    val translationPatterns: List<String>,
    val conversationalPatterns: List<String>
)
