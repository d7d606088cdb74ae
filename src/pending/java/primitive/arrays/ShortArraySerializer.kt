/*
 * Serializes ShortArrayWrapper values element by element through inline element encoders and
 * decoders. Decoding appends each short to a ShortArrayBuilder, which toBuilder can seed from an
 * existing wrapper.
 */
package primitive.arrays

import app.support.values.ShortArrayWrapper
import encoding.Decoder
import encoding.Encoder
import serial.KSerializer

class ShortArraySerializer(elementSerializer: KSerializer<Short>) : PrimitiveArraySerializer<Short>(elementSerializer) {
    override fun collectionSize(collection: Any): Int {
        return (collection as ShortArrayWrapper).v.size
    }

    override fun empty(): Any {
        return ShortArrayWrapper(shortArrayOf())
    }

    override fun readElement(decoder: Decoder, index: Int, builder: Any) {
        builder as ShortArrayBuilder
        val value = decoder.decodeInlineElement(descriptor, index).decodeShort()
        // The buffer is grown before the write, because the short is stored at slot count and
        // count then advances.
        builder.ensureCapacity()
        builder.data[builder.count++] = value
    }

    override fun toBuilder(collection: Any): Any {
        val array = (collection as ShortArrayWrapper).v
        return ShortArrayBuilder().apply {
            // The wrapper's array is used directly. A 3-element array gets a new 10-slot copy with
            // count 3, while an array of 10 or more is kept until a later growth copies it.
            data = array
            count = array.size
            ensureCapacity(10)
        }
    }

    /**
     * Writes the first size elements, so size must not exceed the array's length.
     */
    override fun writeContent(encoder: Encoder, collection: Any, size: Int) {
        val array = (collection as ShortArrayWrapper).v
        repeat(size) { index ->
            encoder.encodeInlineElement(descriptor, index).encodeShort(array[index])
        }
    }

    companion object {
        val instance = ShortArraySerializer(ShortElementSerializer)
    }
}
