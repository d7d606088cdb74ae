/*
 * Compares history rows by phrase, case-sensitively; kind 2 negates the result, and any other kind
 * keeps A to Z.
 */
package app.sorting

import data.model.HistoryEntity

/**
 * Order of history rows by their phrase: [kind] 1 ascending (A to Z), 2 descending.
 */
class SortComparator(val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val order = (a as HistoryEntity).phrase.compareTo((b as HistoryEntity).phrase)
        return if (kind == 2) -order else order
    }
}
