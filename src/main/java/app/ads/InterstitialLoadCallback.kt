/*
 * For kind 0, stores the loaded interstitial in the owning AdsManager or clears it on failure.
 * Both outcomes reset interstitialLoading so the next load can start. Other kinds do nothing.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * kind selects the owner type: 0 is AdsManager (the mediation adapters' kinds are left out).
 * A mismatched owner throws ClassCastException.
 */
class InterstitialLoadCallback(
    val owner: Any,
    val kind: Int
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (kind) {
            0 -> {
                val adsManager = owner as AdsManager
                // After a failed load, showInterstitial has nothing to show until a later load
                // succeeds.
                adsManager.interstitialAd = null
                adsManager.interstitialLoading = false
                val error =
                    "domain: ${loadAdError.domain}, code: ${loadAdError.code}, message: ${loadAdError.message}"
            }
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        when (kind) {
            0 -> {
                val adsManager = owner as AdsManager
                adsManager.interstitialAd = interstitialAd
                adsManager.interstitialLoading = false
            }
        }
    }
}
