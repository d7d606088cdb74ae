/*
 * Pairs an EngagementType with a message to show.
 */
package app.usage

data class EngagementSuggestion(
    val type: EngagementType, val message: String
)
