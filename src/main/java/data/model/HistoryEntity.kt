package data.model

/**
 * A searched phrase with its language pair (table history); id 0 lets the database assign the
 * next id.
 */
data class HistoryEntity(
    val id: Int,
    val source: String,
    val target: String,
    val phrase: String
)
