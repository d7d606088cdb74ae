/*
 * Keeps AutoCloseable objects in insertion order under a lock, and immediately closes any that are
 * added after the registry is marked closed.
 */
package app.closeable

import app.helpers.ContentHelper

internal class CloseableRegistry {
    @Volatile
    private var closed = false
    private val closeables: MutableSet<AutoCloseable?> =
        LinkedHashSet()
    private val keyedCloseables: MutableMap<String?, AutoCloseable?> =
        LinkedHashMap()
    private val lock = ContentHelper(29)

    fun addCloseable(closeable: AutoCloseable) {
        if (closed) {
            closeQuietly(closeable)
            return
        }
        // A closeable added twice is stored only once.
        synchronized(lock) { closeables.add(closeable) }
    }

    companion object {
        fun closeQuietly(closeable: AutoCloseable?) {
            try {
                closeable?.close()
            } catch (e: Exception) {
                // Any exception from close is rethrown wrapped, not swallowed.
                throw RuntimeException(e)
            }
        }
    }
}
