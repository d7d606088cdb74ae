/*
 * For kind 0, stores a loaded rewarded ad in AdsManager or clears it on failure, resetting
 * rewardedLoading either way so a new load may start.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * kind has the same meaning as in InterstitialLoadCallback: 0 is AdsManager.
 */
class RewardedLoadCallback(
    val owner: Any,
    val kind: Int
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (kind) {
            0 -> {
                val adsManager = owner as AdsManager
                adsManager.rewardedAd = null
                adsManager.rewardedLoading = false
                val error =
                    "domain: ${loadAdError.domain}, code: ${loadAdError.code}, message: ${loadAdError.message}"
            }
        }
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        when (kind) {
            0 -> {
                val adsManager = owner as AdsManager
                adsManager.rewardedAd = rewardedAd
                adsManager.rewardedLoading = false
                // The full-screen callback is attached at load time, so dismissing this ad clears
                // rewardedShowing and starts the next rewarded load through FullScreenCallback
                // kind 0.
                rewardedAd.fullScreenContentCallback = FullScreenCallback(adsManager, 0)
            }
        }
    }
}
