/*
 * Reads the theme's light status bar and light navigation bar attributes and hands the combined
 * appearance flags to the decor view's insets controller.
 */
package R

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.WindowInsetsController
import app.insets.WindowInsetsHelper

abstract class WindowAppearance {

    companion object {

        /**
         * @see .applyLightBars
         */
        fun applyAppearance(theme: Resources.Theme, decor: View) {
            // Allocates a fresh TypedValue for callers that have none to reuse.
            applyLightBars(theme, decor, TypedValue())
        }

        /**
         * A bar's flag is set only when its attribute resolves and is nonzero, so a theme lacking
         * both passes 0. The tv argument is overwritten by each lookup.
         */
        fun applyLightBars(theme: Resources.Theme, decor: View, tv: TypedValue) {
            var flags = 0
            if (theme.resolveAttribute(android.R.attr.windowLightStatusBar, tv, true) && tv.data != 0) {
                flags =
                    flags or WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            }
            if (theme.resolveAttribute(android.R.attr.windowLightNavigationBar, tv, true) && tv.data != 0) {
                flags =
                    flags or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            }
            // The !! throws NullPointerException when the decor has no insets controller.
            val controller = decor.windowInsetsController!!
            WindowInsetsHelper.setLightSystemBars(controller, flags)
        }
    }
}
