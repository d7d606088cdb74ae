package app.results

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.usage.ThesaurusResult
import dictionary.repository.DictionaryRepository

/**
 * Holds thesaurus results for SearchResultsFragment; the repository is built with mode argument 2.
 */
class ThesaurusViewModel(application: Application) : AndroidViewModel(application) {
    val mutableSynonyms: MutableLiveData<ThesaurusResult> =
        MutableLiveData<ThesaurusResult>()

    val synonyms: LiveData<ThesaurusResult> = mutableSynonyms
    val repository = DictionaryRepository(getApplication(), 2)
}
