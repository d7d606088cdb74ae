/*
 * Gives the definition screen its database access: a dictionary provider for favourites and a
 * widget adapter whose history DAO stores searches. Both are built from the application in init.
 */
package app.definition

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.database.AppDatabaseProvider
import data.model.HistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.widget.WidgetAdapter

class DefinitionViewModel(application: Application) : AndroidViewModel(application) {
    val dictionaryRepository: AppDatabaseProvider
    val historyRepository: WidgetAdapter
    val shareHelper = ShareHelper()

    init {
        dictionaryRepository = AppDatabaseProvider(application)
        historyRepository = WidgetAdapter(application)
    }

    /** Records a searched phrase in the history, off the main thread. */
    fun insertHistory(history: HistoryEntity) {
        // The coroutine is tied to the view model's scope, so a write still pending when it is
        // cleared may not complete.
        viewModelScope.launch(Dispatchers.IO) { app.definition.insertHistory(this@DefinitionViewModel, history) }
    }
}
