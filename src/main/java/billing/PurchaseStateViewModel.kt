/*
 * Holds billing state as live data. setPlans posts the value and so can be called from any thread,
 * while the other setters assign the value directly and must be called on the main thread.
 */
package billing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.Purchase
import subscription.SubscriptionPlan

/**
 * The subscription state that MainActivity's startup collectors keep (as its mainViewModel and
 * ttsViewModel): the premium flag, the plans on offer, the plans owned and the store's purchases.
 */
class PurchaseStateViewModel : ViewModel() {
    val isPremium = MutableLiveData(false)
    val plans = MutableLiveData<List<SubscriptionPlan>>(emptyList())
    val ownedPlans = MutableLiveData<List<SubscriptionPlan>>(emptyList())
    val currentPurchases = MutableLiveData<List<Purchase>>(emptyList())

    /** Ads stay hidden while a purchase is paid and acknowledged. */
    val adsHidden: Boolean
        get() = currentPurchases.value.orEmpty()
            .any { it.purchaseState == Purchase.PurchaseState.PURCHASED && it.isAcknowledged }

    /** Called off the main thread (FlowEmitter), hence postValue. */
    fun setPlans(list: List<SubscriptionPlan>) = plans.postValue(list)

    fun clearPurchases() {
        // Empties only the owned plans; currentPurchases and isPremium keep their values.
        ownedPlans.value = emptyList()
    }

    fun processPurchases(list: List<SubscriptionPlan>) {
        ownedPlans.value = list
    }

    fun updateCurrentPurchases(list: List<Purchase>) {
        // adsHidden is recomputed from this list on every read, so it reflects this update at
        // once.
        currentPurchases.value = list
    }
}
