package app.usage

/** The online service that answered. */
enum class ApiType { TRANSLATE }
