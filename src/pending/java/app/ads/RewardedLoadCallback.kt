package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * kind has the same meaning as in InterstitialLoadCallback: 0 is AdsManager, 1 is adapterv1, and
 * any other value is adapterv2.
 */
class RewardedLoadCallback(
    val owner: Any,
    val kind: Int
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (kind) {
            0 -> {
                loadAdError.message
                val adsManager = owner as AdsManager
                // Clearing the ad and the loading flag allows a later reload.
                adsManager.rewardedAd = null
                adsManager.rewardedLoading = false
                val error =
                    "domain: ${loadAdError.domain}, code: ${loadAdError.code}, message: ${loadAdError.message}"
            }

            1 -> {
                super.onAdFailedToLoad(loadAdError)
                (owner as adapterv1.RewardedAdListener).adListener
                    .onAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }

            else -> {
                super.onAdFailedToLoad(loadAdError)
                (owner as adapterv2.RewardedAdListener).adListener
                    .onAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }
        }
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        when (kind) {
            0 -> {
                val adsManager = owner as AdsManager
                adsManager.rewardedAd = rewardedAd
                adsManager.rewardedLoading = false
                // Kind 0 in FullScreenCallback means the rewarded path. It reloads the ad when
                // dismissed and shows a toast when the ad fails to show.
                rewardedAd.fullScreenContentCallback = FullScreenCallback(adsManager, 0)
            }

            1 -> {
                super.onAdLoaded(rewardedAd)
                val listener = owner as adapterv1.RewardedAdListener
                listener.adListener.onAdLoaded()
                // The adapter's own content callback replaces the default one.
                rewardedAd.fullScreenContentCallback = listener.fullScreenContentCallback
                listener.adHolder.ad = rewardedAd
                // loadListener is optional and is notified only after the ad is stored.
                listener.loadListener?.onAdLoaded()
            }

            else -> {
                super.onAdLoaded(rewardedAd)
                val listener = owner as adapterv2.RewardedAdListener
                listener.adListener.onAdLoaded()
                rewardedAd.fullScreenContentCallback = listener.fullScreenContentCallback
                listener.adHolder.ad = rewardedAd
                listener.loadListener?.onAdLoaded()
            }
        }
    }
}
