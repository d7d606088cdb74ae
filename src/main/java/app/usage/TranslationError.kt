package app.usage

/** Why a translation failed; NONE when it did not. */
enum class TranslationError { NONE, DAILY_LIMIT, NOT_FOUND, NETWORK }
