/*
 * Article snippet with a title and body, both empty by default, plus a mutable visibility flag
 * that equality and hashing also include.
 */
package app.usage

class WikiObject(
    val title: String = "",
    val content: String = ""
) {
    /**
     * Toggling this changes hashCode, so avoid it while the object is a hash set member or a map
     * key.
     */
    var isVisible = false
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WikiObject) return false
        return isVisible == other.isVisible
                && title == other.title
                && content == other.content
    }
    override fun hashCode(): Int {
        var result = isVisible.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }
    override fun toString(): String {
        return "WikiObject(isVisible=$isVisible, title=$title, content=$content)"
    }
}
