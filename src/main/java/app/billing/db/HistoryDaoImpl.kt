/*
 * Implements the history DAO the same way as the favourites DAO. Reads and writes go through
 * Room's performBlocking or performSuspending on __db, and getAllHistory is LiveData tied to the
 * history table. Single-row writes are sent through HistoryWriteAction to the adapters created in
 * init.
 */
package app.billing.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import data.model.HistoryEntity

@Suppress("unchecked_cast")
public class HistoryDaoImpl(
  __db: RoomDatabase,
) : HistoryDao {
  private val __db: RoomDatabase

  internal val insertionAdapter: InsertAdapter<HistoryEntity>

  internal val deletionAdapter: DeleteOrUpdateAdapter<HistoryEntity>

  internal val updateAdapter: DeleteOrUpdateAdapter<HistoryEntity>

  public override suspend fun deleteAllHistory(source: String): Unit {
    performSuspending(__db, false, true, DictionaryQuery(source, 13))
  }

  /**
   * HistoryWriteAction numbers its actions differently from FavouriteWriteAction: here 0 deletes
   * and 1 inserts.
   */
  public override suspend fun delete(entity: HistoryEntity): Int =
      performSuspending(__db, false, true, HistoryWriteAction(this, entity, 0)) as Int

  /**
   * Reuses PhraseQueryAction type 2, so the list is ordered by id descending and refreshed when
   * the history table changes.
   */
  public override fun getAllHistory(mSource: String, mTarget: String): LiveData<List<HistoryEntity>> = __db.invalidationTracker.createLiveData(arrayOf("history"), false, PhraseQueryAction(mSource, mTarget, 2)) as LiveData<List<HistoryEntity>>

  /**
   * Throws IllegalStateException when no history row matches source and target.
   */
  public override fun getRandomHistory(mSource: String, mTarget: String): String? =
      performBlocking(__db, true, false, PhraseQueryAction(mSource, mTarget, 3)) as String?

  public override suspend fun getHistoryList(): List<HistoryEntity> =
      performSuspending(__db, true, false, NoArgQueryAction(7)) as List<HistoryEntity>

  public override suspend fun getHistory(
    primaryText: String,
    secondaryText: String,
    tertiaryText: String,
  ): HistoryEntity? = performSuspending(__db, true, false,
      WordEntryOperation(4, primaryText, secondaryText, tertiaryText)) as HistoryEntity?

  public override suspend fun update(entity: HistoryEntity): Int =
      performSuspending(__db, false, true, HistoryWriteAction(this, entity, 2)) as Int

  public override suspend fun insertMultiple(list: List<HistoryEntity>): LongArray {
    // All entities are written in one transaction, and the LongArray result is cast from the
    // helper's Any without a check.
    return performSuspending(__db, false, true, ActionInvoker(5, this, list)) as LongArray
  }

  public override suspend fun insert(entity: HistoryEntity): Long =
      performSuspending(__db, false, true, HistoryWriteAction(this, entity, 1)) as Long

  init {
    this.__db = __db
    this.insertionAdapter = InsertAdapter(4)
    this.deletionAdapter = DeleteOrUpdateAdapter(6)
    this.updateAdapter = DeleteOrUpdateAdapter(7)
  }
}
