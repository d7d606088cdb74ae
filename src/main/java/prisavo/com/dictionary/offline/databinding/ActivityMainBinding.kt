/*
 * Inflates the main activity layout and resolves its toolbar, progress bar, navigation views and
 * ad container once, at construction.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import prisavo.com.dictionary.offline.R

/** View binding of layout/activity_main. */
class ActivityMainBinding private constructor(val root: DrawerLayout) {
    /**
     * The layout's root is the DrawerLayout itself, so drawerLayout and root are the same object.
     */
    val drawerLayout: DrawerLayout = root
    /**
     * Each !! lookup throws a NullPointerException during inflate if the layout lacks that id.
     */
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)!!
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)!!
    val navBottomView: BottomNavigationView = root.findViewById(R.id.nav_bottom_view)!!
    val navView: NavigationView = root.findViewById(R.id.nav_view)!!
    val adViewContainer: FrameLayout = root.findViewById(R.id.ad_view_container)!!

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false) as DrawerLayout)
    }
}
