// Stand-in for Google Mobile Ads' AdView (play-services-ads), the banner: it fetches nothing; loadAd keeps the
// request and reports the banner loaded on the main thread, as the SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    /** The last request passed to loadAd (stand-in only), null before the first. */
    public AdRequest getLastRequest() { return lastRequest; }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        lastRequest = request;
        MobileAds.onMain(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    /**
     * pause, resume and destroy have empty bodies here, while the SDK's AdView pauses, resumes and
     * releases the banner through them.
     */
    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
