package dictionary.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.dictionary.words.WordProvider
import util.FileUtils

class EnglishViewModel(application: Application) : AndroidViewModel(application) {
	val queryLiveData = MutableLiveData<String>()
	private val preferences = WordProvider(application, 0)
	/**
	 * switchMap reruns the search for each new query and drops results from the previous one; one
	 * FileUtils is shared by all searches.
	 */
	val resultsLiveData = FileUtils().let { fileUtils ->
		queryLiveData.switchMap { query -> preferences.search(query, fileUtils) }
	}
}
