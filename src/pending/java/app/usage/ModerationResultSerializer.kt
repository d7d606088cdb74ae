/*
 * Encodes and decodes ModerationResult as a three-element structure, described by the descriptor
 * built in init, in the fixed order flagged, categories, categoryScores. Both map elements use the
 * serializers from ModerationResult.lazySerializers, and categoryScores is wrapped as nullable so
 * a null map survives a round trip. Decoding reads all three positions in order when the decoder
 * supports sequential decoding, and otherwise loops over the indices the decoder reports. It
 * records each decoded element in a bitmask and rejects the result if any bit is missing.
 */
package app.usage

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ModerationResultSerializer : GeneratedSerializer<ModerationResult> {
    override val descriptor: SerialDescriptor
    init {
        // Three elements; the false flag on each marks none as optional, which matches the
        // required-field check in deserialize.
        val descriptor = PluginGeneratedSerialDescriptor("I5.y", this, 3)
        descriptor.addElement("flagged", false)
        descriptor.addElement("categories", false)
        descriptor.addElement("categoryScores", false)
        this.descriptor = descriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = ModerationResult.lazySerializers
        // The order must match descriptor indices 0, 1 and 2, and the scores serializer is made
        // nullable to match the nullable property.
        return arrayOf(Boolean.serializer(), lazySerializers[1]!!.value as KSerializer<Any?>, (lazySerializers[2]!!.value as KSerializer<Any>).nullable)
    }

    override fun deserialize(decoder: Decoder): ModerationResult {
        val serialDesc = descriptor
        val beginStructure = decoder.beginStructure(serialDesc)
        val lazySerializers = ModerationResult.lazySerializers
        var flagged = false
        var categories: Map<Category, Boolean>? = null
        var categoryScores: Map<Category, Double>? = null
        // Bitmask of decoded elements: 0x1 for flagged, 0x2 for categories and 0x4 for
        // categoryScores, so 7 means all three were read.
        var seen = 0
        // Sequential mode reads every element in index order without asking for indices, so all
        // three bits are set at once.
        if (beginStructure.decodeSequentially()) {
            flagged = beginStructure.decodeBooleanElement(serialDesc, 0)
            categories = beginStructure.decodeSerializableElement(serialDesc, 1, lazySerializers[1]!!.value as KSerializer<Any?>) as Map<Category, Boolean>?
            categoryScores = beginStructure.decodeNullableSerializableElement(serialDesc, 2, lazySerializers[2]!!.value as KSerializer<Any>) as Map<Category, Double>?
            seen = 7
        } else {
            var loop = true
            while (loop) {
                // -1 ends the structure; an index seen again is decoded again, with the earlier
                // map passed in as the previous value.
                when (val index = beginStructure.decodeElementIndex(serialDesc)) {
                    -1 -> loop = false
                    0 -> {
                        flagged = beginStructure.decodeBooleanElement(serialDesc, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        categories = beginStructure.decodeSerializableElement(serialDesc, 1, lazySerializers[1]!!.value as KSerializer<Any?>, categories) as Map<Category, Boolean>?
                        seen = seen or 0x2
                    }
                    2 -> {
                        categoryScores = beginStructure.decodeNullableSerializableElement(serialDesc, 2, lazySerializers[2]!!.value as KSerializer<Any>, categoryScores) as Map<Category, Double>?
                        seen = seen or 0x4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        beginStructure.endStructure(serialDesc)
        // all three elements are required
        if (7 != (seen and 7)) {
            // For example, seen = 5 (flagged and scores only) fails here because bit 0x2 is
            // missing.
            throwMissingFieldException(seen, 7, serialDesc)
        }
        // The mask check ensures categories was decoded before the non-null assertion, while a
        // null categoryScores passes through unchanged.
        return ModerationResult(flagged, categories!!, categoryScores)
    }

    override fun serialize(encoder: Encoder, value: ModerationResult) {
        val serialDesc = descriptor
        val beginStructure = encoder.beginStructure(serialDesc)
        val lazySerializers = ModerationResult.lazySerializers
        beginStructure.encodeBooleanElement(serialDesc, 0, value.flagged)
        beginStructure.encodeSerializableElement(serialDesc, 1, lazySerializers[1]!!.value as KSerializer<Any?>, value.categories)
        beginStructure.encodeNullableSerializableElement(serialDesc, 2, lazySerializers[2]!!.value as KSerializer<Any>, value.categoryScores)
        beginStructure.endStructure(serialDesc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
