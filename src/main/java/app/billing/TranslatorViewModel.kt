/*
 * Holds the translator screen's state and background work. Translation results flow into
 * translationResult, and history comes from the database's translation history DAO. Translation,
 * history edits and temporary image cleanup run as tasks on the IO dispatcher. The three activity
 * result launchers are lateinit and are set through the bind methods, which must run before any
 * launch, or the access throws.
 */
package app.billing

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.usage.WordResult
import data.model.TranslationHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import tts.TtsManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TranslatorViewModel(private val application: Application) : AndroidViewModel(application) {
    val translationResult = MutableLiveData<WordResult>()

    /**
     * Read-only view of translationResult for observers; writes go through the mutable property.
     */
    val translation: LiveData<WordResult> = translationResult

    val holder: DictionaryDatabase = DictionaryDatabase.getInstance(application)

    val ttsManager: TtsManager = TtsManager(getApplication())

    val context: Application get() = application

    /** The 20 newest translations, newest first. */
    val historyItems: LiveData<List<TranslationHistory>> = holder.getTranslationHistoryDao().getTranslationHistoryAll()

    /**
     * Set by the camera click before launch and read when the photo result arrives.
     */
    var photoUri: Uri? = null

    lateinit var startForSpeechRecognitionResult: ActivityResultLauncher<Intent>

    lateinit var startForPhotoResult: ActivityResultLauncher<Intent>

    lateinit var startForGalleryResult: ActivityResultLauncher<Intent>

    fun createImageFile(): File {
        // The file name is the second-resolution timestamp between "SD_" and "_.jpg". Two captures
        // in the same second share a name, and createNewFile then leaves the existing file in
        // place.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "SD_${stamp}_.jpg"
        // The file is created empty in the external cache so the camera can write into it through
        // its FileProvider URI.
        return File(application.getExternalCacheDir(), imageFileName).also {
            it.createNewFile()
        }
    }

    fun bindSpeechLauncher(launcher: ActivityResultLauncher<Intent>) {
        startForSpeechRecognitionResult = launcher
    }

    fun bindGalleryLauncher(launcher: ActivityResultLauncher<Intent>) {
        startForGalleryResult = launcher
    }

    fun bindPhotoLauncher(launcher: ActivityResultLauncher<Intent>) {
        startForPhotoResult = launcher
    }

    /** Translates off the main thread; the result is posted to translationResult. */
    fun translate(source: String, target: String, query: String, isDailyLimitReached: Boolean, purchaseItem: String, purchaseTime: String) {
        // Each call starts an independent job, and earlier calls are not cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            FetchTranslationTask(this@TranslatorViewModel, query, source, target, isDailyLimitReached, purchaseItem, purchaseTime).execute()
        }
    }

    fun insertHistoryItem(entry: TranslationHistory) {
        viewModelScope.launch(Dispatchers.IO) { InsertEntryTask(this@TranslatorViewModel, entry).execute() }
    }

    fun deleteHistoryItem(entry: TranslationHistory) {
        viewModelScope.launch(Dispatchers.IO) { DeleteEntryTask(this@TranslatorViewModel, entry).execute() }
    }

    /** The camera's temporary photo is removed with the screen's view model. */
    override fun onCleared() {
        // viewModelScope is cancelled as the view model is cleared, so a separate scope lets the
        // deletion run to completion.
        CoroutineScope(Dispatchers.IO).launch { DeleteTempImageTask(this@TranslatorViewModel).execute() }
    }
}
