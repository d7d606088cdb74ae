/*
 * Pairs a language code with its display name, and two items are equal only when both values
 * match.
 */
package app.usage

class LanguageItem(val languageCode: String, val languageName: String) {
    override fun equals(other: Any?): Boolean {
        return if (other !is LanguageItem) {
            super.equals(other)
        } else {
            other.languageName == languageName && other.languageCode == languageCode
        }
    }
    override fun hashCode(): Int {
        var result = languageCode.hashCode()
        result = 31 * result + languageName.hashCode()
        return result
    }
    /**
     * Returns only the name, so anything that renders this item through toString shows the display
     * name.
     */
    override fun toString() = languageName
}
