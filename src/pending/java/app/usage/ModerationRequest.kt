/*
 * Single-field request body whose encoding is handled by ModerationRequestSerializer.
 */
package app.usage

import kotlinx.serialization.Serializable

@Serializable(with = ModerationRequestSerializer::class)
data class ModerationRequest(
    val input: String
)
