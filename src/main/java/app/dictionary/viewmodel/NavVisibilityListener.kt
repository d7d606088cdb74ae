/*
 * Each time the NavController changes destination, shows the bottom navigation bar only if that
 * destination is top-level in the activity's app bar configuration. Everywhere else it sets the
 * bar to GONE, so it takes no layout space.
 */
package app.dictionary.viewmodel

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import prisavo.com.dictionary.offline.ui.main.MainActivity

class NavVisibilityListener(private val activity: MainActivity) :
    NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        var visibility =
        if (activity.appBarConfiguration.topLevelDestinations.contains(destination.id)) View.VISIBLE else View.GONE
        activity.navBottomView.visibility = visibility
    }
}
