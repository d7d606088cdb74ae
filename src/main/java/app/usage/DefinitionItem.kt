/*
 * Mutable definition entry that pairs its text with a visibility flag, and equality and hashing
 * use both fields.
 */
package app.usage

class DefinitionItem {
    var isVisible = false
    /**
     * This must be assigned before equals, hashCode or toString runs, because each of them reads
     * it.
     */
    lateinit var content: String
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefinitionItem) return false
        return isVisible == other.isVisible && content == other.content
    }
    override fun hashCode(): Int {
        var result = isVisible.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }
    override fun toString(): String {
        return "ThesaurusObject(isVisible=$isVisible, content=$content)"
    }
}
