// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads): load fetches nothing and hands a new ad to the
// callback on the main thread; show records that it was shown and plays the ad through as a user who watches
// it to the end: shown, impression, reward, dismissed. The reward is the one the ad unit would be set up with:
// 10 "minutes" (the app offers "no ads for 10 minutes").
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private int timesShown;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        RewardedAd ad = new RewardedAd(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public String getAdUnitId() { return adUnitId; }

    public RewardItem getRewardItem() {
        return new RewardItem() {
            @Override public int getAmount() { return 10; }

            @Override public String getType() { return "minutes"; }
        };
    }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }

    /** How often show was called (stand-in only). */
    public int getTimesShown() { return timesShown; }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Each call plays the ad and grants the reward again here, while the SDK shows a
        // full-screen ad only once and reports a later show to onAdFailedToShowFullScreenContent
        // as an ad already shown.
        timesShown++;
        FullScreenContentCallback callback = fullScreenContentCallback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            listener.onUserEarnedReward(getRewardItem());
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
