/*
 * Dictionary display settings: language, text size and colour per section, and visibility toggles;
 * the later fields default to 18f, 0 and true.
 */
package app.usage

data class DictionaryPreferenceObject(
    val language: String?,
    val wordListTextSize: Float?,
    val wordListTextColor: Int?,
    val definitionTextSize: Float?,
    val definitionTextColor: Int?,
    val abbreviationTextSize: Float = 18f,
    val abbreviationTextColor: Int? = 0,
    val transliterationTextSize: Float = 18f,
    val transliterationTextColor: Int? = 0,
    val isTransliterationVisible: Boolean? = true,
    val isAbbreviationVisible: Boolean? = true
) {
    /**
     * Only the word-list values vary here; language becomes English, and definition size and
     * colour become 18f and 0.
     */
    constructor(wordListTextSize: Float?, wordListTextColor: Int?) : this(
        "English",
        wordListTextSize,
        wordListTextColor,
        18f,
        0,
        abbreviationTextSize = 18f,
        transliterationTextColor = 0,
        transliterationTextSize = 18f,
        abbreviationTextColor = 0,
        isTransliterationVisible = true,
        isAbbreviationVisible = true
    )
}
