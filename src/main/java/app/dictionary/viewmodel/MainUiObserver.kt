/*
 * Turns LiveData values from the dictionary and billing flows into changes on MainActivity. One
 * class serves several streams: kind is fixed at construction and picks how the untyped value is
 * cast and handled. Each instance must be paired with the stream whose value type matches its
 * kind, or the cast throws.
 */
package app.dictionary.viewmodel

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import billing.SubscriptionScreen
import data.model.BillingPurchaseModel
import preferences.ModelDefaults
import com.android.billingclient.api.Purchase
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.main.MainActivity
import kotlin.jvm.internal.Ref

class MainUiObserver(
    private val activity: MainActivity,
    private val kind: Int
) : (Any?) -> Unit {
    override operator fun invoke(v: Any?) {
        when (kind) {
            0 -> {
                val list = v as List<BillingPurchaseModel>
                for (purchase in list) {
                    // One purchased and acknowledged entry is enough to hide ads. Nothing in this
                    // branch shows them again, and an empty list changes nothing.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && purchase.acknowledged) {
                        activity.setAdsHidden(true)
                        purchase.toString()
                    }
                }
            }

            1 -> {
                val status = v as DictionaryStatus?
                when (status?.ordinal) {
                    0 -> {}
                    1 -> activity.openDatabaseSetup()
                    2, 3 -> {}
                    else -> activity.openDatabaseSetup()
                }
            }

            2 -> {
                val message = v as String?
                if (message != null) {
                    ModelDefaults.showSnackbar((activity.binding.drawerLayout as DrawerLayout).rootView, message, 0)
                }
            }

            3 -> {
                val shouldPrompt = v as Boolean?
                if (shouldPrompt == false) {
                    return
                }
                (activity.binding.navView as NavigationView).menu.findItem(R.id.nav_remove_ads).apply {
                    isVisible = true
                }
                // The refs and the list are handed empty to LifecycleWaitCoroutine. Launching in
                // lifecycleScope cancels the coroutine when the activity is destroyed.
                val first = Ref.ObjectRef<Any?>()
                val second = Ref.ObjectRef<List<Purchase>>()
                val list = ArrayList<Purchase>()
                activity.lifecycleScope.launch {
                    LifecycleWaitCoroutine(activity, first, list, second).run()
                }
            }

            4 -> {
                val state = v as SubscriptionScreen?
                when (state?.ordinal) {
                    0 -> activity.setAdsHidden(true)
                    1 -> activity.setAdsHidden(false)
                    else -> activity.setAdsHidden(false)
                }
            }

            else -> {
                // This is a non-null cast, so a null value throws here instead of hiding the bar.
                // GONE also frees the bar's layout space.
                val isVisible = v as Boolean
                activity.progressBar.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }
}
