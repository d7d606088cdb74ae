package data.model

/**
 * A translated phrase with its language pair (table translation_history); isTranslation is 1 for
 * the rows the translator lists.
 */
data class TranslationHistory(
    val id: Int,
    val source: String,
    val target: String,
    val phrase: String,
    val translation: String,
    val isTranslation: Int
)
