/*
 * Keeps the history scroll positions and forwards deleting, inserting and clearing history rows to
 * the database. The suspend writes call the DAO directly and do not switch dispatchers themselves.
 */
package app.ui.helpers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import data.model.HistoryEntity
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase

/**
 * Data of the history screen. Callers run the writes in viewModelScope on Dispatchers.IO.
 */
class HistoryViewModel(application: Application) : AndroidViewModel(application) {

    /** The history table is read and written through the app database's history DAO. */
    val repository = DictionaryDatabase.getInstance(application)

    /**
     * First visible row of each list, kept here so positions outlive the fragment's view.
     */
    var scrollPositionEnglish: Int = 0
    /**
     * The Sinhala position is kept separately, so each tab restores its own list position.
     */
    var scrollPositionSinhala: Int = 0

    suspend fun deleteHistoryEntry(entry: HistoryEntity) {
        repository.getHistoryDao().delete(entry)
    }

    /** Undo of a swiped delete: the same row back. */
    suspend fun insertHistoryEntry(entry: HistoryEntity) {
        repository.getHistoryDao().insert(entry)
    }

    /** Removes the history of the [source] language. */
    suspend fun clearHistory(source: String) {
        // Calls the top-level clearHistory with this model; the member takes one parameter and the
        // call passes two, so overload resolution picks the top-level function and there is no
        // recursion.
        clearHistory(this, source)
    }
}
