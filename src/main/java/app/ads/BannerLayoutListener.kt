/*
 * On the first global layout of the banner container, sets the banner's ad unit and works out an
 * anchored adaptive banner size from the available width in density-independent pixels. It then
 * starts the banner load with the shared request builder. The bannerSized flag in AdsManager makes
 * this happen once per AdsManager, although the layout callback fires repeatedly.
 */
package app.ads

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.google.android.gms.ads.AdSize
import androidx.core.content.ContextCompat

class BannerLayoutListener(
    val adsManager: AdsManager,
    val bannerContainer: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        with(adsManager) {
            if (!bannerSized) {
                bannerSized = true
                bannerView?.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
                val context: Context = activity
                val displayManager =
                    ContextCompat.getSystemService(context, DisplayManager::class.java)
                val defaultDisplay = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)
                val adWidth: Int
                // On API 30 and up, the window width comes from WindowMetrics bounds. Older levels
                // read the default display's DisplayMetrics.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val currentWindowMetrics =
                        context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics
                    val density =
                        context.createDisplayContext(defaultDisplay!!).resources.displayMetrics.density
                    // The container width is used once it is laid out; a width of 0 falls back to
                    // the full window width. For example, 1080 px at density 2.75 gives 392.7,
                    // which truncates to 392 dp.
                    val adWidthPixels = bannerContainer.width.toFloat().takeIf { it != 0F }
                        ?: currentWindowMetrics.bounds.width().toFloat()
                    adWidth = (adWidthPixels / density).toInt()
                } else {
                    val outMetrics = DisplayMetrics()
                    defaultDisplay?.getMetrics(outMetrics)
                    val widthPixels = outMetrics.widthPixels.toFloat()
                    val density = outMetrics.density
                    val adWidthPixels = bannerContainer.width.toFloat().takeIf { it != 0F }
                        ?: widthPixels
                    adWidth = (adWidthPixels / density).toInt()
                }
                val adSize: AdSize =
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
                bannerView?.setAdSize(adSize)
                bannerView?.loadAd(buildAdRequest())
            }
        }

    }

}
