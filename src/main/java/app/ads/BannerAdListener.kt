/*
 * Banner listener whose only override passes load failures on to the base AdListener.
 */
package app.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class BannerAdListener : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        val error = "domain: ${adError.domain}, code: ${adError.code}, message: ${adError.message}"
    }
}
