/*
 * Holds the ad state for one activity: the cached interstitial and rewarded ads, and flags for
 * loads in flight. Flags for ads on screen live in the companion object and are shared by every
 * instance. Load callbacks and full-screen callbacks write back into these fields. Every load
 * calls buildAdRequest, so each request reads the stored ads preference. applyConsent sends
 * consent and privacy flags to the mediation SDKs and keeps the InMobi JSON in ConsentState.
 * showInterstitial shows a cached interstitial unless ads are off, a reward period is running, or
 * another full-screen ad is up.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.inmobi.sdk.InMobiSdk
import com.startapp.sdk.adsbase.StartAppSDK
import com.unity3d.ads.metadata.MetaData
import com.unity3d.mediation.LevelPlay
import com.vungle.ads.VunglePrivacySettings
import consent.ConsentState
import prefs.SharedPreferenceHelper
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

class AdsManager(val activity: AppCompatActivity) {
    var currentActivity: Activity? = null
    var bannerView: AdView? = null
    /**
     * Private preferences holding the reward timestamp and duration that isRewardActive reads.
     */
    val prefs: SharedPreferences =
        activity.getSharedPreferences("ads_helper_prefs", Context.MODE_PRIVATE)
    val adPreferences: SharedPreferenceHelper =
        SharedPreferenceHelper.getInstance(activity)

    fun buildAdRequest(): AdRequest {
        val builder = AdRequest.Builder()
        // Only a stored value of 1 attaches an npa=1 extras bundle for the AdMob adapter; null or
        // any other value builds a plain request.
        val consent = adPreferences.getInt(-1, "pref_key_ads_preference")
        if (consent != null && consent == 1) {
            val extras = Bundle()
            extras.putString("npa", "1")
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        return builder.build()
    }

    fun isRewardActive(): Boolean {
        val timestamp = prefs.getLong("reward_ad_timestamp", 0L)
        val duration = prefs.getLong("reward_ad_duration", 600000L)
        // A zero timestamp means no reward is recorded. Otherwise the reward holds while less than
        // the duration has passed: with the default 600000 ms, a timestamp set 540000 ms ago gives
        // 540000 < 600000, so the reward is active.
        if (timestamp == 0L) return false
        return (System.currentTimeMillis() - timestamp) < duration
    }

    var interstitialAd: InterstitialAd? = null
    var rewardedAd: RewardedAd? = null

    var bannerSized: Boolean = false
    var interstitialLoading: Boolean = false
    var rewardedLoading: Boolean = false

    var adsDisabled: Boolean = false

    /**
     * When the weakly held activity is gone, applyConsent skips the Unity and Start.io steps.
     */
    val activityRef: WeakReference<Activity> = WeakReference(activity)

    fun applyConsent() {

        // Vungle and LevelPlay consent, plus the "do not sell" flag
        VunglePrivacySettings.setGDPRStatus(true, "1.0.0")
        VunglePrivacySettings.setCCPAStatus(true)
        LevelPlay.setConsent(true)

        LevelPlay.setMetaData("do_not_sell", "true")

        // InMobi GDPR consent, also kept in ConsentState
        val json = JSONObject()
        try {
            json.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
            json.put("gdpr", "1")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val prev = ConsentState.consent
        // The JSON reaches InMobi only if its SDK is already initialized, but ConsentState.consent
        // is updated either way.
        if (InMobiSdk.isSDKInitialized()) {
            InMobiSdk.updateGDPRConsent(json)
        }
        ConsentState.consent = json

        // Unity and Start.io consent need a live activity
        activityRef.get()?.let { act ->
            val metaData = MetaData(act)
            metaData.set("gdpr.consent", true)
            metaData.commit()
            val metaData1 = MetaData(act)
            metaData1["privacy.consent"] = true
            metaData1.commit()
            StartAppSDK.setUserConsent(
                act, "pas", System.currentTimeMillis(), true
            )
            val editor = StartAppSDK.getExtras(act).edit()
            editor.putString(
                "IABUSPrivacy_String", "1YNN"
            )
            editor.apply()
        }
    }

    fun showInterstitial() {
        // If ads disabled or user has an active reward, nothing to do
        if (adsDisabled || isRewardActive()) {
            isRewardActive()
            return
        }
        interstitialAd?.let { m ->
            m.fullScreenContentCallback = FullScreenCallback(this, 1)
            // The guards are checked again after the callback is attached. interstitialShowing is
            // set before show() and is cleared by FullScreenCallback on dismissal or failure to
            // show, so a second call cannot show the ad twice.
            if (interstitialShowing || mediationInterstitialShowing || adsDisabled || isRewardActive()) {
                return
            }
            interstitialShowing = true
            interstitialAd?.show(activity)
        }
    }

    /**
     * These flags are shared by every AdsManager and are written by FullScreenCallback and
     * MediationAdCallback.
     */
    companion object {
        var interstitialShowing: Boolean = false
        var mediationInterstitialShowing: Boolean = false
        var appOpenShowing: Boolean = false
        var rewardedShowing: Boolean = false
    }
}
