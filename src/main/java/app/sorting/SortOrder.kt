/*
 * The stored values are ordinals, so reordering the constants changes what saved preferences mean.
 */
package app.sorting

/**
 * Order of the favourites and history lists; the ordinal is the value stored in the sort preference
 * (0 default, 1 ascending, 2 descending).
 */
enum class SortOrder {
    DEFAULT,
    ASCENDING,
    DESCENDING
}
