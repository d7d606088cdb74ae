/*
 * Orders comparable values ascending when order is 0 and descending for any other value, with
 * shared ascending and descending instances that reversed() swaps between.
 */
package comparator

import java.util.Comparator

/**
 * Compares values in their natural order, or in reverse when [order] is not 0.
 */
class OrderComparator(val order: Int) : Comparator<Comparable<Any>> {
    override fun compare(o1: Comparable<Any>, o2: Comparable<Any>): Int = when (order) {
        ORDER_ASC -> o1.compareTo(o2)
        else -> o2.compareTo(o1)
    }

    /**
     * Returns the shared opposite instance, so any nonzero order reverses to ascending.
     */
    override fun reversed(): Comparator<Comparable<Any>> = when (order) {
        ORDER_ASC -> descending
        else -> ascending
    }

    companion object {
        private const val ORDER_ASC = 0
        private const val ORDER_DESC = 1

        val descending = OrderComparator(ORDER_DESC)
        val ascending = OrderComparator(ORDER_ASC)
    }
}
