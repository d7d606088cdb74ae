/*
 * Gives screens a LiveData view of the favourites through the DictionaryDatabase DAO. Only the
 * Application constructor wires that DAO.
 */
package app.database

import android.app.Application
import app.billing.db.FavouriteDao
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase

/**
 * Hands the screens the database's favourites. Built with (kind, flag) it only carries what its
 * owner sets: a DAO in [dao], a helper in [holder], or the fragment that handles clicks in
 * [fragment].
 */
class AppDatabaseProvider(val kind: Int, val flag: Boolean) {
    /**
     * Set only by the Application constructor. After the (kind, flag) constructor it stays unset,
     * and getFavouriteLiveData then throws UninitializedPropertyAccessException.
     */
    lateinit var favouriteDao: FavouriteDao
    var dao: Any? = null
    var holder: Any? = null
    var fragment: Any? = null

    constructor(application: Application) : this(0, false) {
        favouriteDao = DictionaryDatabase.getInstance(application).getFavouriteDao()
    }

    /**
     * Follows whether the phrase is a favourite for the language pair (null when it is not).
     */
    fun getFavouriteLiveData(source: String, target: String, phrase: String) =
        favouriteDao.getFavouriteLiveData(source, target, phrase)
}
