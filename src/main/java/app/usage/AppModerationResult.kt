/*
 * Moderation verdict: allowed flag, optional reason, suggested reply, educational flag.
 */
package app.usage

data class AppModerationResult(
    val isAllowed: Boolean,
    val reason: String?,
    val suggestedResponse: String,
    val isEducational: Boolean
)
