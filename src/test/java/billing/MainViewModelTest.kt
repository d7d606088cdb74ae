/*
 * Seeds the billing client's owned purchases, builds a fresh MainViewModel and reads its screen
 * once the main looper has run, so each check sees the outcome of a complete purchase query.
 */
package billing

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    @Before
    fun clearStore() = BillingClient.clearOwnedPurchases()

    /**
     * The token is derived from the plan id, so each purchase is distinct.
     */
    private fun purchase(plan: String, state: Int, renewing: Boolean) = Purchase(
        """{"productIds":["$plan"],"purchaseTime":1,"purchaseState":$state,"purchaseToken":"t-$plan","autoRenewing":$renewing}""", "")

    private fun screen(): SubscriptionScreen? {
        val viewModel = MainViewModel(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.screen.value
    }

    @Test
    fun onlyAPaidRenewingPlanOpensThePremiumProfile() {
        // A pending renewing plan and a paid plan that no longer renews leave the plans on offer.
        BillingClient.addOwnedPurchase(purchase("sub_premium_month_6", 4, true))
        BillingClient.addOwnedPurchase(purchase("sub_premium_month_3", 0, false))
        assertEquals(SubscriptionScreen.SUBSCRIPTIONS_OPTIONS_SCREEN, screen())
        // Adding a third plan, paid and renewing, next to the other two is enough to switch the
        // screen.
        BillingClient.addOwnedPurchase(purchase("sub_premium_month_12", 0, true))
        assertEquals(SubscriptionScreen.PREMIUM_RENEWABLE_PROFILE, screen())
    }
}
