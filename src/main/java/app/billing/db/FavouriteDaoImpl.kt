/*
 * Implements the favourites DAO on Room. Plain reads and writes run through performBlocking or
 * performSuspending on __db, while getAllFavourite and getFavouriteLiveData build LiveData from
 * the database's invalidation tracker. Single-row insert, delete and update go through
 * FavouriteWriteAction, which calls back into the three adapters built in init. The number each
 * method passes must match the action table in FavouriteWriteAction.
 */
package app.billing.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import data.model.FavouriteModel

@Suppress("unchecked_cast")
public class FavouriteDaoImpl(
  __db: RoomDatabase,
) : FavouriteDao {
  private val __db: RoomDatabase

  internal val insertionAdapter: InsertAdapter<FavouriteModel>

  internal val deletionAdapter: DeleteOrUpdateAdapter<FavouriteModel>

  internal val updateAdapter: DeleteOrUpdateAdapter<FavouriteModel>

  /**
   * Runs in a write transaction and returns Unit, so the number of rows removed is not reported.
   */
  public override suspend fun deleteAllFavourite(source: String): Unit {
    performSuspending(__db, false, true, DictionaryQuery(source, 12))
  }

  public override suspend fun delete(entity: FavouriteModel): Int =
      performSuspending(__db, false, true, FavouriteWriteAction(this, entity, 1)) as Int

  /**
   * The LiveData reruns PhraseQueryAction type 1 whenever the favourite table is invalidated, for
   * example after an insert or delete through this DAO, while it has an active observer.
   */
  public override fun getAllFavourite(mSource: String, mTarget: String): LiveData<List<FavouriteModel>> = __db.invalidationTracker.createLiveData(arrayOf("favourite"), false, PhraseQueryAction(mSource, mTarget, 1)) as LiveData<List<FavouriteModel>>

  /**
   * Throws IllegalStateException when no favourite matches source and target, even though the
   * return type is nullable.
   */
  public override fun getRandomFavourite(mSource: String, mTarget: String): String? =
      performBlocking(__db, true, false, PhraseQueryAction(mSource, mTarget, 0)) as String?

  public override fun getFavouriteLiveData(
    mSource: String,
    mTarget: String,
    mQuery: String,
  ): LiveData<FavouriteModel?> = __db.invalidationTracker.createLiveData(arrayOf("favourite"), false, WordEntryOperation(2, mSource, mTarget, mQuery)) as LiveData<FavouriteModel?>

  public override suspend fun getFavouriteList(): List<FavouriteModel> =
      performSuspending(__db, true, false, NoArgQueryAction(6)) as List<FavouriteModel>

  public override suspend fun getFavourite(
    primaryText: String,
    secondaryText: String,
    tertiaryText: String,
  ): FavouriteModel? = performSuspending(__db, true, false,
      WordEntryOperation(3, primaryText, secondaryText, tertiaryText)) as FavouriteModel?

  public override suspend fun update(entity: FavouriteModel): Int =
      performSuspending(__db, false, true, FavouriteWriteAction(this, entity, 2)) as Int

  public override suspend fun insertMultiple(list: List<FavouriteModel>): LongArray {
    return performSuspending(__db, false, true, ActionInvoker(4, this, list)) as LongArray
  }

  /**
   * Returns the row id from insertAndReturnId. Code 0 selects insert in FavouriteWriteAction.
   */
  public override suspend fun insert(entity: FavouriteModel): Long =
      performSuspending(__db, false, true, FavouriteWriteAction(this, entity, 0)) as Long

  init {
    this.__db = __db
    this.insertionAdapter = InsertAdapter(3)
    this.deletionAdapter = DeleteOrUpdateAdapter(4)
    this.updateAdapter = DeleteOrUpdateAdapter(5)
  }
}
