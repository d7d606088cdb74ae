/*
 * Search hit whose string form is just its summary.
 */
package app.usage

data class SearchResult(
    val title: String, val summary: String, val url: String, val items: List<Any>?
) {
    override fun toString(): String {
        return summary
    }
}
