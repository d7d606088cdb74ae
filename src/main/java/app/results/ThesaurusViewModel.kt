/*
 * Holds the latest thesaurus fetch status; the fetch task posts into mutableSynonyms and the
 * fragment observes the read-only synonyms view, with the repository the task calls kept
 * alongside.
 */
package app.results

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dictionary.repository.DictionaryRepository

/**
 * Holds thesaurus results for SearchResultsFragment; fetched through the repository.
 */
class ThesaurusViewModel(application: Application) : AndroidViewModel(application) {
    val mutableSynonyms: MutableLiveData<FetchStatus> =
        MutableLiveData<FetchStatus>()

    val synonyms: LiveData<FetchStatus> = mutableSynonyms
    val repository = DictionaryRepository(getApplication())
}
