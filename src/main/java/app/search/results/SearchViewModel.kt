package app.search.results

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.billing.db.DictionaryDaoImpl
import app.dictionary.words.WordProvider
import data.model.DictionaryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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

    /** The definitions a search found, as the search's outcome ([Outcome.input] empty: no match). */
    val searchResult: LiveData<Outcome?> = definitionsSource.map { Outcome(it) }

    class Outcome(val input: List<DictionaryModel>)

    /** Sinhala definitions of an English word; with none, the English words spelled like it. */
    fun searchEnglish(word: String) {
        viewModelScope.launch(Dispatchers.IO) {
            SinhalaDefinitionsLoader(this@SearchViewModel, word).load()
            if ((repository.dao as DictionaryDaoImpl).getSinhalaDefinitionsForEnglish(word).isEmpty()) {
                EnglishSuggestionsLoader(this@SearchViewModel, word.take(1) + "%", word).load()
            }
        }
    }

    /** English definitions of a (stored, shifted) Sinhala word; with none, the Sinhala words spelled like it. */
    fun searchSinhala(word: String) {
        viewModelScope.launch(Dispatchers.IO) {
            EnglishDefinitionsLoader(this@SearchViewModel, word).load()
            if ((repository.dao as DictionaryDaoImpl).getEnglishDefinitionsForSinhala(word).isEmpty()) {
                SinhalaSuggestionsLoader(this@SearchViewModel, word.take(1) + "%", word).load()
            }
        }
    }
}
