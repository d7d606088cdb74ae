// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads), which is not served
// here and talks to Google's ad servers: initialize starts no adapter and reports completion on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;
import java.util.Map;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        final Map<String, AdapterStatus> none = Collections.emptyMap();
        onMain(() -> listener.onInitializationComplete(() -> none));
    }

    /** Delivers a callback later on the main thread, as the SDK does. */
    static void onMain(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
