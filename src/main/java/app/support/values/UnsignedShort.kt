/*
 * Wraps a Short read as 0 to 65535 by masking with 0xFFFF, so short -1 prints and sorts as 65535.
 */
package app.support.values

/**
 * Unsigned short value.
 */
@JvmInline
value class UnsignedShort(val value: Short) : Comparable<UnsignedShort> {
    override operator fun compareTo(other: UnsignedShort): Int =
        (value.toInt() and 0xFFFF).compareTo(other.value.toInt() and 0xFFFF)
    override fun toString(): String = (value.toInt() and 0xFFFF).toString()
}
