/*
 * Encodes and decodes ModerationResponse as a three-element structure of id, model and results,
 * all required. The element order in the descriptor fixes indices 0 to 2, and deserialize,
 * serialize and childSerializers all share those indices. The results element borrows its lazily
 * built list serializer from the array in ModerationResponse's companion. Decoding records each
 * element it reads as a bit in a mask and rejects the object if any bit is missing.
 */
package app.usage

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ModerationResponseSerializer : GeneratedSerializer<ModerationResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("I5.v", this, 3).apply {
            addElement("id", false)
            addElement("model", false)
            addElement("results", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Reading index 2 forces the lazy list serializer into existence; the order here must
        // match the descriptor.
        return arrayOf(String.serializer(), String.serializer(), ModerationResponse.resultsSerializers[2]!!.value)
    }

    override fun deserialize(decoder: Decoder): ModerationResponse {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        val tmpResults = ModerationResponse.resultsSerializers
        var decodingInput: Boolean = true
        var tempId: String? = null

        var tempModel: String? = null
        var tempResults: List<ModerationResult>? = null
        // Bits 0x1, 0x2 and 0x4 mark id, model and results as read, so 7 means all three were
        // read.
        var bitMask0 = 0

        // The fast path reads the elements in declared order, so no earlier value exists and null
        // is passed for results.
        if (input.decodeSequentially()) {
            // fast path
            tempId = input.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
            tempModel = input.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2
            // The cast is unchecked because the array stores KSerializer<*>. It holds because slot
            // 2 is built from ModerationResult's serializer.
            tempResults = input.decodeSerializableElement(
                descriptor,
                2,
                tmpResults[2]!!.value as KSerializer<List<ModerationResult>>,
                null
            )
            bitMask0 = bitMask0 or 0x4
        } else {
            // slow path
            while (decodingInput) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> tempId = input.decodeStringElement(descriptor, 0).also { bitMask0 = bitMask0 or 0x1 }
                    1 -> tempModel = input.decodeStringElement(descriptor, 1).also { bitMask0 = bitMask0 or 0x2 }
                    // Passing the current tempResults lets the decoder update the earlier list if
                    // a results key appears again.
                    2 -> tempResults = input.decodeSerializableElement(
                        descriptor,
                        2,
                        tmpResults[2]!!.value as KSerializer<List<ModerationResult>>,
                        tempResults
                    ).also { bitMask0 = bitMask0 or 0x4 }

                    DECODE_DONE -> decodingInput = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // all three fields are required
        if (7 != (bitMask0 and 7)) {
            // Example: a missing model leaves mask 5; 5 and 7 gives 5, not 7, so index 1 is
            // reported.
            throwMissingFieldException(bitMask0, 7, descriptor)
        }
        // The not-null assertions hold because every set bit was paired with its assignment.
        return ModerationResponse(tempId!!, tempModel!!, tempResults!!)
    }

    override fun serialize(encoder: Encoder, value: ModerationResponse) {
        val output = encoder.beginStructure(descriptor)
        val tmpResults = ModerationResponse.resultsSerializers
        // Elements are written in index order 0, 1 and 2, matching the descriptor.
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.model)
        output.encodeSerializableElement(
            descriptor,
            2,
            tmpResults[2]!!.value as KSerializer<List<ModerationResult>>,
            value.results
        )
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
