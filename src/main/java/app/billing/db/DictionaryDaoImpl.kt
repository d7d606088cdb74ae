/*
 * Implements the English–Sinhala dictionary DAO on Room by passing small helper objects, each
 * built with an integer code, to Room's performBlocking or performSuspending, which run them on a
 * connection from __db. Reads pass isReadOnly true with no transaction. Writes pass isReadOnly
 * false with inTransaction true, so each one commits or rolls back as a whole. Paged lists instead
 * return a DictionaryPagingSource around a RoomRawQuery on en_si_dictionary.
 */
package app.billing.db

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import data.model.DictionaryModel
import androidx.paging.PagingSource

/**
 * Each helper hands back Any, so every result is cast to the declared type. The List casts cannot
 * be checked at runtime, which is why this warning is suppressed.
 */
@Suppress("unchecked_cast")
public class DictionaryDaoImpl(
  __db: RoomDatabase,
) : EnSiDictionaryDao {
  @JvmField
  internal val __db: RoomDatabase

  /**
   * Created once in init. It is internal, so code in this module that holds the DAO can reach it,
   * such as the ActionInvoker that insert passes this to.
   */
  internal val __insertAdapterOfDictionaryModel: InsertAdapter<DictionaryModel>

  public override fun insert(dictionaryModel: DictionaryModel): Unit {
    // Blocks the calling thread until the write transaction finishes.
    performBlocking(__db, false, true, ActionInvoker(3, this, dictionaryModel))
  }

  public override fun insertMultiple(dictionaryModelList: Iterable<DictionaryModel>): Unit {
    // All rows share one transaction, so a failure partway through rolls back the rows already
    // written in this call.
    performBlocking(__db, false, true, ActionInvoker(2, this, dictionaryModelList))
  }

  /**
   * The helper's Any result is read through Number.toInt(), so any boxed numeric type it returns
   * is accepted.
   */
  public override fun deleteDictionaryItem(
    primaryText: String,
    secondaryText: String,
    tertiaryText: String,
  ): Int = (performBlocking(__db, false, true,
      WordEntryOperation(0, primaryText, secondaryText, tertiaryText)) as Number).toInt()

  public override fun updateDictionaryItem(
    primaryText: String,
    secondaryText: String,
    tertiaryText: String,
  ): Int = (performBlocking(__db, false, true,
      WordEntryOperation(1, primaryText, secondaryText, tertiaryText)) as Number).toInt()

  public override fun getSinhalaDefinitionsForWidgetEnglish(mQuery: String): List<DictionaryModel> =
      performBlocking(__db, true, false, DictionaryQuery(mQuery, 11)) as List<DictionaryModel>

  public override fun getEnglishDefinitionsForWidgetSinhala(mQuery: String): List<DictionaryModel> =
      performBlocking(__db, true, false, DictionaryQuery(mQuery, 3)) as List<DictionaryModel>

  /**
   * Cast straight to Int rather than through Number, so here the helper must return a boxed Int.
   */
  public override suspend fun getRowCount(): Int =
      performSuspending(__db, true, false, NoArgQueryAction(3)) as Int

  public override fun getFilteredSinhalaWords(mQuery: String): PagingSource<Int, DictionaryModel> {
    // GROUP BY sinhala keeps one row per distinct sinhala value, with SQLite taking the other
    // columns from an arbitrary row of each group. ORDER BY then sorts those words.
    val _sql: String = "SELECT * FROM en_si_dictionary WHERE sinhala LIKE ? GROUP BY sinhala ORDER BY sinhala"
    // The binder lambda hands the statement to DictionaryQuery with mQuery to fill the single ?
    // placeholder.
    val _statement: RoomRawQuery = RoomRawQuery(_sql) { DictionaryQuery(mQuery, 1).invoke(it) }
    return DictionaryPagingSource(_statement, this, __db, arrayOf("en_si_dictionary"), 3)
  }

  public override fun getFilteredEnglishWords(mQuery: String): PagingSource<Int, DictionaryModel> {
    val _sql: String = "SELECT * FROM en_si_dictionary WHERE english LIKE ? GROUP BY english ORDER BY english"
    val _statement: RoomRawQuery = RoomRawQuery(_sql) { DictionaryQuery(mQuery, 4).invoke(it) }
    return DictionaryPagingSource(_statement, this, __db, arrayOf("en_si_dictionary"), 2)
  }

  public override suspend fun getAllSinhalaWords(limit: Int, offset: Int): List<DictionaryModel> =
      performSuspending(__db, true, false, WordListQuery(limit, offset, 1)) as List<DictionaryModel>

  public override suspend fun getAllEnglishWords(limit: Int, offset: Int): List<DictionaryModel> =
      performSuspending(__db, true, false, WordListQuery(limit, offset, 0)) as List<DictionaryModel>

  public override fun getAllSinhalaWords(): PagingSource<Int, DictionaryModel> {
    // There is no placeholder, so the RoomRawQuery needs no binder, and each distinct sinhala
    // value becomes one row.
    val _sql: String = "SELECT * FROM en_si_dictionary GROUP BY sinhala ORDER BY sinhala"
    val _statement: RoomRawQuery = RoomRawQuery(_sql)
    return DictionaryPagingSource(_statement, this, __db, arrayOf("en_si_dictionary"), 1)
  }

  public override fun getAllEnglishWords(): PagingSource<Int, DictionaryModel> {
    val _sql: String = "SELECT * FROM en_si_dictionary GROUP BY english ORDER BY english"
    val _statement: RoomRawQuery = RoomRawQuery(_sql)
    return DictionaryPagingSource(_statement, this, __db, arrayOf("en_si_dictionary"), 0)
  }

  public override suspend fun getSinhalaSuggestions(mQuery: String): List<String?> =
      performSuspending(__db, true, false, DictionaryQuery(mQuery, 8)) as List<String?>

  public override suspend fun getEnglishSuggestions(mQuery: String): List<String?> =
      performSuspending(__db, true, false, DictionaryQuery(mQuery, 7)) as List<String?>

  public override fun getPreviousSinhalaWord(mQuery: String): String? =
      performBlocking(__db, true, false, DictionaryQuery(mQuery, 9)) as String?

  public override fun getNextSinhalaWord(mQuery: String): String? =
      performBlocking(__db, true, false, DictionaryQuery(mQuery, 0)) as String?

  public override fun getPreviousEnglishWord(mQuery: String): String? =
      performBlocking(__db, true, false, DictionaryQuery(mQuery, 6)) as String?

  public override fun getNextEnglishWord(mQuery: String): String? =
      performBlocking(__db, true, false, DictionaryQuery(mQuery, 5)) as String?

  public override fun getRandomSinhalaWord(): String? =
      performBlocking(__db, true, false, NoArgQueryAction(4)) as String?

  public override fun getRandomEnglishWord(): String? =
      performBlocking(__db, true, false, NoArgQueryAction(5)) as String?

  public override suspend fun getSinhalaDefinitionsForEnglish(mQuery: String): List<DictionaryModel> =
      performSuspending(__db, true, false, DictionaryQuery(mQuery, 10)) as List<DictionaryModel>

  public override suspend fun getEnglishDefinitionsForSinhala(mQuery: String): List<DictionaryModel> =
      performSuspending(__db, true, false, DictionaryQuery(mQuery, 2)) as List<DictionaryModel>

  /**
   * The constructor parameter shadows the property, so this. is needed to assign it.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfDictionaryModel = InsertAdapter(2)
  }
}
