package app.ads

import android.app.Activity
import app.helpers.ContentHelper
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.mediation.MediationInterstitialListener

/**
 * kind 0 serves the app-open owner and kind 1 the mediation adapter. For kind 1, the activity
 * field holds the MediationInterstitialListener.
 */
class MediationAdCallback : FullScreenContentCallback {
    val kind: Int
    val owner: Any
    val activity: Any

    constructor(
        owner: AppOpenManager,
        helper: ContentHelper,
        activity: Activity,
    ) : super() {
        this.kind = 0
        this.owner = owner
        this.activity = activity
    }

    constructor(
        owner: AbstractAdViewAdapter,
        listener: MediationInterstitialListener,
    ) : super() {
        this.kind = 1
        this.owner = owner
        this.activity = listener
    }

    override fun onAdDismissedFullScreenContent() {
        when (this.kind) {
            0 -> {
                val helper = this.owner as AppOpenManager
                // Clears the ad and both showing flags, then reloads only if the consent SDK
                // allows requests.
                helper.appOpenAd = null
                helper.isShowingAd = false
                AdsManager.mediationInterstitialShowing = false
                val activity = this.activity as Activity
                val umpHelper = ConsentManager.getInstance(activity)
                // canRequestAds gates the reload, so no ad request is made without consent.
                if (umpHelper.consentInformation.canRequestAds()) helper.loadAd(activity)
            }

            else -> {
                (this.activity as MediationInterstitialListener).onAdClosed(this.owner as AbstractAdViewAdapter)
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (this.kind) {
            0 -> {
                val helper = this.owner as AppOpenManager
                helper.appOpenAd = null
                helper.isShowingAd = false
                AdsManager.mediationInterstitialShowing = false
                adError.message
                val activity = this.activity as Activity
                val umpHelper = ConsentManager.getInstance(activity)
                if (umpHelper.consentInformation.canRequestAds()) helper.loadAd(activity)
            }

            else -> {
                super.onAdFailedToShowFullScreenContent(adError)
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (this.kind) {
            0 -> {
                // This shares the mediation flag that showInterstitial checks, so interstitials
                // are held back while an app-open ad shows.
                AdsManager.mediationInterstitialShowing = true
                (this.owner as AppOpenManager).isShowingAd = true
            }

            else -> {
                (this.activity as MediationInterstitialListener).onAdOpened(this.owner as AbstractAdViewAdapter)
            }
        }
    }
}
