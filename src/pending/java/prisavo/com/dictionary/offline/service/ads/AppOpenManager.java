/*
 * Tracks the app's foreground activity and shows a cached app-open ad on some process starts. The
 * constructor registers for activity callbacks, which keep currentActivity pointing at the latest
 * started or resumed activity, and hands this observer to ProcessLifecycleOwner so that onStart
 * can receive ON_START. Each onStart does one of two things. If the cached ad is under four hours
 * old, it shows it on every fifth start, and only when no AdsHelper flag blocks ads. Otherwise it
 * requests a new ad through loadAd. The load callback stores the ad and its load time, and
 * dismissing a shown ad clears it, so a later start loads again.
 */
package prisavo.com.dictionary.offline.service.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AdsHelper;

import java.util.Date;

import prisavo.com.dictionary.offline.ApplicationController;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Cached ad; null until a load succeeds and again after a shown ad is dismissed, which makes
     * isAdAvailable return false.
     */
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;
    /**
     * Wall-clock milliseconds of the last successful load, compared in isAdAvailable against a
     * four-hour window.
     */
    public long loadTime = 0;
    /**
     * Counts onStart calls starting at 1, so with the modulo-5 check only the fifth, tenth and
     * later multiple-of-five starts may show an ad.
     */
    public int showCount = 1;
    public final ApplicationController application;

    public AppOpenManager(ApplicationController application) {
        this.application = application;
        // Activity callbacks keep currentActivity up to date, and show uses it as the host.
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.y.v.a(this);
    }

    public void loadAd() {
        // return if ad is already available
        if (isAdAvailable()) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // Stamped when the ad arrives, not when it is shown, so the four-hour window
                // counts from the load.
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        };
        AdRequest request = new AdRequest.Builder().build();
        // The load uses the application context, so it does not depend on which activity is
        // current.
        AppOpenAd.load(
                application,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    public boolean isAdAvailable() {
        if (appOpenAd != null) {
            // ad is valid for 4 hours
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            // Four hours is 14,400,000 ms; an ad loaded at time T counts as available up to
            // T+14,399,999 and not at T+14,400,000.
            return (dateDifference < (numMilliSecondsPerHour * 4));
        } else {
            return false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    };

            // The callback is attached on every start that finds an ad available, even when this
            // start does not show it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

            // show the ad every 5 times.
            if (showCount%5 == 0) {
                // Even on a fifth start, any one of these four flags being set skips the show, and
                // the ad stays cached for a later start.
                if (!AdsHelper.adsDisabled && !AdsHelper.adsPaused
                        && !AdsHelper.adsSuspended && !AdsHelper.adsBlocked) {
                    appOpenAd.show(currentActivity);
                }
            }
        } else {
            // When no ad is available, nothing is shown on this start; a newly loaded ad can only
            // appear on a later start.
            loadAd();
        }
        // Incremented on every start, whether an ad was shown, skipped or requested, so the
        // five-start cadence counts all foreground starts.
        showCount = showCount + 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even if a different activity started afterwards
        // and is still current.
        currentActivity = null;
    }
}
