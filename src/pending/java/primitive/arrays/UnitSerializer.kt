/*
 * Serializer for EmptyValue that leaves the descriptor, encoding and decoding to a ProviderConfig
 * instance and returns the single EmptyValue object whatever the decoder yields.
 */
package primitive.arrays

import app.support.values.EmptyValue
import descriptors.TypeDescriptor
import encoding.ValueDecoder
import encoding.ValueEncoder
import serial.KSerializer

object UnitSerializer : KSerializer<EmptyValue> {
    val delegate = ProviderConfig()

    // The decoded value is discarded; the shared instance is always returned
    override fun deserialize(decoder: ValueDecoder): EmptyValue {
        delegate.deserialize(decoder)
        return EmptyValue
    }

    override val descriptor: TypeDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: ValueEncoder, value: EmptyValue) {
        delegate.serialize(encoder, value)
    }
}
