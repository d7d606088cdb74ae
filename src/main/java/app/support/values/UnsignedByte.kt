/*
 * Wraps a Byte read as 0 to 255 by masking with 0xFF, so byte -1 prints and sorts as 255.
 */
package app.support.values

/**
 * Unsigned byte value.
 */
@JvmInline
value class UnsignedByte(val value: Byte) : Comparable<UnsignedByte> {
    override operator fun compareTo(other: UnsignedByte): Int =
        (value.toInt() and 0xFF).compareTo(other.value.toInt() and 0xFF)
    override fun toString(): String = (value.toInt() and 0xFF).toString()
}
