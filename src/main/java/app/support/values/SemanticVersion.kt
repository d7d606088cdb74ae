/*
 * Represents version 2.2.0 as a single comparable integer.
 */
package app.support.values

class SemanticVersion: Comparable<SemanticVersion> {

    /**
     * Packs 2, 2 and 0 into bytes: 2*65536 + 2*256 = 131584. Every instance has this code, so any
     * two instances compare equal.
     */
    val code = 2 * 65536 + 2 * 256

    override operator fun compareTo(other: SemanticVersion): Int {
        return code - other.code
    }

    override fun equals(other: Any?): Boolean {
        return when(other) {
            is SemanticVersion -> code == other.code
            else -> false
        }
    }

    override fun hashCode(): Int {
        return code
    }

    override fun toString() = "2.2.0"

    companion object {
        @JvmField
        val instance = SemanticVersion()
    }

}
