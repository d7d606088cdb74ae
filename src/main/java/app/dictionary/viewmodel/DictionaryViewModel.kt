/*
 * Holds the dictionary screen's data sources and the LiveData that loaders such as RowCountLoader
 * and WidgetDefinitionQuery post into from coroutines. The UI then observes every result through
 * this one lifecycle-aware object.
 */
package app.dictionary.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.database.AppDatabaseProvider
import app.dictionary.words.WordProvider
import app.network.MultiHolder

class DictionaryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * RowCountLoader sets this to false when the word table has zero rows and to true when it has
     * more.
     */
    var hasData = false

    val repository = WordProvider(application, 0)
    val definitionDao = MultiHolder(application, 16)
    val cacheManager = AppDatabaseProvider(application)
    val statusData = MutableLiveData<DictionaryStatus>()
    /**
     * This is the same object as statusData, not a read-only view, so observers and writers share
     * one instance.
     */
    val status = statusData
    /**
     * apply sets holder on the new provider before the property is assigned, so readers never see
     * it without one.
     */
    val suggestionCache = AppDatabaseProvider(18, false).apply(
        block = {
            holder = MultiHolder(18)
        }
    )
    val definitionsData = MutableLiveData<Any>()
    val definitions = definitionsData
    val queryResultsData = MutableLiveData<Any>()
    val queryResults = queryResultsData
    val insertProgressData = MutableLiveData<Any>()
    val insertProgress = insertProgressData
}
