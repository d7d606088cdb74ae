package app.ui.helpers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.data.AppDatabaseProvider
import data.model.HistoryEntity

/**
 * Data of the history screen. Callers run the writes in viewModelScope on Dispatchers.IO.
 */
class HistoryViewModel(application: Application) : AndroidViewModel(application) {

    val repository = AppDatabaseProvider(application)

    /**
     * First visible row of each list, kept here so positions outlive the fragment's view.
     */
    var scrollPositionEnglish: Int = 0
    var scrollPositionSinhala: Int = 0

    suspend fun deleteHistoryEntry(entry: HistoryEntity) {
        repository.historyDao.delete(entry)
    }

    /** Undo of a swiped delete: the same row back. */
    suspend fun insertHistoryEntry(entry: HistoryEntity) {
        repository.historyDao.insert(entry)
    }

    /** Removes the history of the [source] language. */
    suspend fun clearHistory(source: String) {
        clearHistory(this, source)
    }
}
