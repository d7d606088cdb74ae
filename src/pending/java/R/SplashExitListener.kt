/*
 * Runs when the platform splash screen exits. It copies the theme's system bar colors, background
 * flag, contrast enforcement and light-bar flags back onto the window, and restores the fit
 * setting recorded by DecorHierarchyListener. It then hands the splash view to a
 * SplashPlatformView and starts the drop animation.
 */
package R

import android.util.TypedValue
import android.view.ViewGroup
import android.window.SplashScreen
import android.window.SplashScreenView
import app.splash.ExitAnimationCallback
import app.widget.WidgetAdapter

class SplashExitListener(
    private val host: SplashScreenController,
    callback: ExitAnimationCallback
) : SplashScreen.OnExitAnimationListener {

    override fun onSplashScreenExit(splashScreenView: SplashScreenView) {
        val activity = host.activity
        // One TypedValue is reused, and each resolveAttribute overwrites it. An attribute the
        // theme does not resolve leaves that window setting untouched.
        val tv = TypedValue()
        val theme = activity.theme
        val window = activity.window
        if (theme.resolveAttribute(android.R.attr.statusBarColor, tv, true)) {
            window.statusBarColor = tv.data
        }
        if (theme.resolveAttribute(android.R.attr.navigationBarColor, tv, true)) {
            window.navigationBarColor = tv.data
        }
        if (theme.resolveAttribute(android.R.attr.windowDrawsSystemBarBackgrounds, tv, true)) {
            if (tv.data != 0) {
                window.addFlags(Int.MIN_VALUE)
            } else {
                window.clearFlags(Int.MIN_VALUE)
            }
        }
        if (theme.resolveAttribute(android.R.attr.enforceNavigationBarContrast, tv, true)) {
            window.isNavigationBarContrastEnforced = tv.data != 0
        }
        if (theme.resolveAttribute(android.R.attr.enforceStatusBarContrast, tv, true)) {
            window.isStatusBarContrastEnforced = tv.data != 0
        }
        val decorView = window.decorView as ViewGroup
        WindowAppearance.applyLightBars(theme, decorView, tv)
        // Clears the hierarchy listener even if it never saw a splash view and so never removed
        // itself.
        decorView.setOnHierarchyChangeListener(null)
        window.setDecorFitsSystemWindows(host.decorFitsSystemWindows)
        val p = WidgetAdapter(activity)
        val platformView = p.target as SplashPlatformView
        // This must be set before animateDrop, because reading the lateinit property unset throws.
        // The cast throws ClassCastException if the adapter's target is another type.
        platformView.platformView = splashScreenView
        ExitAnimationCallback.animateDrop(p)
    }
}
