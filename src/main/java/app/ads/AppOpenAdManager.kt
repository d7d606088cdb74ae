/*
 * Loads an app-open ad and shows it when the app comes to the foreground. The activity start and
 * resume callbacks record the latest activity in currentActivity, except while an ad is showing.
 * The LifecycleOwner onStart then either shows the held ad in that activity or, when no ad is held
 * or the held one is four hours old or older, starts a new load if consent allows. loadAd skips
 * work while a load is running or a fresh ad is held.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAdManager : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    var currentActivity: Activity? = null
    var appOpenAd: AppOpenAd? = null
    var isLoading = false
    var isShowingAd = false
    /**
     * Counts onStart calls. It goes up once at the end of every call, whichever branch ran.
     */
    var startCount = 0
    var loadTime = 0L

    override fun onCreate(owner: LifecycleOwner) {}

    fun loadAd(context: Context) {
        if (isLoading) return

        // A held ad younger than 14,400,000 ms (4 * 3600000) is kept and no new load
        // starts.
        if (appOpenAd != null && (System.currentTimeMillis() - loadTime) < (4 * 3600000)) {
            return
        }

        // Set before the request so that a second loadAd call made while this one is still loading
        // returns at the first check.
        isLoading = true
        val request = AdRequest.Builder().build()
        AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000000", request, AppOpenLoadCallback(this))
    }

    override fun onPause(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    /**
     * Clears the reference whichever activity is destroyed, so a later onStart finds null and
     * neither shows nor loads.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // While an ad is showing, the reference is kept on the activity that showed it, so the
        // ad's own screen does not replace it.
        if (!isShowingAd) {
            // Update the reference to the current activity.
            currentActivity = activity
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        if (!isShowingAd) {
            // Update the reference to the current activity.
            currentActivity = activity
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {
        val activity = currentActivity
        if (activity != null) {
            if (!isShowingAd) {
                // The 4 * 3600000L limit is the same 14,400,000 ms used in loadAd, so an ad that
                // this check treats as stale also passes loadAd's age check and a new load starts.
                if (appOpenAd != null && (System.currentTimeMillis() - loadTime) < (4 * 3600000L)) {
                    // The callback is attached before any show call, so it is already in place for
                    // whichever start passes the gate below.
                    appOpenAd?.fullScreenContentCallback =
                        MediationAdCallback(this, activity)

                    // Shows only when the count taken before this call's increment is a multiple
                    // of 5: starts 0, 5 and 10 can show, and 1 through 4 cannot. No other
                    // interstitial or app-open ad may be showing.
                    if (startCount % 5 == 0 && !AdsManager.interstitialShowing && !AdsManager.appOpenShowing) {
                        appOpenAd?.show(activity)
                    }
                } else {
                    // This branch only loads, so the new ad is shown at a later start at the
                    // earliest.
                    val consentInformation = ConsentManager.getInstance(activity).consentInformation
                    if (consentInformation.canRequestAds()) loadAd(activity)
                }
            }
        }

        startCount++
    }

    override fun onStop(owner: LifecycleOwner) {}
}
