/*
 * Suspends while the view model's SKU DAO inserts the whole list in a single call.
 */
package app.dictionary.viewmodel

import java.util.ArrayList

class BulkInsertCoroutine(
    private val viewModel: DictionaryViewModel,
    private val items: ArrayList<*>
) {
    suspend operator fun invoke() {
        val dao = viewModel.definitionDao
        val impl = dao.skuDao
        // The cast does not check the elements, so every item must already be a BillingSkuModel or
        // a later read fails.
        impl.insertMultiple(items as ArrayList<data.model.BillingSkuModel>)
    }
}
