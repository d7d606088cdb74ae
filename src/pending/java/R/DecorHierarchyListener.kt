/*
 * Watches the decor view for the platform splash view being added. It records on the controller
 * whether the window fits system windows, then unregisters itself so it runs only once.
 */
package R

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView
import prisavo.com.dictionary.offline.ui.main.MainActivity

class DecorHierarchyListener(
    private val owner: SplashScreenController,
    private val activity: MainActivity
) : ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View?, child: View?) {
        if (child is SplashScreenView) {
            val builder = WindowInsets.Builder()
            val insets = builder.build()
            // The rect spans the whole int range and is passed as an output.
            // decorFitsSystemWindows becomes true when the call returns a different insets object
            // or leaves the rect non-empty.
            val rect = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
            val rootView = child.rootView
            val computed = rootView.computeSystemWindowInsets(insets, rect)
            owner.decorFitsSystemWindows = (insets !== computed || !rect.isEmpty)
            val decorView = activity.window.decorView as ViewGroup
            decorView.setOnHierarchyChangeListener(null)
        }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
    }
}
