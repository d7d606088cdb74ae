package app.sinhala.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.billing.db.ActionInvoker
import app.dictionary.words.WordProvider

class SinhalaFragmentViewModel(application: Application) : AndroidViewModel(application) {
    val sinhalaRepository = WordProvider(application, 0)

    val searchQuery = MutableLiveData<String>()

    /**
     * One ActionInvoker is shared by every query; switchMap drops the previous query's results
     * when the query changes.
     */
    val searchResults: LiveData<List<String>> = ActionInvoker().let { actionInvoker ->
        searchQuery.switchMap { query ->
            sinhalaRepository.onQueryTextChange(query, actionInvoker).asLiveData()
        }
    }
}
