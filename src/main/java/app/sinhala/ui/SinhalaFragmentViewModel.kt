/*
 * Turns each search query posted to this ViewModel into a LiveData of paged dictionary entries,
 * loading pages of 30 through an ActionInvoker bound to this ViewModel.
 */
package app.sinhala.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.billing.db.ActionInvoker
import app.dictionary.words.WordProvider
import data.model.DictionaryModel

class SinhalaFragmentViewModel(application: Application) : AndroidViewModel(application) {
    val sinhalaRepository = WordProvider(application, 0)

    /**
     * Holds no value at first, so searchResults emits nothing until a query is set.
     */
    val searchQuery = MutableLiveData<String>()

    @Suppress("UNCHECKED_CAST")
    val searchResults: LiveData<PagingData<DictionaryModel>> = ActionInvoker(14, PagingConfig(30), this).let { actionInvoker ->
        searchQuery.switchMap { query ->
            actionInvoker(query) as LiveData<PagingData<DictionaryModel>>
        }
    }
}
