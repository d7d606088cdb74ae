package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Both outcomes clear isLoadingAd so a new load can start.
 */
class AppOpenLoadCallback(val owner: AppOpenManager) :
    AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        owner.isLoadingAd = false
        loadAdError.message
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        owner.appOpenAd = ad
        owner.isLoadingAd = false
        // loadTime is recorded from the result of the call on the line below.
        owner.loadTime = androidx.navigation.e_2.d()
    }
}
