/*
 * Runs the given callback when a menu item is tapped, then refreshes the activity's menu and
 * reports the click handled.
 */
package app.dictionary.viewmodel

import android.view.MenuItem
import prisavo.com.dictionary.offline.ui.main.MainActivity

class MenuClickListener(val callback: () -> Unit, val mainActivity: MainActivity) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        callback.invoke()
        mainActivity.refreshMenu()
        return true
    }
}
