/*
 * Gives every caller the same Room database and, through its abstract getters, the data access
 * object for each group of tables, whose implementations Room generates. getInstance opens the
 * database on first use and keeps it for the life of the process.
 */
package prisavo.com.dictionary.offline.persistance.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.billing.db.BillingPurchaseDao
import app.billing.db.BillingSkuDao
import app.billing.db.EnSiDictionaryDao
import app.billing.db.FavouriteDao
import app.billing.db.HistoryDao
import app.billing.db.TranslationHistoryDao
import app.billing.db.VacuumDao

/**
 * The app's one Room database (schema version 2, implemented by DictionaryDatabase_Impl): the
 * English-Sinhala dictionary, favourites, search history, translation history and the billing cache.
 */
abstract class DictionaryDatabase : RoomDatabase() {
    abstract fun getDictionaryDao(): EnSiDictionaryDao

    abstract fun getFavouriteDao(): FavouriteDao

    abstract fun getHistoryDao(): HistoryDao

    abstract fun getTranslationHistoryDao(): TranslationHistoryDao

    abstract fun getPurchaseDao(): BillingPurchaseDao

    abstract fun getSkuDao(): BillingSkuDao

    abstract fun getVacuumDao(): VacuumDao

    companion object {
        /**
         * Volatile, so a thread that skips the lock still sees the fully built instance that
         * another thread stored.
         */
        @Volatile
        private var instance: DictionaryDatabase? = null

        /**
         * One database per process, opened on first use from the application context.
         */
        fun getInstance(context: Context): DictionaryDatabase =
            instance ?: synchronized(this) {
                // Checked again inside the lock, because two threads that both saw null would
                // otherwise each build a database.
                instance ?: Room.databaseBuilder(context.applicationContext, DictionaryDatabase::class.java, "dictionary.db")
                    .build().also { instance = it }
            }
    }
}
