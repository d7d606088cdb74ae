/*
 * Implements the purchase DAO on Room: each write runs in a write transaction, and the whole
 * purchase table is exposed as LiveData. Single-item writes block the calling thread, while bulk
 * insert and clear-all suspend. Each method hands Room a callback object, built with a selector
 * number, that runs on the connection Room supplies.
 */
package app.billing.db

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import data.model.BillingPurchaseModel

/**
 * Needed because createLiveData returns an untyped LiveData that is cast to the list type below.
 */
@Suppress("UNCHECKED_CAST")
class BillingPurchaseDaoImpl(
    val db: RoomDatabase
) : BillingPurchaseDao {
    val insertAdapter = InsertAdapter<BillingPurchaseModel>(0)
    val deleteAdapter = DeleteOrUpdateAdapter<BillingPurchaseModel>(0)
    val updateAdapter = DeleteOrUpdateAdapter<BillingPurchaseModel>(1)

    override fun insert(billingPurchase: BillingPurchaseModel) {
        // performBlocking returns only after the transaction commits or throws, so the caller gets
        // no result here.
        performBlocking(db = db, isReadOnly = false, inTransaction = true, block = BillingPurchaseWriteAction(this, billingPurchase, 2))
    }

    override suspend fun insertMultiple(billingPurchase: Iterable<BillingPurchaseModel>) {
        performSuspending(db = db, isReadOnly = false, inTransaction = true, block = ActionInvoker(0, this, billingPurchase))
    }

    override fun delete(billingPurchase: BillingPurchaseModel) {
        performBlocking(db = db, isReadOnly = false, inTransaction = true, block = BillingPurchaseWriteAction(this, billingPurchase, 0))
    }

    override fun update(billingPurchase: BillingPurchaseModel) {
        performBlocking(db = db, isReadOnly = false, inTransaction = true, block = BillingPurchaseWriteAction(this, billingPurchase, 1))
    }

    override suspend fun deleteAllBillingPurchase() {
        performSuspending(db = db, isReadOnly = false, inTransaction = true, block = NoArgQueryAction(0))
    }

    override fun getAllBillingPurchase(): LiveData<List<BillingPurchaseModel>?> {
        // Room recomputes this LiveData whenever billing_purchase is invalidated by a write; false
        // means the read itself is not wrapped in a transaction.
        return db.invalidationTracker.createLiveData(arrayOf(
            "billing_purchase"), false, NoArgQueryAction(1)) as LiveData<List<BillingPurchaseModel>?>
    }
}
