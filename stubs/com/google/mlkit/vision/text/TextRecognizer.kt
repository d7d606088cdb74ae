// Stand-in for ML Kit's TextRecognizer (com.google.mlkit:text-recognition), whose on-device model needs
// Android native libraries that can't load here: it hands the picture on to Debian's tesseract-ocr. The picture
// is read through the content resolver into a temporary file, `tesseract FILE stdout` reads it on a background
// thread, and the task completes with its text, or fails with the error.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.common.InputImage
import java.io.File
import kotlin.concurrent.thread

class TextRecognizer {
    fun process(image: InputImage): Task<Text> {
        val result = TaskCompletionSource<Text>()
        thread(isDaemon = true, name = "tesseract") {
            val file = File.createTempFile("ocr", ".img")
            try {
                image.context.contentResolver.openInputStream(image.uri)!!.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
                // One thread: tesseract's OpenMP threads slow to seconds when another recognition or build runs.
                val process = ProcessBuilder("tesseract", file.path, "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .apply { environment()["OMP_THREAD_LIMIT"] = "1" }
                    .start()
                val text = process.inputStream.bufferedReader().readText()
                check(process.waitFor() == 0) { "tesseract exited with ${process.exitValue()}" }
                result.setResult(Text(text.trim()))
            } catch (e: Exception) {
                result.setException(e)
            } finally {
                file.delete()
            }
        }
        return result.task
    }
}
