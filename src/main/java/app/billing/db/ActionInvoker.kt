package app.billing.db

import androidx.room.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import data.model.BillingPurchaseModel
import data.model.BillingSkuModel
import data.model.DictionaryModel
import data.model.FavouriteModel
import data.model.HistoryEntity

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
   * Every branch casts owner, argument and p0 to the types its kind expects, so a mismatched kind
   * fails with ClassCastException rather than running the wrong callback.
   */
  override fun invoke(p0: Any?): Any? =
    when (kind) {
      0 -> (owner as BillingPurchaseDaoImpl).insertAdapter.insert(p0 as SQLiteConnection, argument as Iterable<BillingPurchaseModel>)
      1 -> (owner as BillingSkuDaoImpl).insertAdapter.insert(p0 as SQLiteConnection, argument as Iterable<BillingSkuModel>)
      2 -> (owner as DictionaryDaoImpl).__insertAdapterOfDictionaryModel.insert(p0 as SQLiteConnection, argument as Iterable<DictionaryModel>)
      3 -> (owner as DictionaryDaoImpl).__insertAdapterOfDictionaryModel.insert(p0 as SQLiteConnection, argument as DictionaryModel)
      4 -> (owner as FavouriteDaoImpl).insertionAdapter.insertAndReturnIdsArray(p0 as SQLiteConnection, argument as List<FavouriteModel>)
      5 -> (owner as HistoryDaoImpl).insertionAdapter.insertAndReturnIdsArray(p0 as SQLiteConnection, argument as List<HistoryEntity>)
      // Runs a raw count-style query on the given connection and returns the first column of the
      // first row as an Int, or 0 when the query yields no rows.
      else -> {
        val _connection = p0 as SQLiteConnection
        owner as String
        val _stmt = _connection.prepare(owner)
        try {
          argument as RoomRawQuery
          argument.getBindingFunction().invoke(_stmt)
          // getLong is narrowed with toInt, so a count above Int.MAX_VALUE wraps instead of
          // failing.
          val _result = if (_stmt.step()) _stmt.getLong(0).toInt() else 0
          _result
        } finally {
          _stmt.close()
        }
      }
    }
}

