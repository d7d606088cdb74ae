/*
 * Holds a moderation verdict with per-category flags and optional per-category scores, and is
 * serialized by ModerationResultSerializer, which takes its map serializers from the companion's
 * lazily built array.
 */
package app.usage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = ModerationResultSerializer::class)
public data class ModerationResult(
    public val flagged: Boolean,
    public val categories: Map<Category, Boolean>,
    public val categoryScores: Map<Category, Double>?,
) {
    internal companion object {
        /**
         * Indexed like the descriptor's elements; slot 0 stays null because flagged uses the plain
         * Boolean serializer.
         */
        @JvmField
        val lazySerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(Category.serializer(), Boolean.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(Category.serializer(), Double.serializer()) },
        )
    }
}
