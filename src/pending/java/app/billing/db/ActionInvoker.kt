package app.billing.db

import androidx.lifecycle.n0_2
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptionsBuilder
import androidx.room.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import app.billing.SwitchedTask
import app.sinhala.ui.AdapterDelegate
import app.sinhala.ui.DictionaryFragment2
import app.sinhala.ui.SinhalaFragmentViewModel
import app.task.TaskDispatcher
import callback.CallbackHolder
import data.model.BillingPurchaseModel
import data.model.BillingSkuModel
import data.model.DictionaryModel
import data.model.FavouriteModel
import data.model.HistoryEntity
import dictionary.ui.EnglishViewModel
import dictionary.ui.WordListAdapter
import dictionary.ui.WordListFragment
import finder.AdapterFactory
import java.io.IOException
import lock.LockKey
import lock.LockRegistry
import okhttp3.internal.cache.DiskLruCache
import paging.PageData
import paging.PageLoader
import paging.PagingCache
import paging.SourceFactory
import scheduling.DelayedRunnable
import util.FileUtils

/**
 * Runs one of several small callbacks, chosen by [kind], on [owner] and [argument].
 */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
class ActionInvoker(
  val kind: Int,
  val owner: Any?,
  val argument: Any?,
) : (Any?) -> Any? {
  /**
   * Every branch casts owner, argument and p0 to the types its kind expects, so a mismatched kind
   * fails with ClassCastException rather than running the wrong callback.
   */
  override fun invoke(p0: Any?): Any? =
    when (kind) {
      0 -> (owner as BillingPurchaseDaoImpl).insertAdapter.insert(p0 as SQLiteConnection, argument as Iterable<BillingPurchaseModel>)
      1 -> (owner as BillingSkuDaoImpl).insertAdapter.insert(p0 as SQLiteConnection, argument as Iterable<BillingSkuModel>)
      2 -> (owner as DictionaryDaoImpl).insertionAdapter.insert(p0 as SQLiteConnection, argument as Iterable<DictionaryModel>)
      3 -> (owner as DictionaryDaoImpl).insertionAdapter.insert(p0 as SQLiteConnection, argument as DictionaryModel)
      4 -> (owner as FavouriteDaoImpl).insertionAdapter.insertAndReturnIdsArray(p0 as SQLiteConnection, argument as List<FavouriteModel>)
      5 -> (owner as HistoryDaoImpl).insertionAdapter.insertAndReturnIdsArray(p0 as SQLiteConnection, argument as List<HistoryEntity>)
      // Runs a raw count-style query on the given connection and returns the first column of the
      // first row as an Int, or 0 when the query yields no rows.
      6 -> {
        val _connection = p0 as SQLiteConnection
        owner as String
        val _stmt = _connection.prepare(owner)
        try {
          argument as RoomRawQuery
          argument.bindingFunction.invoke(_stmt)
          // getLong is narrowed with toInt, so a count above Int.MAX_VALUE wraps instead of
          // failing.
          val _result = if (_stmt.step()) _stmt.getLong(0).toInt() else 0
          _result
        } finally {
          _stmt.close()
        }
      }
      7 -> NavController.c(owner as NavDestination, argument as NavController, p0 as NavOptionsBuilder)
      // Cancels a pending delayed task on the holder's handler; if it already ran or was never
      // posted, nothing happens.
      8 -> (owner as CallbackHolder).handler.removeCallbacks(argument as DelayedRunnable)
      9 -> (owner as LockRegistry).unlock((argument as LockKey).owner)
      10 -> DiskLruCache.Editor.a(owner as DiskLruCache, argument as DiskLruCache.Editor, p0 as IOException)
      11 ->
        (owner as WordListAdapter)
          .submitData(
            (argument as WordListFragment).viewLifecycleOwner.lifecycle,
            (p0 as PageData),
          )
      // An empty search string pages through the whole word list; any other string pages only the
      // matches for that text.
      12 ->
        if ((p0 as String) == "") {
          // The paging flow is cached in the view model's scope, so pages survive rotation and are
          // shared by collectors until that scope ends.
          PagingCache.cachedIn(
            n0_2.a(
              PageLoader(
                SourceFactory(AdapterFactory(argument as EnglishViewModel, 28), null),
                owner as FileUtils,
              ).flow,
            ),
            n0_2.h(argument),
          )
        } else {
          PagingCache.cachedIn(
            n0_2.a(
              PageLoader(
                SourceFactory(SwitchedTask(7, argument as EnglishViewModel, p0), null),
                owner as FileUtils,
              ).flow,
            ),
            n0_2.h(argument),
          )
        }
      13 ->
        (owner as AdapterDelegate)
          .submitData(
            (argument as DictionaryFragment2).viewLifecycleOwner.lifecycle,
            (p0 as PageData),
          )
      else ->
        if ((p0 as String) == "") {
          PagingCache.cachedIn(
            n0_2.a(
              PageLoader(
                SourceFactory(TaskDispatcher(argument as SinhalaFragmentViewModel, 1), null),
                owner as FileUtils,
              ).flow,
            ),
            n0_2.h(argument),
          )
        } else {
          PagingCache.cachedIn(
            n0_2.a(
              PageLoader(
                SourceFactory(SwitchedTask(8, argument as SinhalaFragmentViewModel, p0), null),
                owner as FileUtils,
              ).flow,
            ),
            n0_2.h(argument),
          )
        }
    }
}
