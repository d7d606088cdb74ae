/*
 * Checks that a zip entry's file resolves inside the target folder, and writes the current zip
 * entry to a file.
 */
package util

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * Zip helpers of the first-run dictionary install.
 */
object FileUtils {
    /**
     * Throws when the entry's file would land outside [outputPath] (a name such as "../x").
     */
    fun validateZipEntryPath(file: File, outputPath: String) {
        // The separator is appended so that a sibling such as /out2 does not pass as inside /out.
        if (!file.canonicalPath.startsWith(File(outputPath).canonicalPath + File.separator)) {
            throw SecurityException("Zip entry outside the target folder: ${file.name}")
        }
    }

    /**
     * Copies the current entry of [zipInputStream] into [file].
     */
    fun extractEntry(zipInputStream: ZipInputStream, file: File) {
        FileOutputStream(file).use { zipInputStream.copyTo(it) }
    }
}
