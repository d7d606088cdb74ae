/*
 * Implements the SKU DAO on Room with the same pattern as the purchase DAO: blocking single-row
 * writes, a suspending bulk insert, and a LiveData view of billing_sku. Single-row writes go
 * through BillingSkuWriteAction, which reaches the adapters below through this instance.
 */
package app.billing.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import data.model.BillingSkuModel

@Suppress("UNCHECKED_CAST")
class BillingSkuDaoImpl(
    val db: RoomDatabase
) : BillingSkuDao {
    /**
     * Read by BillingSkuWriteAction through the dao reference, so these fields must stay visible
     * to that class.
     */
    val insertAdapter = InsertAdapter<BillingSkuModel>(1)
    val deleteAdapter = DeleteOrUpdateAdapter<BillingSkuModel>(2)
    val updateAdapter = DeleteOrUpdateAdapter<BillingSkuModel>(3)

    override fun insert(billingSku: BillingSkuModel): Long {
        // Kind 1 returns the insertAndReturnId result typed as Any, so it is cast to Number before
        // widening to Long.
        return (performBlocking(db = db, isReadOnly = false, inTransaction = true, block = BillingSkuWriteAction(this, billingSku, 1)) as Number).toLong()
    }

    override suspend fun insertMultiple(billingSku: Iterable<BillingSkuModel>) {
        performSuspending(db = db, isReadOnly = false, inTransaction = true, block = ActionInvoker(1, this, billingSku))
    }

    override fun delete(billingSku: BillingSkuModel) {
        performBlocking(db = db, isReadOnly = false, inTransaction = true, block = BillingSkuWriteAction(this, billingSku, 0))
    }

    override fun update(billingSku: BillingSkuModel) {
        // Kind 2 has no branch of its own and falls into the else branch of BillingSkuWriteAction,
        // which runs the update adapter.
        performBlocking(db = db, isReadOnly = false, inTransaction = true, block = BillingSkuWriteAction(this, billingSku, 2))
    }

    override fun getAllBillingSku(): LiveData<List<BillingSkuModel>?> {
        // The list is re-queried whenever billing_sku is invalidated, so inserts, updates and
        // deletes made through this DAO refresh observers.
        return db.invalidationTracker.createLiveData(arrayOf(
            "billing_sku"), false, NoArgQueryAction(2)) as LiveData<List<BillingSkuModel>?>
    }
}
