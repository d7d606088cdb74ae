/*
 * Mutable outcome of a wiki request: a success flag, an error text and an optional markup parser,
 * all three compared in equals.
 */
package app.usage

import text.markup.MarkupParser

class WikiResponse {
    var isSuccessful: Boolean = false
    /**
     * This must be set before equals, hashCode or toString runs; a null parser hashes as 0 and
     * prints as null.
     */
    lateinit var error: String
    var wikiService: MarkupParser? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WikiResponse) return false
        return isSuccessful == other.isSuccessful
                && error == other.error
                && wikiService == other.wikiService
    }
    override fun hashCode(): Int {
        var result = 961 * isSuccessful.hashCode()
        result = 31 * (result + error.hashCode())
        result += wikiService.hashCode()
        return result
    }
    override fun toString(): String {
        return "WikiResponseObject(isSuccessful=$isSuccessful, response=, error=$error, " +
                "wikiServiceObject=$wikiService)"
    }
}
