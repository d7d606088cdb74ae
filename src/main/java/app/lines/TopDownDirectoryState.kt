package app.lines

import java.io.File

/**
 * Walks the directory structure top-down.
 */
class TopDownDirectoryState(rootDir: File) : DirectoryState(rootDir) {

    var rootVisited = false
    var children: Array<out File>? = null
    var childIndex = 0

    override fun step(): File? {
        // Return null if finished
        if (rootVisited && children != null && childIndex >= children!!.size) {
            return null
        }

        // First visit the root
        if (!rootVisited) {
            rootVisited = true
            return root
        }

        // Get subdirectories, if there are any
        children?.let {
            if (childIndex < it.size) return it[childIndex++]
        }

        // Get subdirectories if children wasn't initiated.
        children = root.listFiles()
        children?.apply {
            // The return leaves step() directly with the first child.
            if (isNotEmpty()) return get(childIndex++)
        }

        return null
    }
}
