package app.lines

import java.io.File

/**
 * Walks the directory tree bottom-up.
 */
class BottomUpDirectoryState(
    rootFile: File
) : DirectoryState(rootFile) {

    /** Indicates whether the root file has been visited.  */
    var rootReturned = false

    /** Indicates whether listing the children failed. */
    var childrenListed = false

    /** Collection of files under this directory. */
    var children: Array<out File>? = null

    /** Current index into the [children] array . */
    var childIndex = 0

    override fun step(): File? {
        // visit subdirectories
        if (!childrenListed && children == null) {
            // listFiles() returns null for a non-directory or an I/O error. In that case only the
            // root is returned.
            children = root.listFiles()
            if (children == null) {
                /* Mark as listed, as we can't get the results */
                childrenListed = true
            }
        }

        // Children are returned one per call without descending into them. Once they are all used,
        // the root comes last.
        if (children != null && childIndex < children!!.size) {
            return children!![childIndex++]
        }

        // finally visit the root
        if (!rootReturned) {
            rootReturned = true
            return root
        }

        // After the root has been returned, every later call yields null.
        return null
    }
}
