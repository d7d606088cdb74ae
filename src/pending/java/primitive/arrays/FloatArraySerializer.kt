/*
 * Serializes FloatArray as a list of float elements through PrimitiveArraySerializer, using
 * FloatArrayBuilder as the growing buffer. Decoding appends each element to the builder, and
 * encoding writes the first size elements at their own indices.
 */
package primitive.arrays

import serial.KSerializer
import serial.encoding.CompositeDecoder
import serial.encoding.CompositeEncoder

internal class FloatArraySerializer(
    primitiveSerializer: KSerializer<Float>
) : PrimitiveArraySerializer<Float, FloatArray, FloatArrayBuilder>(
    primitiveSerializer
) {
    override fun emptyArray(): FloatArray = FloatArray(0)

    override fun collectionSize(collection: FloatArray): Int = collection.size

    override fun toBuilder(collection: FloatArray): FloatArrayBuilder =
        FloatArrayBuilder().apply {
            buffer = collection
            position = collection.size
            // leave room for further elements
            ensureCapacity(10)
        }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: FloatArrayBuilder) {
        builder.append(decoder.decodeFloatElement(descriptor, index))
    }

    override fun writeContent(encoder: CompositeEncoder, content: FloatArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeFloatElement(descriptor, i, content[i])
        }
    }

    companion object {
        @JvmField
        val INSTANCE = FloatArraySerializer(FloatSerializer)
    }
}
