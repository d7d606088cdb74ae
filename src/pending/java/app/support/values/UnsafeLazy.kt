/*
 * Computes the value on first read and caches it without locking, so concurrent first reads may
 * each run the initializer.
 */
package app.support.values

import functions.Thunk
import java.io.Serializable

/**
 * Lazy value computed without synchronization.
 */
class UnsafeLazy<T> : LazyHolder<T>, Serializable {
    var initializer: Thunk<T>? = null
    var storedValue: Any? = Uninitialized

    override val value: T
        get() {
            if (storedValue === Uninitialized) {
                // initializer must be assigned before the first read, since it starts as null and
                // !! throws otherwise.
                val typedValue = initializer!!()
                storedValue = typedValue
                initializer = null
                return typedValue
            }
            @Suppress("UNCHECKED_CAST")
            return (storedValue as T)
        }

    override fun toString(): String =
        if (storedValue !== Uninitialized) storedValue.toString() else "Lazy value not initialized yet."
}
