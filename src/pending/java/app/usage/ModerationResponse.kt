/*
 * Moderation reply with an id, a model and a result list, encoded through
 * ModerationResponseSerializer.
 */
package app.usage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = ModerationResponseSerializer::class)
data class ModerationResponse(
    val id: String,
    val model: String,
    val results: List<ModerationResult>
) {
    /**
     * Slots 0 and 1 stay null because id and model use String.serializer(). PUBLICATION lets
     * concurrent first reads each build the list serializer, but only one instance is kept.
     */
    companion object {
        // Child serializers by element index; only "results" needs one
        val resultsSerializers = arrayOf<Lazy<KSerializer<*>>?>(
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                (ListSerializer(ModerationResult.serializer()))
            }
        )
    }
}
