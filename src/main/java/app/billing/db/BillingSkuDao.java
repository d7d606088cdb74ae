/*
 * Room data-access interface for the billing_sku table, with the same shape as the purchase DAO.
 * Single-row writes are blocking, bulk insert suspends, and the full list is observed through
 * LiveData.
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

import data.model.BillingSkuModel;

public interface BillingSkuDao {
    /**
     * Returns the row id that SQLite assigned to the written row; with REPLACE, a conflicting row
     * is deleted first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(BillingSkuModel billingSkuModel);

    /**
     * The bulk form suspends and applies the same REPLACE rule to each element.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertMultiple(Iterable<BillingSkuModel> iterable, Continuation<? super Unit> continuation);

    @Update
    void update(BillingSkuModel billingSkuModel);

    @Delete
    void delete(BillingSkuModel billingSkuModel);

    @Query("SELECT * FROM billing_sku")
    LiveData<List<BillingSkuModel>> getAllBillingSku();
}
