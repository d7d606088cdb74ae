package app.sinhala

/** Language names as the screens show them, and their ISO 639-1 codes. */
object LanguageCodes {
    val codesByLanguage = mapOf("English" to "en", "Sinhala" to "si")

    fun codeFor(language: String): String? = codesByLanguage[language]
}
