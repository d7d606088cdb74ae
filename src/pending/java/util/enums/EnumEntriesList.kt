/*
 * Read-only List over an array of enum entries, finding membership and position by ordinal rather
 * than by scanning.
 */
package util.enums

import java.io.Serializable

@PublishedApi
internal class EnumEntriesList<T : Enum<T>>(val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size

    /**
     * An element counts only if the entry at its ordinal is that same object. An ordinal past the
     * array end yields null, so the result is false.
     */
    override fun contains(element: T): Boolean {
        //check if an element is an actual enum entry
        val ordinal = element.ordinal
        val enumEntry = entries.getOrNull(ordinal)
        return enumEntry === element
    }
    
    override fun get(index: Int): T {
        val length = entries.size
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return entries[index]
    }
    
    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        val enumEntry = entries.getOrNull(ordinal)
        return if (enumEntry === element) ordinal else -1
    }
    
    /**
     * Gives the same answer as indexOf, because a lookup by ordinal can match only one position.
     */
    override fun lastIndexOf(element: T): Int {
        val ordinal = element.ordinal
        val enumEntry = entries.getOrNull(ordinal)
        return if (enumEntry === element) ordinal else -1
    }
}
