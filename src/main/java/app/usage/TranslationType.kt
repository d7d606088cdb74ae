package app.usage

/** A translator result is a text translation. */
enum class TranslationType { TEXT }
