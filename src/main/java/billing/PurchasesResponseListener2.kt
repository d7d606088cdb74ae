/*
 * Receives billing results for one BillingManager and writes them into its public mutable flows. A
 * successful acknowledgement sets the premium flag to true; nothing here sets it back to false.
 */
package billing

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

class PurchasesResponseListener2(val billingManager: billing.BillingManager) : PurchasesResponseListener, AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        val bc = billingResult.responseCode
        if (bc == BillingClient.BillingResponseCode.OK) {
            billingManager.premiumActiveMutable.value = true
        }
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
        val mutable = billingManager.purchasesMutable
        val resp = billingResult.responseCode
        // An OK response always replaces the purchase list, clearing it when no purchases come
        // back. Any other code leaves the old list.
        if (resp == BillingClient.BillingResponseCode.OK) {
            if (purchaseList.isNotEmpty()) {
                mutable.value = purchaseList
            } else {
                mutable.value = emptyList()
            }
        } else {
            billingResult.debugMessage
        }
    }
}
