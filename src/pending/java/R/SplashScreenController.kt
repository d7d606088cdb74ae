/*
 * Prepares the activity window for the platform splash screen and installs its exit listener.
 * decorFitsSystemWindows is written by DecorHierarchyListener and read by SplashExitListener, so
 * prepareWindow must register the listener before the splash view is added.
 */
package R

import android.util.TypedValue
import android.view.ViewGroup
import app.splash.ExitAnimationCallback
import prisavo.com.dictionary.offline.ui.main.MainActivity

class SplashScreenController(activity: MainActivity) : SplashBase(
    activity
) {

    private val hierarchyListener = DecorHierarchyListener(this, activity)
    /**
     * Stays true unless the hierarchy listener sees a splash view and computes otherwise.
     */
    var decorFitsSystemWindows = true

    override fun prepareWindow() {
        val activity = this.activity
        val tv = TypedValue()
        val theme = activity.theme
        applyTheme(theme, tv)
        val decorView = activity.window.decorView as ViewGroup
        decorView.setOnHierarchyChangeListener(hierarchyListener)
    }

    override fun installExitAnimation(callback: ExitAnimationCallback) {
        activity.splashScreen.setOnExitAnimationListener(
            SplashExitListener(
                this,
                callback
            )
        )
    }
}
