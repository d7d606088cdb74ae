/*
 * Mutable outcome of a thesaurus lookup: a success flag, an error text and an optional service
 * object, all compared in equals.
 */
package app.usage

import app.buffer.ConstraintControllers

class ThesaurusResult {
    var isSuccessful = false
    lateinit var error: String
    var thesaurusService: ConstraintControllers? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThesaurusResult) return false
        return isSuccessful == other.isSuccessful
                && error == other.error
                && thesaurusService == other.thesaurusService
    }
    override fun hashCode(): Int {
        // This works out to 29791 times the flag hash, plus 31 times the error hash, plus the
        // service hash; Kotlin's nullable hashCode gives 0 for a null service.
        var result = 961 * isSuccessful.hashCode()
        result = 31 * (result + error.hashCode())
        result += thesaurusService.hashCode()
        return result
    }
    override fun toString(): String {
        return "ThesaurusResponseObject(isSuccessful=$isSuccessful, response=, error=$error, " +
                "thesaurusService=$thesaurusService)"
    }
}
