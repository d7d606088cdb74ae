package app.lines

import java.io.File

/**
 * Base state of a file tree walk that starts at [root].
 */
abstract class DirectoryState(val root: File) {
    /**
     * Return next File or null if we're finished.
     */
    abstract fun step(): File?
}
