package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import data.model.FavouriteModel
import data.model.HistoryEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase

/**
 * Backs up the favourites and history to a file in the app's files folder and restores them from
 * it; each state carries true on success, false on failure.
 */
class DatabaseSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private class Backup(val favourites: List<FavouriteModel>, val history: List<HistoryEntity>)

    val refreshFavouriteHistoryState = MutableLiveData<Boolean>()
    val restoreState = MutableLiveData<Boolean>()

    private val database = DictionaryDatabase.getInstance(application)
    private val backupFile = File(application.filesDir, "favourite_history_backup.json")

    fun backup() {
        viewModelScope.launch(Dispatchers.IO) {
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
                val backup = Gson().fromJson(backupFile.readText(), Backup::class.java)
                database.getFavouriteDao().insertMultiple(backup.favourites)
                database.getHistoryDao().insertMultiple(backup.history)
            }.isSuccess
            restoreState.postValue(ok)
        }
    }
}
