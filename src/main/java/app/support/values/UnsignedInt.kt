/*
 * Wraps an Int read as unsigned: -1 prints as 4294967295 and, because compareTo flips the sign
 * bit, sorts above 1.
 */
package app.support.values

/**
 * Unsigned integer value.
 */
@JvmInline
value class UnsignedInt(val value: Int) : Comparable<UnsignedInt> {
    override operator fun compareTo(other: UnsignedInt): Int =
        (value xor Int.MIN_VALUE).compareTo(other.value xor Int.MIN_VALUE)
    override fun toString(): String = (value.toLong() and 0xFFFFFFFFL).toString()
}
