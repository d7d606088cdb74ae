/*
 * Converts in both directions between display names and two-letter codes, using one map for both
 * lookups.
 */
package app.sinhala

/** Language names as the screens show them, and their ISO 639-1 codes. */
object LanguageCodes {
    val codesByLanguage = mapOf("English" to "en", "Sinhala" to "si")

    /**
     * Exact, case-sensitive key match, so "english" gives null while "English" gives "en".
     */
    fun codeFor(language: String): String? = codesByLanguage[language]

    /** The display name of a language code, or null for an unknown code. */
    fun nameFor(code: String): String? = codesByLanguage.entries.firstOrNull { it.value == code }?.key

    /** The display name of a language code; an unknown code counts as English. */
    fun getOrDefault(code: String): String = nameFor(code) ?: "English"
}
