// Stand-in for the InMobi SDK's InMobiSdk (com.inmobi.monetization:inmobi-ads), an ad network AdMob mediates to:
// it is never initialized here (the app does not call init), so the app only keeps the consent (ConsentState).
package com.inmobi.sdk;

import org.json.JSONObject;

public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";

    private InMobiSdk() {}

    /**
     * Always false in this stub, unlike InMobi after init.
     */
    public static boolean isSDKInitialized() {
        return false;
    }

    public static void updateGDPRConsent(JSONObject consent) {}
}
