/*
 * Reads the holder's reader line by line, casting it to BufferedReader and holding one line ahead.
 * hasNext reads and caches the next line, and next returns it and clears the cache.
 */
package app.lines

import app.io.ReaderHolder
import java.io.BufferedReader
import java.util.NoSuchElementException

internal class LineIterator(private val source: ReaderHolder) : Iterator<String> {
    private var pendingLine: String? = null
    private var endReached = false

    override fun hasNext(): Boolean {
        if (pendingLine == null && !endReached) {
            pendingLine = (source.reader as BufferedReader).readLine()
            // The end flag stops further readLine calls, so repeated hasNext calls after the end
            // return false without reading.
            if (pendingLine == null) {
                endReached = true
            }
        }
        return pendingLine != null
    }

    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val line = pendingLine
        pendingLine = null
        return line!!
    }
}
