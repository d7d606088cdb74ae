/*
 * Opens the premium screen through ScreenHost at its navigation destination. The tests check the
 * listed plan prices, what a purchase launch leaves behind, how a restored purchase shows, and
 * PremiumFragment.calculateRenewalDate. The owned purchases BillingClient reports are cleared
 * before every test, and one test seeds a purchase before the screen opens. Renewal expectations
 * are built with Calendar from a billing time 40 days in the past, so they hold on any day the
 * test runs.
 */
package prisavo.com.dictionary.offline.ui.premium

import android.os.Looper
import android.view.View
import app.ui.helpers.ScreenHost
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prisavo.com.dictionary.offline.R

@RunWith(RobolectricTestRunner::class)
class PremiumFragmentTest {

    /**
     * Ensures the screen starts with no owned purchases unless a test adds one.
     */
    @Before
    fun clearStore() = BillingClient.clearOwnedPurchases()

    /** The premium screen as the drawer opens it: its destination in the app's navigation graph. */
    private fun showScreen(): PremiumFragment = ScreenHost(R.id.nav_premium).fragment as PremiumFragment

    @Test
    fun listsThePlansWithTheirPrices() {
        val binding = showScreen().binding!!
        assertEquals(View.VISIBLE, binding.groupPlans.visibility)
        assertEquals("$0.99", binding.price1Month.text.toString())
        assertEquals("$2.49", binding.price3Month.text.toString())
        assertEquals("$4.49", binding.price6Month.text.toString())
        // The 12-month plan's first offer starts with a free phase; its second phase is the price.
        assertEquals("$7.99", binding.price12Month.text.toString())
    }

    @Test
    fun subscribingRunsTheCheapestOfferAndEndsUnpaid() {
        val fragment = showScreen()
        // Tapping the 12-month card launches its offer token month_12_trial. No purchase comes
        // back, so the plans stay visible and the subscribed text stays hidden.
        fragment.binding!!.card12Month.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("month_12_trial"), BillingClient.launchedOfferTokens)
        assertTrue(fragment.billingViewModel.purchasesFlow.value.isEmpty())
        assertEquals(View.VISIBLE, fragment.binding!!.groupPlans.visibility)
        assertEquals(View.GONE, fragment.binding!!.subscribedText.visibility)
    }

    @Test
    fun restoredPurchaseShowsAsOwnedWithItsRenewalDate() {
        // Billed 40 days ago, so the renewal date depends on today's date; the test compares it
        // through calculateRenewalDate instead of a fixed string.
        val billed = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -40) }.timeInMillis
        BillingClient.addOwnedPurchase(Purchase("""{"productIds":["sub_premium_month_3"],"purchaseTime":$billed,
            "purchaseState":0,"purchaseToken":"token-3","acknowledged":true,"autoRenewing":true}""", ""))
        val fragment = showScreen()
        // The restored purchase only shows after textUnsubscribedAction is tapped and the looper
        // idles.
        fragment.binding!!.textUnsubscribedAction.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = fragment.binding!!
        val renewal = PremiumFragment.calculateRenewalDate("sub_premium_month_3", billed)
        assertEquals(View.VISIBLE, binding.subscribedText.visibility)
        assertTrue(binding.subscribedText.text.toString().contains(renewal))
        assertEquals(View.VISIBLE, binding.subscribedBadge.visibility)
        assertEquals(View.GONE, binding.groupPlans.visibility)
        assertFalse(binding.purchaseHint.isShown)
    }

    @Test
    fun renewalDateStepsByThePlanLengthPastToday() {
        val billed = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -40) }
        // For a 1-month plan, one month after billing is still in the past, so the date steps on
        // to two months after billing, the first date past today.
        val expected = (billed.clone() as Calendar).apply { add(Calendar.MONTH, 2) }
        val format = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
        assertEquals(format.format(expected.time), PremiumFragment.calculateRenewalDate("sub_premium_month_1", billed.timeInMillis))
        val yearly = (billed.clone() as Calendar).apply { add(Calendar.YEAR, 1) }
        // A year after billing is already past today, so a 12-month plan renews after one step. An
        // unknown product id gives the same date as the monthly plan.
        assertEquals(format.format(yearly.time), PremiumFragment.calculateRenewalDate("sub_premium_month_12", billed.timeInMillis))
        // A product id the screen does not know still gives a date instead of looping forever.
        assertEquals(format.format(expected.time), PremiumFragment.calculateRenewalDate("sub_other", billed.timeInMillis))
    }
}
