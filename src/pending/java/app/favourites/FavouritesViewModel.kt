package app.favourites

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.database.AppDatabaseProvider
import data.model.FavouriteModel
import kotlinx.coroutines.launch

class FavouritesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One provider per view model instance, created with the application context.
     */
    val repository = AppDatabaseProvider(application)

    /**
     * Kept here so positions outlive fragment view recreation.
     */
    var scrollPositionEnglish: Int = 0
    var scrollPositionSinhala: Int = 0


    fun insertFavourite(favourite: FavouriteModel) {
        // Runs in viewModelScope, so pending writes are cancelled when the view model is cleared.
        viewModelScope.launch {
            repository.favouriteDao.insert(favourite)
        }
    }

    fun deleteFavourite(favourite: FavouriteModel) {
        viewModelScope.launch {
            repository.favouriteDao.delete(favourite)
        }
    }

    /**
     * Removes only favourites of the given type.
     */
    fun deleteAllFavourites(type: String) {
        viewModelScope.launch {
            repository.favouriteDao.deleteAllFavourite(type)
        }
    }
}
