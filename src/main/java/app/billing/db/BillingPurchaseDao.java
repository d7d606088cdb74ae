/*
 * Room data-access interface for the billing_purchase table. Single-row insert, update and delete
 * are plain blocking calls. Bulk insert and clear-all are suspending calls that take a Kotlin
 * continuation and return Object. The full list is exposed as LiveData, which Room refreshes
 * whenever the table changes.
 */
package app.billing.db;

import androidx.lifecycle.LiveData;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import data.model.BillingPurchaseModel;

public interface BillingPurchaseDao {
    /**
     * REPLACE removes any existing row with a clashing primary or unique key before writing, so
     * this call also works as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BillingPurchaseModel billingPurchaseModel);

    @Delete
    void delete(BillingPurchaseModel billingPurchaseModel);

    @Update
    void update(BillingPurchaseModel billingPurchaseModel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertMultiple(Iterable<BillingPurchaseModel> iterable, Continuation<? super Unit> continuation);

    /**
     * Clears every purchase row with no filter; the suspending result is Unit.
     */
    @Query("DELETE FROM billing_purchase")
    Object deleteAllBillingPurchase(Continuation<? super Unit> continuation);

    @Query("SELECT * FROM billing_purchase")
    LiveData<List<BillingPurchaseModel>> getAllBillingPurchase();
}
