package app.dictionary.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.dictionary.words.WordProvider

class DictionaryViewModel(application: Application) : AndroidViewModel(application) {
    var hasData = false

    val repository = WordProvider(application, 0)
    val statusData = MutableLiveData<DictionaryStatus>()
    /**
     * The public name is the same MutableLiveData object as statusData, not a read-only wrapper,
     * so holders of status can post to it too.
     */
    val status = statusData
    val definitionsData = MutableLiveData<Any>()
    val definitions = definitionsData
    val queryResultsData = MutableLiveData<Any>()
    val queryResults = queryResultsData
    val insertProgressData = MutableLiveData<Any>()
    val insertProgress = insertProgressData
}
