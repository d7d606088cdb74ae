package app.dictionary.words

import android.app.Application
import app.billing.db.DictionaryDaoImpl
import app.billing.db.EnSiDictionaryDao
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase

/**
 * Every flavorType reads the dictionary DAO (flavour 1 also opened full-text DAOs, whose tables
 * schema version 2 does not have).
 */
class WordProvider(application: Application, flavorType: Int) {

    val dao: EnSiDictionaryDao

    init {
        when (flavorType) {
            1 -> {
                // Every branch must assign dao exactly once, because it is a val set in init.
                dao = DictionaryDatabase.getInstance(application).getDictionaryDao()
            }

            else -> {
                dao = DictionaryDatabase.getInstance(application).getDictionaryDao()
            }
        }
    }

    /**
     * Any language other than "English" is treated as Sinhala. Both paths return an empty string
     * when the DAO yields null.
     */
    fun getRandomWord(language: String) : String{
        if (language == "English") {
            // The cast throws ClassCastException if dao is not a DictionaryDaoImpl.
            return (dao as DictionaryDaoImpl).getRandomEnglishWord() ?: ""
        }else{
            val randomSinhalaWord = (dao as DictionaryDaoImpl).getRandomSinhalaWord() ?: ""
            // Stored Sinhala words have every character shifted up by 10
            val builder = StringBuilder()
            for (element in randomSinhalaWord) {
                // Undoes the shift, for example a stored code of 110 becomes 100.
                builder.append((element.code - 10).toChar())
            }
            return builder.toString()
        }
    }
}
