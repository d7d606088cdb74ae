/*
 * Walks one of several source kinds through a single iterator, with type fixed at construction
 * choosing how hasNext, next and remove treat source. Primitive arrays yield their elements
 * wrapped as unsigned values. View groups allow removal of the last child returned. An element
 * buffer is read front to back while index counts down to zero. Every other kind rejects remove.
 */
package app.support.values

import android.view.ViewGroup
import buffers.ElementBuffer
import lists.IndexedList
import sets.IndexedSet

/**
 * Iterates an array, list, view group or buffer; [type] selects the kind of source.
 */
open class SequenceIterator(array: Any, val type: Int) : MutableIterator<Any?> {
    var index = 0

    constructor(array: Array<*>) : this(array, 6)

    /**
     * Starting at the buffer's count makes index a count of remaining elements, which type 7
     * reduces to 0.
     */
    constructor(ring: ElementBuffer) : this(ring, 7) {
        index = ring.count
    }

    val source: Any = array

    override fun hasNext(): Boolean {
        return when (type) {
            0 -> index < (source as ByteArray).size
            1 -> index < (source as IntArray).size
            2 -> index < (source as LongArray).size
            3 -> index < (source as ShortArray).size
            4 -> index < (source as IndexedList).itemCount()
            5 -> index < (source as ViewGroup).childCount
            6 -> index < (source as Array<*>).size
            7 -> index > 0
            else -> index < (source as IndexedSet).itemCount()
        }
    }

    override fun next(): Any? {
        when (type) {
            0 -> {
                if (index >= (source as ByteArray).size) throw NoSuchElementException(index.toString())
                return UnsignedByte((source as ByteArray)[index++])
            }
            1 -> {
                if (index >= (source as IntArray).size) throw NoSuchElementException(index.toString())
                return UnsignedInt((source as IntArray)[index++])
            }
            2 -> {
                if (index >= (source as LongArray).size) throw NoSuchElementException(index.toString())
                return UnsignedLong((source as LongArray)[index++])
            }
            3 -> {
                if (index >= (source as ShortArray).size) throw NoSuchElementException(index.toString())
                return UnsignedShort((source as ShortArray)[index++])
            }
            4 -> {
                when {
                    hasNext() -> return (source as IndexedList).get(index++)
                    else -> throw NoSuchElementException()
                }
            }
            5 -> {
                // getChildAt gives null past the last child, and that null is turned into
                // IndexOutOfBoundsException.
                return (source as ViewGroup).getChildAt(index++)
                    ?: throw IndexOutOfBoundsException()
            }
            6 -> {
                try {
                    return (source as Array<*>)[index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // Undoes the increment so a failed call leaves the position unchanged.
                    index--
                    throw NoSuchElementException(e.message)
                }
            }
            // With count 3, index goes 3, 2, 1 and gives positions 0, 1, 2; after that hasNext is
            // false.
            7 -> {
                // index counts down while the elements are read from the front
                val position = (source as ElementBuffer).count - index--
                return (source as ElementBuffer).elements[position]
            }
            else -> return (source as IndexedSet).valueAt(index++)
        }
    }

    override fun remove() {
        // The pre-decrement removes the child last returned by next, and the following children
        // shift down, so the next call reads the one after it.
        if (type == 5) (source as ViewGroup).removeViewAt(--index)
        else throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
