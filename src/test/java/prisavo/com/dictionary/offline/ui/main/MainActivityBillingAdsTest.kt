/*
 * Builds MainActivity under Robolectric to check three things: what startup does with owned
 * purchases, how often the interstitial shows, and how the drawer's remove-ads item works. The
 * purchases BillingClient reports are seeded before each activity is built. waitUntil idles the
 * main looper in a loop until the asynchronous billing and ad loads have landed. The static
 * AdsManager showing flags and the SharedPreferenceHelper instance are cleared first, so that no
 * state carries over between tests.
 */
package prisavo.com.dictionary.offline.ui.main

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import app.ads.AdsManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R

/** MainActivity's startup billing collectors, its interstitial counter and the drawer's remove-ads item. */
@RunWith(RobolectricTestRunner::class)
class MainActivityBillingAdsTest {

    /**
     * BillingClient's owned purchases, the SharedPreferenceHelper instance and AdsManager's static
     * flags all outlive a single test, so they are reset here.
     */
    @Before
    fun reset() {
        BillingClient.clearOwnedPurchases()
        SharedPreferenceHelper.instance = null
        AdsManager.interstitialShowing = false
        AdsManager.appOpenShowing = false
        AdsManager.rewardedShowing = false
    }

    /**
     * Polls for up to 20 seconds, idling the looper and sleeping 20 ms per round. It asserts once
     * more at the end, so a timeout fails with a message.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }

    /**
     * Builds a Purchase from its JSON with purchaseState 0, token t-plan and the given time and
     * acknowledgement. The signature is empty.
     */
    private fun purchase(plan: String, time: Long, acknowledged: Boolean) = Purchase(
        """{"productIds":["$plan"],"purchaseTime":$time,"purchaseState":0,"purchaseToken":"t-$plan",
            "acknowledged":$acknowledged,"autoRenewing":true}""", "")

    @Test
    fun startupAcknowledgesPurchasesStoresThePlanAndHidesAds() {
        BillingClient.addOwnedPurchase(purchase("sub_premium_month_3", 1234L, true))
        val unacknowledged = purchase("sub_premium_month_1", 5678L, false)
        BillingClient.addOwnedPurchase(unacknowledged)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Startup must acknowledge the unacknowledged purchase, mark the user premium and load the
        // plan list before the checks below can run.
        waitUntil {
            unacknowledged.isAcknowledged && activity.mainViewModel.isPremium.value == true &&
                activity.mainViewModel.plans.value!!.size == 4
        }
        val prefs = activity.sharedPreferenceHelper.preferences
        // Of the two purchases, the stored plan and time come from sub_premium_month_3 at 1234,
        // and ownedPlans lists only that plan.
        assertEquals("sub_premium_month_3", prefs.getString("pref_key_purchase_item", null))
        assertEquals("1234", prefs.getString("pref_key_purchase_time", null))
        assertEquals(listOf("sub_premium_month_3"), activity.mainViewModel.ownedPlans.value!!.map { it.ItemId })
        assertTrue(activity.adsHelper.adsDisabled)
        assertEquals(View.GONE, activity.binding.adViewContainer.visibility)
    }

    @Test
    fun interstitialOnTheFirstRequestAndEveryFifthAfterItAndAlwaysOnBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { activity.adsHelper.interstitialAd != null }
        // Waits each time for a loaded interstitial that is not already showing. A call counts as
        // shown when that ad's timesShown reaches 1.
        fun shown(isBack: Boolean): Boolean {
            waitUntil { activity.adsHelper.interstitialAd != null && !AdsManager.interstitialShowing }
            val ad = activity.adsHelper.interstitialAd!!
            activity.maybeShowInterstitial(isBack)
            shadowOf(Looper.getMainLooper()).idle()
            return ad.timesShown == 1
        }
        // Seven ordinary requests show on the first and the sixth, which is the first request and
        // every fifth after it.
        assertEquals(listOf(true, false, false, false, false, true, false), List(7) { shown(false) })
        assertTrue(shown(true))
        // After seven ordinary requests and one back request, the counter reads 7.
        assertEquals(7, activity.interstitialCounter)
    }

    @Test
    fun removeAdsItemWatchesTheRewardedAdAndInterstitialsPauseForItsMinutes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val item = activity.binding.navView.menu.findItem(R.id.nav_remove_ads)
        waitUntil { item.isVisible && activity.adsHelper.rewardedAd != null && activity.adsHelper.interstitialAd != null }
        // Confirming the dialog's positive button watches the rewarded ad. The reward lasts 600000
        // ms, which is 10 minutes and matches the toast.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_remove_ads, 0)
        shadowOf(Looper.getMainLooper()).idle()
        activity.activeDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.adsHelper.isRewardActive())
        assertEquals(600000L, activity.adsHelper.prefs.getLong("reward_ad_duration", 0L))
        assertEquals("Ads removed for 10 minutes", ShadowToast.getTextOfLatestToast())
        val interstitial = activity.adsHelper.interstitialAd!!
        // While the reward is active even a back request shows nothing, so the loaded interstitial
        // stays at 0 shows.
        activity.maybeShowInterstitial(true)
        assertEquals(0, interstitial.timesShown)
    }
}
