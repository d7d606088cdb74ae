/*
 * Growable buffer for shorts: data holds the capacity and count marks the filled prefix, which
 * build copies into a ShortArrayWrapper. data must be assigned before any call.
 */
package primitive.arrays

import app.support.values.ShortArrayWrapper

class ShortArrayBuilder : PrimitiveArrayBuilder() {
    lateinit var data: ShortArray

    override fun build(): Any {
        return ShortArrayWrapper(data.copyOf(size()))
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            data = data.copyOf(
                if (requiredCapacity < (data.size * 2)) {
                    data.size * 2
                } else {
                    requiredCapacity
                }
            )
        }
    }

    public override fun size() = count
    var count = 0
}
