/*
 * Mutable thesaurus section with a title, body text and sort position, and all three take part in
 * equality and hashing.
 */
package app.usage

class ThesaurusDetail {
    /**
     * Title and content must both be set before equals, hashCode or toString, because each of them
     * reads both.
     */
    lateinit var title: String
    lateinit var content: String
    var sortIndex = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThesaurusDetail) return false
        return title == other.title && content == other.content && sortIndex == other.sortIndex
    }
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + sortIndex.hashCode()
        return result
    }
    override fun toString(): String {
        return "ThesaurusDetailObject(title=$title, content=$content, sortIndex=$sortIndex)"
    }
}
