/*
 * ensureCapacity grows the buffer to the larger of the request and double its size, so size 4
 * needing 5 becomes 8; toResult copies only the first position values.
 */
package primitive.arrays

internal class FloatArrayBuilder : PrimitiveArrayBuilder<FloatArray>() {
    lateinit var buffer: FloatArray

    override var position: Int = 0

    override fun toResult(): FloatArray = buffer.copyOf(position)

    override fun ensureCapacity(requiredCapacity: Int) {
        buffer.let {
            if (it.size < requiredCapacity) {
                buffer = it.copyOf(requiredCapacity.coerceAtLeast(it.size * 2))
            }
        }
    }
}
