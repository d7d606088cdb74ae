package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * kind selects the owner type: 0 is AdsManager, 1 is the adapterv1 listener, any other value is
 * the adapterv2 listener. A mismatched owner throws ClassCastException.
 */
class InterstitialLoadCallback(
    val owner: Any,
    val kind: Int
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (kind) {
            0 -> {
                loadAdError.message
                val adsManager = owner as AdsManager
                // Clearing the ad and the loading flag lets the next call to showInterstitial or
                // onInitializationComplete start a fresh load.
                adsManager.interstitialAd = null
                adsManager.interstitialLoading = false
                val error =
                    "domain: ${loadAdError.domain}, code: ${loadAdError.code}, message: ${loadAdError.message}"
            }

            1 -> {
                super.onAdFailedToLoad(loadAdError)
                (owner as adapterv1.InterstitialAdListener).adListener
                    .onAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }

            else -> {
                super.onAdFailedToLoad(loadAdError)
                (owner as adapterv2.InterstitialAdListener).adListener
                    .onAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        when (kind) {
            0 -> {
                val adsManager = owner as AdsManager
                // No full-screen callback is set here. showInterstitial attaches one just before
                // showing the ad.
                adsManager.interstitialAd = interstitialAd
                adsManager.interstitialLoading = false
            }

            1 -> {
                super.onAdLoaded(interstitialAd)
                val listener = owner as adapterv1.InterstitialAdListener
                listener.adListener.onAdLoaded()
                // The content callback is attached before the ad is handed to the holder, so
                // events raised after handoff reach the listener.
                interstitialAd.fullScreenContentCallback = listener.fullScreenContentCallback
                listener.adHolder.ad = interstitialAd
                // loadListener is optional and is called last, once adHolder already holds the ad.
                listener.loadListener?.onAdLoaded()
            }

            else -> {
                super.onAdLoaded(interstitialAd)
                val listener = owner as adapterv2.InterstitialAdListener
                listener.adListener.onAdLoaded()
                interstitialAd.fullScreenContentCallback = listener.fullScreenContentCallback
                listener.adHolder.ad = interstitialAd
                listener.loadListener?.onAdLoaded()
            }
        }
    }
}
