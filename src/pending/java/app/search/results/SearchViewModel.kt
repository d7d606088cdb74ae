package app.search.results

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.dictionary.words.WordProvider
import data.model.DictionaryModel

/**
 * Each field is paired with an alias that points to the same LiveData object, so posting to a
 * source is seen by observers of its alias.
 */
class SearchViewModel(application: Application): AndroidViewModel(application) {
    val repository = WordProvider(application,0)
    val definitionsSource = MutableLiveData<List<DictionaryModel>>()
    val definitions: MutableLiveData<List<DictionaryModel>> = definitionsSource
    val suggestionsSource = MutableLiveData<List<String>>()
    val suggestions: MutableLiveData<List<String>> = suggestionsSource
    val wordSource = MutableLiveData<CharSequence>()
    val word: MutableLiveData<CharSequence> = wordSource
}
