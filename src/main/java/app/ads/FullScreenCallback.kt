/*
 * Full-screen callback shared by the rewarded ad (kind 0) and the interstitial (any other kind) of
 * one AdsManager. On dismissal it clears the matching showing flag and cached ad. Unless ads are
 * disabled, it then loads a replacement whose load callback fills the cache again. When showing
 * fails it clears the same state without reloading, and for rewarded ads it shows a toast if
 * currentActivity is set.
 */
package app.ads

import android.content.Context
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import prisavo.com.dictionary.offline.R

class FullScreenCallback(
    val adsManager: AdsManager,
    val kind: Int
) : FullScreenContentCallback() {
    /**
     * Kind 0 ignores clicks and impressions; other kinds pass them to the base class.
     */
    override fun onAdClicked() {
        when (kind) {
            0 -> {}
            else -> super.onAdClicked()
        }
    }

    override fun onAdImpression() {
        when (kind) {
            0 -> {}
            else -> super.onAdImpression()
        }
    }

    override fun onAdShowedFullScreenContent() {

    }

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                // The flag and cached ad are cleared before the reload, so the dismissed ad is not
                // offered again while the replacement loads.
                AdsManager.rewardedShowing = false
                adsManager.rewardedAd = null
                if (!adsManager.adsDisabled) {
                    val request = adsManager.buildAdRequest()
                    RewardedAd.load(
                        adsManager.activity,
                        "YOUR_REWARDED_AD_UNIT_ID",
                        request,
                        RewardedLoadCallback(adsManager, 0)
                    )
                }
            }

            else -> {
                AdsManager.interstitialShowing = false
                adsManager.interstitialAd = null
                if (!adsManager.adsDisabled) {
                    val request = adsManager.buildAdRequest()
                    InterstitialAd.load(
                        adsManager.activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID",
                        request,
                        InterstitialLoadCallback(adsManager, 0)
                    )
                }
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                AdsManager.rewardedShowing = false
                adsManager.rewardedAd = null
                // If currentActivity is null, the failure passes without a toast.
                val context: Context? = adsManager.currentActivity
                if (context != null) {
                    val message = context.getString(R.string.ad_show_error_msg, adError.message)
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                AdsManager.interstitialShowing = false
                adsManager.interstitialAd = null
            }
        }
    }
}
