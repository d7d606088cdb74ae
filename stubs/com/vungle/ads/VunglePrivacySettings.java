// Stand-in for Vungle's (Liftoff Monetize) VunglePrivacySettings (com.vungle:vungle-ads), an ad network AdMob
// mediates to: consent calls reach no server.
package com.vungle.ads;

public final class VunglePrivacySettings {
    private VunglePrivacySettings() {}

    /**
     * Both setters ignore their arguments here; Vungle keeps them.
     */
    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {}

    public static void setCCPAStatus(boolean optIn) {}
}
