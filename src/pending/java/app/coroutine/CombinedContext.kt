/*
 * Immutable context chain stored as a left-leaning list, where each node holds its newest element
 * and the older rest. Lookups walk from the newest element toward the oldest, while folds visit
 * the oldest first. plus relies on ContextOperator to merge chains. EmptyContext2 is the empty
 * chain and is compared by identity.
 */
package app.coroutine

import java.io.Serializable

class CombinedContext(val element: ContextElement, val left: ContextChain) : ContextChain, Serializable {

    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : ContextElement> get(key: ContextKey): E? {
        var node = this
        while (true) {
            // The newest match wins, and looping instead of recursing keeps long chains off the
            // stack.
            node.element.get<E>(key)?.let { return it }
            val next = node.left
            if (next is CombinedContext) {
                node = next
            } else {
                return next.get(key)
            }
        }
    }

    override fun minusKey(key: ContextKey): ContextChain {
        // Only the nearest match is dropped; plus keeps keys unique, so one removal is enough.
        element.get<ContextElement>(key)?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Returning this when nothing changed lets the recursive caller detect a no-op removal
            // by identity.
            newLeft === left -> this
            newLeft === EmptyContext2 -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun plus(context: ContextChain): ContextChain =
        if (context === EmptyContext2) this else context.fold(this, ContextOperator(1)) as ContextChain

    // number of elements in the chain
    private fun size(): Int {
        var node = this
        // Counting starts at 2 because a node has its own element plus at least one in left; the
        // loop assumes the chain ends in a single element.
        var size = 2
        while (true) {
            node = node.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        if (other.size() != size()) return false
        // every element of this chain must be present, unchanged, in the other one
        var node = this
        while (true) {
            if (other.get<ContextElement>(node.element.key) != node.element) return false
            val next = node.left
            if (next !is CombinedContext) {
                next as ContextElement
                return other.get<ContextElement>(next.key) == next
            }
            node = next
        }
    }

    /**
     * Element hashes are summed, so order does not matter, which matches the order-insensitive
     * equals.
     */
    override fun hashCode(): Int = element.hashCode() + left.hashCode()

    override fun toString(): String =
        "[" + (fold("", ContextOperator(0)) as String) + "]"
}
