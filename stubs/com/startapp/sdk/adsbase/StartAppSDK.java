// Stand-in for Start.io's StartAppSDK (com.startapp:inapp-sdk), an ad network AdMob mediates to: the consent
// call reaches no server; getExtras is the SDK's own preferences file, kept as app shared preferences.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.content.SharedPreferences;

public final class StartAppSDK {
    private StartAppSDK() {}

    /**
     * Ignores its arguments here; Start.io records the consent.
     */
    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {}

    public static SharedPreferences getExtras(Context context) {
        return context.getSharedPreferences("com.startapp.sdk.extras", Context.MODE_PRIVATE);
    }
}
