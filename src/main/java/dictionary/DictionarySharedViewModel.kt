/*
 * State shared by the dictionary screen and its tabs. Plain string fields hold the latest values
 * for direct reads, and the LiveData fields notify observers. A word chosen through
 * fetchDictionaryResult switches to the Sinhala tab and is posted as a search request; the speech
 * launcher must be supplied before it is used.
 */
package dictionary

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State shared by the dictionary screen and its two word-list tabs (English at 0, Sinhala at 1):
 * the typed query of each tab, the word picked from a list and the speech launcher.
 */
class DictionarySharedViewModel : ViewModel() {
    /**
     * Set to 1 by fetchDictionaryResult.
     */
    var selectedTab = 0
    var englishQuery = ""
    /**
     * LiveData counterpart of englishQuery; observers are notified through this field, while the
     * string keeps the last value for direct reads.
     */
    val englishQueryData = MutableLiveData<String>()
    var sinhalaQuery = ""
    val sinhalaQueryData = MutableLiveData<String>()
    /** The Sinhala query in Sinhala script (phonetic typing applied), which a search looks up. */
    var sinhalaPhrase = ""
    /** Word list filter mode; 0 filters the English list by the typed query. */
    var searchMode = 0
    /** English word picked from the list. */
    val query = MutableLiveData<String>()
    /** Sinhala word picked from the list. */
    val selectedWord = MutableLiveData<String>()
    val searchRequest = MutableLiveData<String>()
    val speechText = MutableLiveData<String>()
    /**
     * Must be set through initializeViewModels first, or reading it throws.
     */
    lateinit var startForSpeechRecognitionResult: ActivityResultLauncher<Intent>

    /** The phrase each tab shows in the search field when it is selected again. */
    val firstPhrase get() = englishQuery
    /**
     * These getters read the fields each time, so they follow later assignments.
     */
    val secondPhrase get() = sinhalaQuery
    val resultsLiveData: LiveData<String> get() = englishQueryData
    val selectedDictionary: LiveData<String> get() = query

    fun initializeViewModels(launcher: ActivityResultLauncher<Intent>) {
        startForSpeechRecognitionResult = launcher
    }

    /**
     * Assigning .value requires the main thread; a null word is stored as an empty phrase but is
     * posted as null.
     */
    fun fetchDictionaryResult(word: String?) {
        selectedTab = 1
        sinhalaPhrase = word ?: ""
        searchRequest.value = word
    }
}
