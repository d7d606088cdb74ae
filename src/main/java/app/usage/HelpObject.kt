/*
 * Help entry made of a title plus an untyped list of content items.
 */
package app.usage

data class HelpObject(
    val title: String,
    val content: ArrayList<Any>
)
