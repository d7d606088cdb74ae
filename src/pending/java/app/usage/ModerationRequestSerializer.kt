/*
 * Maps ModerationRequest to and from a one-element structure whose only element, input, is a
 * required string. The descriptor places that element at index 0, childSerializers supplies its
 * String serializer, and deserialize and serialize both address it by that index. Decoding opens
 * the structure, reads the element, and closes the structure before it checks that the element was
 * present and builds the object.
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
object ModerationRequestSerializer : GeneratedSerializer<ModerationRequest> {
    /**
     * Index 0 is input; false marks it as not optional, so decoding fails without it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("I5.s", this, 1).apply {
            addElement("input", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer())
    }

    override fun deserialize(decoder: Decoder): ModerationRequest {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var decodingInput: Boolean = true
        var loadedInputPart = false
        var tempInput: String? = null

        // Formats that guarantee element order let the single element be read directly, with no
        // index lookup.
        if (input.decodeSequentially()) {
            // fast path
            tempInput = input.decodeStringElement(descriptor, 0)
            loadedInputPart = true
        } else {
            // slow path
            while (decodingInput) {
                // Keys may arrive in any order, but only index 0 is known; any other index aborts
                // with UnknownFieldException.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    0 -> tempInput = input.decodeStringElement(descriptor, 0).also { loadedInputPart = true }
                    DECODE_DONE -> decodingInput = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // A seen mask of 0 against a required mask of 1 reports input as the missing field.
        if (!loadedInputPart) {
            throwMissingFieldException(0, 1, descriptor)
        }
        return ModerationRequest(input = tempInput!!)
    }

    override fun serialize(encoder: Encoder, value: ModerationRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.input)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
