/*
 * A serializable holder of three values whose equality and hash follow all three fields, each
 * compared with equals and null-safe.
 */
package app.support.values

import java.io.Serializable

/**
 * Holds three values.
 */
class ValueTriple<out A, out B, out C>(val first: Any?, val second: Any?, val third: Any?): Serializable {

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueTriple<*, *, *>) return false
        if (first != other.first) return false
        if (second != other.second) return false
        if (third != other.third) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds each field in with factor 31, with null counting as 0, so (1, 2, 3) gives (31*1 +
        // 2)*31 + 3 = 1026.
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        result = 31 * result + (third?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "($first, $second, $third)"
    }
}
