/*
 * Feeds every batch from the billing purchase flow, in order, to one PurchaseCollector sharing the
 * given list and state holder.
 */
package app.dictionary.viewmodel

import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref
import prisavo.com.dictionary.offline.ui.main.MainActivity

class PurchaseStateLoader(val activity: MainActivity, val purchaseList: ArrayList<Purchase>, val updatedState: Ref.ObjectRef<List<Purchase>>) {

    suspend fun loadPurchases() {
        val collector = PurchaseCollector(activity, purchaseList, updatedState)
        // The collect call suspends until the flow completes.
        activity.billingViewModel
            .purchasesFlow
            .collect { purchases ->
                collector.processPurchases(purchases)
            }
    }
}
