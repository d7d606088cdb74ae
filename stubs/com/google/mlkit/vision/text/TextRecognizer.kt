// Stand-in for ML Kit's TextRecognizer (com.google.mlkit:text-recognition): it recognises no text
// here, so every image succeeds with an empty Text.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

class TextRecognizer {
    fun process(image: InputImage): Task<Text> = Tasks.forResult(Text(""))
}
