/*
 * Serializes ULongArray by keeping its values as raw Long bits in a LongArrayBuilder. Encoding
 * writes each element as an inline element with encodeLong of toLong(), and decoding reads
 * decodeLong and appends it. toLong keeps the bit pattern, so ULong.MAX_VALUE is sent as -1L.
 */
package primitive.arrays

import serial.KSerializer
import serial.encoding.CompositeDecoder
import serial.encoding.CompositeEncoder

internal class LongArraySerializer(
    primitiveSerializer: KSerializer<ULong>
) : PrimitiveArraySerializer<ULong, ULongArray, LongArrayBuilder>(
    primitiveSerializer
) {

    override fun emptyArray(): ULongArray = ULongArray(0)

    override fun collectionSize(collection: ULongArray): Int = collection.size

    override fun toBuilder(collection: ULongArray): LongArrayBuilder =
        LongArrayBuilder().apply {
            // asLongArray gives the same storage seen as a LongArray, with no copy made.
            buffer = collection.asLongArray()
            position = collection.size
            // leave room for further elements
            ensureCapacity(10)
        }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: LongArrayBuilder) {
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeLong())
    }

    override fun writeContent(encoder: CompositeEncoder, content: ULongArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeInlineElement(descriptor, i).encodeLong(content[i].toLong())
        }
    }

    companion object {
        @JvmField
        val INSTANCE = LongArraySerializer(ULongSerializer)
    }
}
