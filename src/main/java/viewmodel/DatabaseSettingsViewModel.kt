/*
 * Runs backup and restore on the IO dispatcher in the view model scope and posts each outcome as a
 * Boolean. The backup is one JSON file holding a Backup object, written and read by Gson.
 * checkDatabaseUpdate runs in the caller's coroutine, applies the server's changed rows through
 * the dictionary DAO and posts the filled-in status.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.usage.CommonApiResponseObject
import com.google.gson.Gson
import data.model.DictionaryModel
import dictionary.repository.DictionaryRepository
import data.model.FavouriteModel
import data.model.HistoryEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.api.RetrofitSQLiteDetailObject
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase

/**
 * Backs up the favourites and history to a file in the app's files folder and restores them from
 * it; each state carries true on success, false on failure. Also applies the dictionary rows the
 * update server reports as changed since a date.
 */
class DatabaseSettingsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Its field names become the JSON keys, so renaming them stops older backup files from
     * matching.
     */
    private class Backup(val favourites: List<FavouriteModel>, val history: List<HistoryEntity>)

    val refreshFavouriteHistoryState = MutableLiveData<Boolean>()
    val restoreState = MutableLiveData<Boolean>()
    val databaseUpdateState = MutableLiveData<CommonApiResponseObject>()

    private val database = DictionaryDatabase.getInstance(application)
    /**
     * One fixed file, so each backup replaces the previous one.
     */
    private val backupFile = File(application.filesDir, "favourite_history_backup.json")

    fun backup() {
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception, from either DAO or from the write, makes the result false.
            val ok = runCatching {
                val backup = Backup(database.getFavouriteDao().getFavouriteList(), database.getHistoryDao().getHistoryList())
                backupFile.writeText(Gson().toJson(backup))
            }.isSuccess
            refreshFavouriteHistoryState.postValue(ok)
        }
    }

    fun restore() {
        viewModelScope.launch(Dispatchers.IO) {
            val ok = runCatching {
                // With no backup file, readText throws, so a restore before any backup posts
                // false.
                val backup = Gson().fromJson(backupFile.readText(), Backup::class.java)
                // Favourites go in before history with no shared transaction, so if the history
                // insert fails, the favourites stay restored while false is posted.
                database.getFavouriteDao().insertMultiple(backup.favourites)
                database.getHistoryDao().insertMultiple(backup.history)
            }.isSuccess
            restoreState.postValue(ok)
        }
    }

    /**
     * Fetches the rows changed after [lastUpdatedDate] and applies each by its operation: insert, update
     * (a row not found is added) or delete. [status] carries the message or the error to the screen.
     */
    suspend fun checkDatabaseUpdate(lastUpdatedDate: String, status: CommonApiResponseObject) {
        val result = DictionaryRepository(getApplication()).fetchSqliteDefinitions(lastUpdatedDate)
        if (result.isSuccessful) {
            @Suppress("UNCHECKED_CAST")
            val rows = result.response as List<RetrofitSQLiteDetailObject>
            val dao = database.getDictionaryDao()
            val applied = runCatching {
                // A failing row stops the loop while earlier rows stay applied, and unknown
                // operations are skipped.
                for (row in rows) {
                    when (row.dbOperation) {
                        "insert" -> dao.insert(DictionaryModel(row.word, row.definition, row.abbreviation))
                        "update" -> if (dao.updateDictionaryItem(row.word, row.definition, row.abbreviation) == 0)
                            // An update that changed 0 rows means the word is absent, so it is
                            // inserted instead.
                            dao.insert(DictionaryModel(row.word, row.definition, row.abbreviation))
                        "delete" -> dao.deleteDictionaryItem(row.word, row.definition, row.abbreviation)
                    }
                }
            }.isSuccess
            status.isSuccessful = applied
            // The success text is formatted with the number of rows received, for example 3.
            if (applied) status.response = getApplication<Application>().getString(R.string.settings_database_update_success, rows.size)
            else status.error = getApplication<Application>().getString(R.string.settings_database_update_failed)
        } else {
            status.error = result.error
        }
        // The object passed in is the one posted, after being filled in here.
        databaseUpdateState.postValue(status)
    }
}
