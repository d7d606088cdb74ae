package app.usage

/** Where a result came from: the online service, or the saved translation history. */
enum class SearchMode { API, HISTORY }
