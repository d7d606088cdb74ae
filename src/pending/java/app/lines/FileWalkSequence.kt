/*
 * Holds one Sequence type that can iterate in several ways. Each constructor stores a kind code
 * with an untyped source and transform, and iterator() chooses the iterator from kind. The File
 * constructor sets kind 0, the predicate constructor kind 3, the CharSequence constructor kind 4,
 * and the general constructor any kind it is given.
 */
package app.lines

import app.collections.CollectionUtils
import app.collections.ReaderHolder
import app.functions.ElementPredicate
import app.functions.InputTransform
import app.sequences.SequenceIterator
import app.text.TextIterator
import java.io.File

class FileWalkSequence : Sequence<Any?> {
    val kind: Int


    /**
     * Stored untyped. iterator() casts these to the types that the kind needs.
     */
    val source: Any?
    val transform: Any?

    constructor(kind: Int, source: Any?, transform: Any?) {
        this.kind = kind
        this.source = source
        this.transform = transform
    }

    constructor(start: File, direction: FileWalkDirection?) {
        kind = 0
        source = start
        transform = direction
    }

    constructor(sequence: Sequence<*>?, predicate: ElementPredicate) {
        kind = 3
        source = sequence
        transform = predicate
    }

    constructor(source: CharSequence, transform: InputTransform?) {
        kind = 4
        this.source = source
        this.transform = transform
    }


    // [kind] selects which kind of iterator this sequence hands out.
    override fun iterator(): Iterator<Any?> {
        return when(kind) {
            0 -> FileWalkIterator(this)
            1 -> SequenceIterator(this)
            // Only the general constructor can set kind 2. Source must be a ReaderHolder and
            // transform a Comparator, or the casts throw. Each call sorts a new copy, so the
            // holder's items stay in their order.
            2 -> {
                // Copies the holder's items and sorts them with the comparator.
                val holder = source as ReaderHolder
                val list = ArrayList<Any?>()
                for (item in holder.items as Iterable<*>) {
                    list.add(item)
                }
                @Suppress("UNCHECKED_CAST")
                CollectionUtils.sortWith(list, transform as Comparator<Any?>)
                list.iterator()
            }
            // Builds the same iterator class as kind 0, but the byte argument selects a different
            // constructor.
            3 -> FileWalkIterator(this, 0.toByte())
            else -> TextIterator(this)
        }
    }
}
