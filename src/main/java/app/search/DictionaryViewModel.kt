/*
 * Holds dictionary results and the response of the definition request, each as mutable LiveData
 * with a read-only view, plus a TtsManager and a repository built from the application. translate
 * starts the request on the IO dispatcher in viewModelScope, so it is cancelled when the view
 * model is cleared.
 */
package app.search

import tts.TtsManager
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.usage.WordResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.usage.CommonApiResponseObject
import dictionary.repository.DictionaryRepository

class DictionaryViewModel(application: Application) : AndroidViewModel(application) {
     val mutableDefinitions: MutableLiveData<WordResult> =
        MutableLiveData<WordResult>()

    val definitions: LiveData<WordResult> = mutableDefinitions
    /**
     * Returns the same instance as mutableDefinitions, so values set through it reach observers of
     * definitions.
     */
    val definitionsData: MutableLiveData<WordResult> get() = mutableDefinitions
     val mutableSynonyms: MutableLiveData<CommonApiResponseObject> =
        MutableLiveData<CommonApiResponseObject>()

    val synonyms: LiveData<CommonApiResponseObject> = mutableSynonyms
     val cache: TtsManager = TtsManager(getApplication())
    val repository = DictionaryRepository(getApplication())

    /** Sends a rating of the online definition of [query]; the answer is posted to synonyms. */
    fun translate(source: String, target: String, query: String, feedback: String) {
        // The feedback value is passed on as the detected-language argument of the dictionary
        // fetch.
        viewModelScope.launch(Dispatchers.IO) { runSearchDefinitions(this@DictionaryViewModel, source, target, query, feedback) }
    }
}
