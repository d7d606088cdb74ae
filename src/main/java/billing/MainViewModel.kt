/*
 * Connects the billing manager when the view model is created and turns its flows into UI state: a
 * product list ordered longest plan first, and the subscription screen to show. Product details
 * feed one combined flow and purchases another, and each is collected in viewModelScope in init.
 * launchPurchaseFlow starts a purchase for a chosen plan, and onCleared ends the client's
 * connection.
 */
package billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MainViewModel(application: android.app.Application) : androidx.lifecycle.AndroidViewModel(application) {

    val billingManager = billing.BillingManager(application)


    /**
     * Handed with the manager to the connection listener in init; nothing else in this class
     * writes it.
     */
    val premiumStatus : MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Posted by the purchases collector in init: the renewing-profile screen when any plan is
     * owned, otherwise the options screen.
     */
    val screenMutable = MutableLiveData<SubscriptionScreen>()
    val screen : LiveData<SubscriptionScreen> = screenMutable


    val purchasesFlow : StateFlow<List<Purchase>> = billingManager.purchasesFlow

    // Product details of the plans shown on the premium screen, longest plan first.
    val productDetails = MutableLiveData<List<ProductDetails>>()

    val premiumActiveFlow : StateFlow<Boolean> = billingManager.premiumActiveFlow

    /**
     * A product without subscription offers gives null all the way down to the builder, so nothing
     * is launched. Otherwise the offer holding the cheapest pricing phase across all offers wins.
     * For example, offer A with phases 0 and 9990000 and offer B with 4990000 picks A, since its 0
     * phase is lowest. The comparison is strict, so a tie keeps the earlier offer.
     */
    fun launchPurchaseFlow(productDetails: ProductDetails, activity: androidx.fragment.app.FragmentActivity?) {
        val offerList = productDetails.subscriptionOfferDetails?.filter { offer ->
            val userTag = "".lowercase(java.util.Locale.ROOT)
            userTag.isEmpty() || offer.offerTags.contains(userTag)
        }
        val selectedOffer = offerList?.let { list ->
            var selectedToken = ""
            if (list.isNotEmpty()) {
                var minPrice = Long.MAX_VALUE
                for (offer in list) {
                    for (phase in offer.pricingPhases.pricingPhaseList) {
                        if (phase.priceAmountMicros < minPrice) {
                            minPrice = phase.priceAmountMicros
                            selectedToken = offer.offerToken
                        }
                    }
                }
            }
            selectedToken
        }

        val builder = selectedOffer?.let { token ->
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(token)
                            .build()
                    )
                )
        }

        builder?.let { billingFlowParamsBuilder ->
            val params = billingFlowParamsBuilder.build()
            // Launch the billing flow
            billingManager.billingClient.isReady()
            // The activity may be null here. The purchase result comes back through the manager's
            // onPurchasesUpdated, since the manager is the client's listener.
            billingManager.billingClient.launchBillingFlow(activity, params)
        }
    }

    // Product details of the four premium plans, longest plan first.
    val basicFlow: Flow<MainState> = combine(
        billingManager.productDetailsFlow.map { it["sub_premium_month_12"] }.filterNotNull(),
        billingManager.productDetailsFlow.map { it["sub_premium_month_6"] }.filterNotNull(),
        billingManager.productDetailsFlow.map { it["sub_premium_month_3"] }.filterNotNull(),
        billingManager.productDetailsFlow.map { it["sub_premium_month_1"] }.filterNotNull()
    ) { details12, details6, details3, details1 ->
        MainState(premiumProductDetails12 = details12, premiumProductDetails6 = details6,
            premiumProductDetails3 = details3, premiumProductDetails1 = details1)
    }


    // Whether a renewing purchase exists for each of the four premium plans, longest plan first.
    val premiumFlow: Flow<MainState> = combine(
        purchasesFlow.map { purchases -> purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.contains("sub_premium_month_12") && it.isAutoRenewing } },
        purchasesFlow.map { purchases -> purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.contains("sub_premium_month_6") && it.isAutoRenewing } },
        purchasesFlow.map { purchases -> purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.contains("sub_premium_month_3") && it.isAutoRenewing } },
        purchasesFlow.map { purchases -> purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.contains("sub_premium_month_1") && it.isAutoRenewing } }
    ) { renewable12, renewable6, renewable3, renewable1 ->
        MainState(hasRenewablePremium12 = renewable12, hasRenewablePremium6 = renewable6,
            hasRenewablePremium3 = renewable3, hasRenewablePremium1 = renewable1)
    }

    /**
     * The manager's client is reached only through this view model, so its connection ends when
     * the view model is cleared.
     */
    override fun onCleared() {
        billingManager.billingClient.endConnection()
    }

    init {
        // Makes a single connection attempt rather than using connectWithRetry. A synchronous
        // exception is reported and swallowed so construction finishes and the collectors below
        // still start.
        try {
            billingManager.billingClient.startConnection(
                app.network.MultiHolder(25, billingManager, premiumStatus)
            )
        } catch (e: Exception) {
            val errorMsg = e.toString()
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e1: java.lang.Exception) {
                val errorMsg1 = e1.message!!
            }
        }

        viewModelScope.launch {
            // basicFlow emits only once all four plan ids are in the details map, since each input
            // drops maps lacking its id. With only three ids loaded, productDetails stays unset.
            // The list keeps the order 12, 6, 3, 1.
            basicFlow.collect { state ->
                productDetails.value = listOfNotNull(state.premiumProductDetails12, state.premiumProductDetails6,
                    state.premiumProductDetails3, state.premiumProductDetails1)
            }
        }

        viewModelScope.launch {
            // Each purchases change passes through four separate maps, so combine can emit several
            // times for one update and the screen may be posted more than once. A plan counts only
            // if it is PURCHASED and auto-renewing, so a cancelled but still paid plan shows the
            // options screen.
            premiumFlow.collectLatest { state ->
                // Check if user has premium subscriptions
                val userHasPremium = state.hasRenewablePremium12 == true || state.hasRenewablePremium6 == true
                        || state.hasRenewablePremium3 == true || state.hasRenewablePremium1 == true
                if (userHasPremium) {
                    screenMutable.postValue(SubscriptionScreen.PREMIUM_RENEWABLE_PROFILE)
                } else {
                    screenMutable.postValue(SubscriptionScreen.SUBSCRIPTIONS_OPTIONS_SCREEN)
                }
            }


        }
    }
}
