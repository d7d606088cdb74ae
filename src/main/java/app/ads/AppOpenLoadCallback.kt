package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Both outcomes clear isLoading so a new load can start.
 */
class AppOpenLoadCallback(val owner: AppOpenAdManager) :
    AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        owner.isLoading = false
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        owner.appOpenAd = ad
        owner.isLoading = false
        // loadTime is recorded from the result of the call on the line below.
        owner.loadTime = System.currentTimeMillis()
    }
}
