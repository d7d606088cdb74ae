/*
 * Full-screen callback for app-open ads. While the ad is up, it sets the AppOpenAdManager's
 * isShowingAd and the shared mediationInterstitialShowing flag, which showInterstitial checks
 * before showing. On dismissal or failure to show, it drops the ad and clears both flags. It
 * requests a new app-open ad only when the consent manager reports that ads can be requested.
 */
package app.ads

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * kind 0 serves the app-open owner (the mediation adapter's kind 1 is left out).
 */
class MediationAdCallback : FullScreenContentCallback {
    /**
     * owner and activity are typed Any and cast back for each kind, so the constructor's parameter
     * types are what keep those casts valid.
     */
    val kind: Int
    val owner: Any
    val activity: Any

    constructor(
        owner: AppOpenAdManager,
        activity: Activity,
    ) : super() {
        this.kind = 0
        this.owner = owner
        this.activity = activity
    }

    override fun onAdDismissedFullScreenContent() {
        when (this.kind) {
            0 -> {
                val helper = this.owner as AppOpenAdManager
                helper.appOpenAd = null
                helper.isShowingAd = false
                AdsManager.mediationInterstitialShowing = false
                val activity = this.activity as Activity
                val umpHelper = ConsentManager.getInstance(activity)
                if (umpHelper.consentInformation.canRequestAds()) helper.loadAd(activity)
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (this.kind) {
            0 -> {
                val helper = this.owner as AppOpenAdManager
                helper.appOpenAd = null
                helper.isShowingAd = false
                AdsManager.mediationInterstitialShowing = false
                val activity = this.activity as Activity
                val umpHelper = ConsentManager.getInstance(activity)
                if (umpHelper.consentInformation.canRequestAds()) helper.loadAd(activity)
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (this.kind) {
            0 -> {
                AdsManager.mediationInterstitialShowing = true
                (this.owner as AppOpenAdManager).isShowingAd = true
            }
        }
    }
}
