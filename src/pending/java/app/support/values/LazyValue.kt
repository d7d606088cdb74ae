/*
 * Computes the value once on first read and caches it; the lock is the instance itself.
 */
package app.support.values

import functions.Thunk
import java.io.Serializable

/**
 * Lazy value whose initializer runs at most once, guarded by a lock.
 */
class LazyValue<T>(initializer: Thunk<T>) : LazyHolder<T>, Serializable {
    var initializer: Thunk<T>? = initializer
    @Volatile var storedValue: Any? = Uninitialized
    val lock: Any = this

    override val value: T
        get() {
            val _v1 = storedValue
            if (_v1 !== Uninitialized) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                // Checked again under the lock, since another thread may have initialized the
                // value meanwhile.
                val _v2 = storedValue
                if (_v2 !== Uninitialized) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    storedValue = typedValue
                    // Dropping the initializer frees what it captured; if it throws, nothing is
                    // stored and the next read retries.
                    initializer = null
                    typedValue
                }
            }
        }

    fun isInitialized(): Boolean = storedValue !== Uninitialized

    override fun toString(): String =
        if (isInitialized()) storedValue.toString() else "Lazy value not initialized yet."
}
