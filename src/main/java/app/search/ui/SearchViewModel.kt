/*
 * Runs the online dictionary lookup for SearchFragment and exposes the outcome as LiveData.
 * searchOnline fetches on the IO dispatcher inside viewModelScope, so the coroutine is cancelled
 * when the view model is cleared. It uses postValue to publish the wrapped result because it runs
 * off the main thread.
 */
package app.search.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.usage.DictionaryResult
import dictionary.repository.DictionaryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchViewModel(
        application: Application
) : AndroidViewModel(application) {

    val mutableResult: MutableLiveData<DictionaryResult> = MutableLiveData()

    val result: LiveData<DictionaryResult> = mutableResult

    val dictionaryRepository: DictionaryRepository = DictionaryRepository(getApplication())

    fun searchOnline(language: String, phrase: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = dictionaryRepository.fetchWiktionaryExtract(language, phrase)
            mutableResult.postValue(DictionaryResult.of(response))
        }
    }

}
