package app.billing.db

import androidx.sqlite.SQLiteConnection
import data.model.BillingPurchaseModel

/**
 * Deletes (0), inserts (1) or updates (any other value) [purchase] through the adapters of [dao],
 * as BillingSkuWriteAction does for SKUs.
 */
internal class BillingPurchaseWriteAction(
    private val dao: BillingPurchaseDaoImpl,
    private val purchase: BillingPurchaseModel,
    private val operation: Int,
) : Function1<SQLiteConnection, Any> {
    override fun invoke(_connection: SQLiteConnection): Any {
        when (operation) {
            0 -> dao.deleteAdapter.handle(_connection, purchase)
            1 -> dao.insertAdapter.insert(_connection, purchase)
            else -> dao.updateAdapter.handle(_connection, purchase)
        }
        return Unit
    }
}
