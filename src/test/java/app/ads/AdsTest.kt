/*
 * Drives AdsManager, the consent manager, the SDK init listener, the banner layout listener and
 * the app-open manager in a Robolectric activity. The tests check that ads load only after
 * consent, show once per load and then reload, and stay off when ads are disabled. The main looper
 * is advanced by hand, so queued callbacks run before each assertion.
 */
package app.ads

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.ads.mediation.admob.AdMobAdapter
import consent.ConsentState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.ui.settings.sub.PrivacySettingsFragment

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var adsManager: AdsManager

    @Before
    fun setUp() {
        // These singletons and static showing flags outlive a test instance, so they are cleared
        // first to keep one test's consent or showing ad from leaking into the next.
        ConsentManager.instance = null
        SharedPreferenceHelper.instance = null
        ConsentState.consent = null
        AdsManager.interstitialShowing = false
        AdsManager.mediationInterstitialShowing = false
        AdsManager.rewardedShowing = false
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        adsManager = AdsManager(activity)
    }

    /**
     * Runs every task queued on the main looper; tests call it after any step that posts work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The start sequence: consent first, then the SDK, whose init listener applies consent and loads. */
    private fun start(onReady: () -> Unit = {}) {
        ConsentManager.getInstance(activity).gatherConsent(activity) {
            // The SDK is initialized only when consent allows ad requests, so without consent
            // nothing loads.
            if (ConsentManager.getInstance(activity).consentInformation.canRequestAds()) {
                MobileAds.initialize(activity, AdInitListener(adsManager, onReady))
            }
        }
        idle()
    }

    @Test
    fun consentIsGatheredOnStartThenAdsLoad() {
        val consent = ConsentManager.getInstance(activity).consentInformation
        assertFalse(consent.canRequestAds())
        var ready = false
        start { ready = true }
        assertTrue(consent.canRequestAds())
        assertTrue(ready)
        // The !! fails unless the start sequence has stored consent extras, because setUp leaves
        // them null.
        assertEquals("1", ConsentState.consent!!.getString("gdpr"))
        assertNotNull(adsManager.interstitialAd)
        assertNotNull(adsManager.rewardedAd)
    }

    @Test
    fun bannerIsSizedAndRequestedOnTheFirstLayoutPassOnly() {
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // The banner is added without a size; the first dispatched layout pass must give it a
        // positive width and make a request.
        adsManager.bannerView = AdView(activity).also { container.addView(it) }
        container.viewTreeObserver.addOnGlobalLayoutListener(BannerLayoutListener(adsManager, container))
        container.viewTreeObserver.dispatchOnGlobalLayout()
        val banner = adsManager.bannerView!!
        val request = banner.lastRequest!!
        assertTrue(banner.adSize!!.width > 0)
        // A second layout pass must not request again: the last request is still the same object,
        // compared by identity.
        container.viewTreeObserver.dispatchOnGlobalLayout()
        assertTrue(request === banner.lastRequest)
    }

    @Test
    fun privacySettingsRowAsksForNonPersonalisedAds() {
        start()
        val fragment = PrivacySettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val row = fragment.findPreference<ListPreference>("pref_key_ads_preference")!!
        // Setting the row to "1" must put npa "1" into the AdMob extras of the request built
        // afterwards.
        row.value = "1"
        val request = adsManager.buildAdRequest()
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter::class.java)!!.getString("npa"))
    }

    @Test
    fun interstitialShowsOnceThenReloads() {
        start()
        val ad = adsManager.interstitialAd!!
        // The second call must not show the ad again, so timesShown stays 1; only after idle() is
        // the showing flag clear and a different ad loaded.
        adsManager.showInterstitial()
        adsManager.showInterstitial()
        assertEquals(1, ad.timesShown)
        idle()
        assertFalse(AdsManager.interstitialShowing)
        assertNotSame(ad, adsManager.interstitialAd)
        assertNotNull(adsManager.interstitialAd)
    }

    @Test
    fun adsComeBackWhenTheRewardWindowEnds() {
        start()
        val now = System.currentTimeMillis()
        // Worked example: a 600000 ms (10 minute) reward window stamped 9 minutes ago is still
        // active, and stamped 11 minutes ago it has ended, so the interstitial shows again.
        adsManager.prefs.edit().putLong("reward_ad_timestamp", now - 9 * 60000L)
            .putLong("reward_ad_duration", 600000L).apply()
        assertTrue(adsManager.isRewardActive())
        adsManager.prefs.edit().putLong("reward_ad_timestamp", now - 11 * 60000L).apply()
        assertFalse(adsManager.isRewardActive())
        val ad = adsManager.interstitialAd!!
        adsManager.showInterstitial()
        assertEquals(1, ad.timesShown)
    }

    @Test
    fun premiumLoadsAndShowsNoAds() {
        // With ads disabled nothing loads; the flag is then lifted, the loading flag reset and the
        // SDK re-initialized so an ad exists, and disabling again must stop showInterstitial from
        // showing it.
        adsManager.adsDisabled = true
        start()
        assertNull(adsManager.interstitialAd)
        assertNull(adsManager.rewardedAd)
        adsManager.adsDisabled = false
        adsManager.interstitialLoading = false
        MobileAds.initialize(activity, AdInitListener(adsManager) {})
        idle()
        val ad = adsManager.interstitialAd!!
        adsManager.adsDisabled = true
        adsManager.showInterstitial()
        assertEquals(0, ad.timesShown)
    }

    @Test
    fun appOpenAdLoadsWithConsentAndShowsOnEveryFifthStart() {
        // Registered for lifecycle callbacks and told the activity has started, the manager still
        // loads nothing on onStart until consent has been gathered.
        val appOpen = AppOpenAdManager()
        activity.application.registerActivityLifecycleCallbacks(appOpen)
        appOpen.onActivityStarted(activity)
        appOpen.onStart(activity)
        idle()
        assertNull(appOpen.appOpenAd)
        start()
        appOpen.onStart(activity)
        idle()
        val ad = appOpen.appOpenAd!!
        // Three further starts show nothing and the next one shows the ad exactly once; after idle
        // the showing flag is clear and a new ad has replaced it.
        repeat(3) { appOpen.onStart(activity) }
        assertEquals(0, ad.timesShown)
        appOpen.onStart(activity)
        assertEquals(1, ad.timesShown)
        idle()
        assertFalse(appOpen.isShowingAd)
        assertNotSame(ad, appOpen.appOpenAd)
    }
}
