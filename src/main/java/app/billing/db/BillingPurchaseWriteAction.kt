/*
 * Wraps one purchase write as a function of an open SQLite connection, so the DAO can run delete,
 * update or insert through the same call.
 */
package app.billing.db

import androidx.sqlite.SQLiteConnection
import data.model.BillingPurchaseModel

/**
 * Deletes (0), updates (1) or inserts (any other value) [purchase] through the adapters of [dao],
 * the codes BillingPurchaseDaoImpl passes.
 */
internal class BillingPurchaseWriteAction(
    private val dao: BillingPurchaseDaoImpl,
    private val purchase: BillingPurchaseModel,
    private val operation: Int,
) : Function1<SQLiteConnection, Any> {
    override fun invoke(_connection: SQLiteConnection): Any {
        when (operation) {
            0 -> dao.deleteAdapter.handle(_connection, purchase)
            1 -> dao.updateAdapter.handle(_connection, purchase)
            else -> dao.insertAdapter.insert(_connection, purchase)
        }
        // Whatever the adapter returned is dropped, so callers always get Unit.
        return Unit
    }
}
