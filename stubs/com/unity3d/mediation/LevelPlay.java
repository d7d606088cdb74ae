// Stand-in for Unity LevelPlay (ironSource mediation SDK), an ad network AdMob mediates to: consent calls reach
// no server.
package com.unity3d.mediation;

public final class LevelPlay {
    private LevelPlay() {}

    /**
     * Empty here, unlike LevelPlay, which keeps consent.
     */
    public static void setConsent(boolean consent) {}

    public static void setMetaData(String key, String value) {}
}
