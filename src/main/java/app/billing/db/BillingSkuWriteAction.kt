/*
 * Runs one SKU write on the connection Room passes to a transaction block. Inserts return the new
 * row id and the other writes return Unit, so only the insert caller casts the result.
 */
package app.billing.db

import androidx.sqlite.SQLiteConnection
import data.model.BillingSkuModel

/**
 * Deletes (0), inserts (1) or updates (any other value) [sku] through the adapters of [dao].
 */
internal class BillingSkuWriteAction(
    private val dao: BillingSkuDaoImpl,
    private val sku: BillingSkuModel,
    private val operation: Int,
) : Function1<SQLiteConnection, Any> {
    override fun invoke(_connection: SQLiteConnection): Any {
        return when (operation) {
            0 -> {
                dao.deleteAdapter.handle(_connection, sku)
                // Returns Unit explicitly because the when expression must yield a non-null Any.
                Unit
            }
            1 -> dao.insertAdapter.insertAndReturnId(_connection, sku)
            else -> {
                dao.updateAdapter.handle(_connection, sku)
                Unit
            }
        }
    }
}
