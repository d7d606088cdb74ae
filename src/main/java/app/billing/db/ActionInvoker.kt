/*
 * Dispatches one invoke call to a database or paging action picked by kind, using the owner and
 * argument captured at construction and the call's own parameter p0 as the connection or search
 * text. Kinds 0 to 5 pass a SQLite connection and captured entities to a DAO's insert adapter.
 * Kind 6 runs a single-value query whose SQL is owner and whose bindings come from a RoomRawQuery.
 * Kind 12 and every other unlisted kind build a Pager over English or Sinhala words. Every cast is
 * unchecked, so a kind paired with the wrong owner or argument type throws ClassCastException only
 * when invoke runs.
 */
package app.billing.db

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.room.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import data.model.BillingPurchaseModel
import data.model.BillingSkuModel
import data.model.DictionaryModel
import data.model.FavouriteModel
import data.model.HistoryEntity
import app.sinhala.ui.SinhalaFragmentViewModel
import dictionary.ui.EnglishViewModel

/**
 * Runs one of several small callbacks, chosen by [kind], on [owner] and [argument].
 */
@Suppress("UNCHECKED_CAST")
class ActionInvoker(
  val kind: Int,
  val owner: Any?,
  val argument: Any?,
) : (Any?) -> Any? {
  /**
   * The result type follows kind: the adapter's return value for inserts, an Int for kind 6, and
   * LiveData of paging data for the word lists.
   */
  override fun invoke(p0: Any?): Any? =
    when (kind) {
      0 -> (owner as BillingPurchaseDaoImpl).insertAdapter.insert(p0 as SQLiteConnection, argument as Iterable<BillingPurchaseModel>)
      1 -> (owner as BillingSkuDaoImpl).insertAdapter.insert(p0 as SQLiteConnection, argument as Iterable<BillingSkuModel>)
      // Kinds 2 and 3 share one adapter and differ only in taking a collection or a single entity.
      2 -> (owner as DictionaryDaoImpl).__insertAdapterOfDictionaryModel.insert(p0 as SQLiteConnection, argument as Iterable<DictionaryModel>)
      3 -> (owner as DictionaryDaoImpl).__insertAdapterOfDictionaryModel.insert(p0 as SQLiteConnection, argument as DictionaryModel)
      // insertAndReturnIdsArray hands back the new row ids, one per list element, where kinds 0 to
      // 3 return only what the plain insert returns.
      4 -> (owner as FavouriteDaoImpl).insertionAdapter.insertAndReturnIdsArray(p0 as SQLiteConnection, argument as List<FavouriteModel>)
      5 -> (owner as HistoryDaoImpl).insertionAdapter.insertAndReturnIdsArray(p0 as SQLiteConnection, argument as List<HistoryEntity>)
      6 -> {
        val _connection = p0 as SQLiteConnection
        owner as String
        val _stmt = _connection.prepare(owner)
        try {
          argument as RoomRawQuery
          argument.getBindingFunction().invoke(_stmt)
          // Only the first column of the first row is read; a query with no rows yields 0, and a
          // Long above Int.MAX_VALUE wraps when narrowed by toInt.
          val _result = if (_stmt.step()) _stmt.getLong(0).toInt() else 0
          _result
        } finally {
          // Closing in finally releases the prepared statement even when binding or stepping
          // throws.
          _stmt.close()
        }
      }
      // An empty search string selects the full word list; anything else goes to the filtered
      // query with % appended, so "cat" becomes "cat%".
      12 ->
        if ((p0 as String) == "") {
          // The Pager calls this lambda for each new paging source, so the DAO query reruns after
          // every invalidation, and cachedIn keeps loaded pages alive for the view model's scope.
          Pager(
            owner as PagingConfig,
            null,
          ) { ((argument as EnglishViewModel).repository.dao as DictionaryDaoImpl).getAllEnglishWords() }
            .flow.asLiveData().cachedIn((argument as EnglishViewModel).viewModelScope)
        } else {
          Pager(
            owner as PagingConfig,
            null,
          ) {
            ((argument as EnglishViewModel).repository.dao as DictionaryDaoImpl).getFilteredEnglishWords(p0 + "%")
          }
            .flow.asLiveData().cachedIn((argument as EnglishViewModel).viewModelScope)
        }
      else ->
        if ((p0 as String) == "") {
          // Every kind not matched above, including 7 to 11, lands here and treats argument as
          // SinhalaFragmentViewModel.
          Pager(
            owner as PagingConfig,
            null,
          ) { ((argument as SinhalaFragmentViewModel).sinhalaRepository.dao as DictionaryDaoImpl).getAllSinhalaWords() }
            .flow.asLiveData().cachedIn((argument as SinhalaFragmentViewModel).viewModelScope)
        } else {
          Pager(
            owner as PagingConfig,
            null,
          ) {
            // Each character is shifted by 10 to match the stored encoding of Sinhala words
            val builder = StringBuilder()
            for (i in 0 until p0.length) {
              // Char plus Int gives the character whose code is 10 higher, so input "ab" becomes
              // "kl" and the DAO receives "kl%"; the string is rebuilt each time a paging source
              // is created.
              builder.append(p0[i] + 10)
            }
            ((argument as SinhalaFragmentViewModel).sinhalaRepository.dao as DictionaryDaoImpl).getFilteredSinhalaWords(builder.toString() + "%")
          }
            .flow.asLiveData().cachedIn((argument as SinhalaFragmentViewModel).viewModelScope)
        }
    }
}

