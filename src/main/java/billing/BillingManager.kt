/*
 * Wraps one Play Billing client and publishes its results as three StateFlows: product details
 * keyed by id, the latest purchases, and a premium flag. The client calls back into this object
 * for purchase updates and product details. Acknowledgement results arrive through
 * PurchasesResponseListener2, which writes the same flows, so the mutable flows stay public.
 */
package billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class BillingManager(context: android.app.Application) : PurchasesUpdatedListener, ProductDetailsResponseListener {
    companion object {
        val SUBSCRIPTION_IDS : List<String> =listOf("sub_premium_month_1",
            "sub_premium_month_3", "sub_premium_month_6", "sub_premium_month_12")
    }

    val productDetailsMutable= MutableStateFlow<Map<String, ProductDetails>>(emptyMap())
    val productDetailsFlow = productDetailsMutable.asStateFlow()

    val purchasesMutable = MutableStateFlow<List<Purchase>>(emptyList())
    val purchasesFlow = purchasesMutable.asStateFlow()


    val premiumActiveMutable = MutableStateFlow(false)
    val premiumActiveFlow = premiumActiveMutable.asStateFlow()

    val billingClient = BillingClient.newBuilder(context)
        .setListener(this).enablePendingPurchases(
             PendingPurchasesParams.newBuilder()
                 .enableOneTimeProducts()
                 .build()
        ).build()


    // Tries to connect up to three times; the listener sets the flag once connected.
    fun connectWithRetry() {
        // The counter and flag are boxed so the object given to startConnection shares them with
        // this loop. The counter is pre-incremented in the condition, so attempts 1, 2 and 3 run
        // and 4 stops.
        val tries = Ref.IntRef()
        tries.element = 1
        val connected = Ref.BooleanRef()
        do {
            try {
                billingClient.startConnection(
                    app.network.MultiHolder(24, tries, connected)
                )
            } catch (e: Exception) {
                val errorMsg = e.message
                val billingParams = "No of tries: [${tries.element}]"
                // Reporting has its own try so a Crashlytics failure cannot leave the loop. The
                // try count is logged first so it accompanies the recorded exception.
                try {
                    FirebaseCrashlytics.getInstance().log(billingParams)
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e1: java.lang.Exception) {
                    val errorMsg1 = e1.message!!
                }
            }
        } while (++tries.element <= 3 && !connected.element)


    }

    /**
     * Returns once the request is handed to the client. The result arrives in
     * PurchasesResponseListener2, which sets the premium flag only on success.
     */
    suspend fun acknowledgePurchase(purchaseToken: String) = withContext(Dispatchers.IO) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        val listener2 = PurchasesResponseListener2(this@BillingManager)
        billingClient.acknowledgePurchase(params, listener2)
    }


    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        queryProductDetailsResult: QueryProductDetailsResult
    ) {
        val list = queryProductDetailsResult.productDetailsList
        val resp = billingResult.responseCode
        val debugMsg = billingResult.debugMessage
        // Only OK replaces the map, so an error keeps the old details, while OK with an empty list
        // clears them. Duplicate product ids keep the last entry.
        if (resp==BillingClient.BillingResponseCode.OK) {
            val map = if (list.isEmpty()) {
                emptyMap()
            } else {
                list.associateBy { it.productId }
            }
            productDetailsMutable.value = map
            map.size
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // A non-empty OK list replaces the whole list rather than merging into it. A null or empty
        // list, or any other code such as a cancelled purchase, keeps the previous list.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null && purchases.isNotEmpty()) {
            purchasesMutable.value = purchases
        } else {
            billingResult.responseCode
        }
    }


}
