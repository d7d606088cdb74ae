// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common): the on-device text
// recognizer cannot run here, so an image is only a reference to its uri.
package com.google.mlkit.vision.common

import android.content.Context
import android.net.Uri

class InputImage private constructor(val uri: Uri) {
    companion object {
        @JvmStatic
        fun fromFilePath(context: Context, uri: Uri): InputImage = InputImage(uri)
    }
}
