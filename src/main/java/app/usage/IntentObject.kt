/*
 * Mutable holder for an action, a query and a language, each nullable.
 */
package app.usage

data class IntentObject(
    var action: String?,
    var query: String?,
    var language: String?
)
