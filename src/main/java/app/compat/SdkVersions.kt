/*
 * Holds SDK version checks. The init block makes extension-version calls on API 30 and up, and
 * isCodenameAtLeast compares the device's preview codename with a given one.
 */
package app.compat

import android.os.Build
import app.platform.PlatformCompat as ExtensionVersionCompat
import java.util.Locale

object SdkVersions {

    @JvmField
    val baseVersion: Int = 0

    /**
     * Runs once, when the object is first used.
     */
    init {
        val sdk = Build.VERSION.SDK_INT

        // The returned values of these calls are not kept.
        if (sdk >= 30) ExtensionVersionCompat.requireExtensionVersion(30)

        if (sdk >= 30) ExtensionVersionCompat.requireExtensionVersion(31)

        if (sdk >= 30) ExtensionVersionCompat.requireExtensionVersion(33)

        if (sdk >= 30) ExtensionVersionCompat.requireExtensionVersion(1000000)
    }

    @JvmStatic
    fun isCodenameAtLeast(other: String): Boolean {
        return when {
            // A release build reports "REL", so the answer is false for any argument.
            Build.VERSION.CODENAME == "REL" -> false
            else -> {
                // Only BAKLAVA has a known level. Every other codename maps to null.
                val thisLevel = when (Build.VERSION.CODENAME.uppercase(Locale.ROOT)) {
                    "BAKLAVA" -> 0
                    else -> null
                }
                val otherLevel = when (other.uppercase(Locale.ROOT)) {
                    "BAKLAVA" -> 0
                    else -> null
                }
                when {
                    thisLevel != null && otherLevel != null -> thisLevel >= otherLevel
                    // When neither name is known, the names are compared as text. For example,
                    // "VANILLA" against "BAKLAVA" gives true because V sorts after B.
                    thisLevel == null && otherLevel == null -> {
                        Build.VERSION.CODENAME.uppercase(Locale.ROOT) >= other.uppercase(Locale.ROOT)
                    }
                    // An unknown device codename counts as older than a known one. The else case,
                    // a known device codename against an unknown argument, gives true.
                    thisLevel == null -> false
                    else -> true
                }
            }
        }
    }
}
