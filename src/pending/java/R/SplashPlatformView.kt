/*
 * Presents the platform splash view as a MultiHolder container. platformView must be assigned
 * before getContainer or detachFromParent runs, because reading an unset lateinit throws;
 * attaching does nothing.
 */
package R

import android.util.TypedValue
import android.view.ViewGroup
import android.window.SplashScreenView
import app.network.MultiHolder
import prisavo.com.dictionary.offline.ui.main.MainActivity

class SplashPlatformView(activity: MainActivity) : MultiHolder(
    activity
) {

    lateinit var platformView: SplashScreenView

    override fun getContainer(): ViewGroup {
        return platformView
    }

    override fun attachToRoot() {
    }

    override fun detachFromParent() {
        val splashView = platformView
        // After the splash view is removed, the theme's light-bar flags are applied to the decor
        // again.
        splashView.remove()
        val target = activity as MainActivity

        val theme = target.theme
        val target2 = target.window.decorView
        WindowAppearance.applyLightBars(
            theme,
            target2,
            TypedValue()
        )
    }
}
