/*
 * Runs when the mobile ads SDK reports that initialization is done. It walks the adapter status
 * map, pushes consent through the shared AdsManager, and starts one interstitial load and one
 * rewarded load, each only when that kind is neither cached nor in flight. It then calls onReady.
 * The load callbacks it creates write the ad back into the same AdsManager fields and clear the
 * loading flags, so the flag checks here keep two loads of one kind from overlapping.
 */
package app.ads

import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

class AdInitListener(
    val adsManager: AdsManager,
    val onReady: () -> Unit,
) : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        with(adsManager) {
            val activity = activity
            val statusMap: Map<String, AdapterStatus> = initializationStatus.adapterStatusMap
            for (adapterClass in statusMap.keys) {
                val status = statusMap[adapterClass]
                if (status != null) {
                    val adapterClassName = adapterClass ?: "Unknown"
                    String.format(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClassName,
                        status.description,
                        status.latency
                    )
                }
            }
            // Consent is applied to the mediation SDKs before the first requests below are built
            // and sent.
            applyConsent()
            // The flag is set before the call to mark a load as in flight; for kind 0 only
            // InterstitialLoadCallback clears it again.
            if (!interstitialLoading && interstitialAd == null) {
                interstitialLoading = true
                if (!adsDisabled) {
                    InterstitialAd.load(
                        activity,
                        "YOUR_INTERSTITIAL_AD_UNIT_ID",
                        buildAdRequest(),
                        InterstitialLoadCallback(adsManager, 0)
                    )
                }
            }
            if (!rewardedLoading && rewardedAd == null) {
                rewardedLoading = true
                if (!adsDisabled) {
                    RewardedAd.load(
                        activity,
                        "YOUR_REWARDED_AD_UNIT_ID",
                        buildAdRequest(),
                        RewardedLoadCallback(adsManager, 0)
                    )
                }
            }
            onReady()
        }

    }
}
