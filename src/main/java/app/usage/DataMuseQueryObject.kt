/*
 * Immutable triple of action code, action name and query text.
 */
package app.usage

data class DataMuseQueryObject(val actionCode: String, val action: String, val query: String)
