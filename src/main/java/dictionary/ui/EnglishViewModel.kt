package dictionary.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.billing.db.ActionInvoker
import app.dictionary.words.WordProvider
import data.model.DictionaryModel

class EnglishViewModel(application: Application) : AndroidViewModel(application) {
	val queryLiveData = MutableLiveData<String>()
	val repository = WordProvider(application, 0)
	/**
	 * switchMap reruns the search for each new query and drops results from the previous one; one
	 * PagingConfig is shared by all searches.
	 */
	@Suppress("UNCHECKED_CAST")
	val resultsLiveData = PagingConfig(30).let { pagingConfig ->
		queryLiveData.switchMap { query -> ActionInvoker(12, pagingConfig, this)(query) as LiveData<PagingData<DictionaryModel>> }
	}
}
