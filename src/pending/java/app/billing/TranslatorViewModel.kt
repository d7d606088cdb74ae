package app.billing

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.usage.WordResult
import tts.TtsManager
import app.network.MultiHolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TranslatorViewModel(private val application: Application) : AndroidViewModel(application) {
    private val mutableTranslation = MutableLiveData<WordResult>()

    val translation: LiveData<WordResult> = mutableTranslation

    private val helper: MultiHolder = MultiHolder(application,17)

    private val repository: TtsManager = TtsManager(getApplication())

    var photoUri: Uri? = null

    lateinit var startForSpeechRecognitionResult: ActivityResultLauncher<Intent>

    lateinit var startForPhotoResult: ActivityResultLauncher<Intent>

    lateinit var startForGalleryResult: ActivityResultLauncher<Intent>

    /**
     * Creates an empty JPEG file in the external cache directory for the camera to write into.
     * createNewFile throws IOException if the file cannot be created.
     */
    fun createImageFile(): File {
        // The name has one-second resolution, for example "SD_20240101_093015_.jpg". If a file
        // with that name already exists, createNewFile leaves it in place and returns false.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "SD_${stamp}_.jpg"
        return File(application.getExternalCacheDir(), imageFileName).also {
            it.createNewFile()
        }
    }
}
