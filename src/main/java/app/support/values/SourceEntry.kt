/*
 * A serializable pair whose equality and hash follow both values.
 */
package app.support.values

import java.io.Serializable

/**
 * Holds two values.
 */
class SourceEntry(val first: Any?, val second: Any?): Serializable {
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceEntry) return false
        if (first != other.first) return false
        if (second != other.second) return false
        return true
    }

    override fun hashCode(): Int {
        var result = first?.hashCode() ?: 0
        // Combines with factor 31 and maps null to 0, so first 1 and second 2 give 31*1 + 2 = 33.
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "($first, $second)"
    }
}
