/*
 * Turns each batch of billing purchases into app state. The shared list and state holder are reset
 * and refilled, and the view models are notified. Acknowledged purchased items are saved to
 * preferences and passed on as plan info, while unacknowledged ones are sent for acknowledgement
 * instead.
 */
package app.dictionary.viewmodel

import android.util.Log
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import kotlin.jvm.internal.Ref
import prisavo.com.dictionary.offline.ui.main.MainActivity

class PurchaseCollector(val activity: MainActivity, val purchases: ArrayList<Purchase>, val state: Ref.ObjectRef<List<Purchase>>) {

    suspend fun processPurchases(purchaseList: List<Purchase>) {
        // Clearing first makes each batch replace the previous contents of the list shared with
        // the caller.
        purchases.clear()
        activity.mainViewModel.clearPurchases()
        state.element = purchaseList
        activity.ttsViewModel.updateCurrentPurchases(purchaseList)
        purchaseList.forEach { purchase ->
            when {
                // If item is purchased
                purchase.purchaseState == PurchaseState.PURCHASED -> {

                    // An unacknowledged purchase is not counted in this batch; it is only
                    // acknowledged here.
                    if (purchase.isAcknowledged) {
                        (purchases).let {
                            it.add(purchase)
                            val purchasedPlan = activity.purchaseToInfo(purchase).ItemId
                            purchasedPlan?.let {
                                // With several acknowledged purchases, each one overwrites the
                                // same preference keys, so the last in the list wins.
                                activity.sharedPreferenceHelper.putString("pref_key_purchase_item", it)
                            }
                            activity.sharedPreferenceHelper.putString(
                                "pref_key_purchase_time",
                                purchase.purchaseTime.toString()
                            )
                        }
                    } else {
                        activity.billingViewModel.billingManager.acknowledgePurchase(purchase.purchaseToken)
                    }
                }
            }
        }

        if (state.element.isNotEmpty()) {
            state.element.size
        }

        if (purchases.isNotEmpty()) {
            val purchasePlans =
                purchases
                    .map { purchase -> activity.purchaseToInfo(purchase) }
            activity.mainViewModel.processPurchases(purchasePlans)
        } else {
            Log.d("MainActivity", "No Acknowledged Purchases Found")
        }
    }
}
