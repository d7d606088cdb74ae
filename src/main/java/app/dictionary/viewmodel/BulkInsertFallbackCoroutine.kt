/*
 * Works like the SKU insert, but writes billing purchase models through the purchaseDao of the
 * same holder.
 */
package app.dictionary.viewmodel

import java.util.ArrayList

class BulkInsertFallbackCoroutine(
    private val viewModel: DictionaryViewModel,
    private val items: ArrayList<*>
) {
    suspend operator fun invoke() {
        val extraDao = viewModel.definitionDao.purchaseDao
        // Each item must be a BillingPurchaseModel, because this unchecked cast does not verify
        // the elements.
        extraDao.insertMultiple(items as ArrayList<data.model.BillingPurchaseModel>)
    }
}
