/*
 * Immutable record of a saved phrase with its source and target fields.
 */
package data.model

data class FavouriteModel(
    val id: Int,
    val source: String,
    val target: String,
    val phrase: String
)
