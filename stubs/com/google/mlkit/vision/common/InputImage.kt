// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common): the on-device text
// recognizer cannot run here, so an image is its uri and the context whose content resolver reads it.
package com.google.mlkit.vision.common

import android.content.Context
import android.net.Uri

class InputImage private constructor(val context: Context, val uri: Uri) {
    companion object {
        @JvmStatic
        fun fromFilePath(context: Context, uri: Uri): InputImage = InputImage(context, uri)
    }
}
