package prisavo.com.dictionary.offline.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.dictionary.viewmodel.NavVisibilityListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.databinding.ActivityMainBinding

/**
 * The app's host screen: toolbar, drawer, bottom navigation and the navigation host of every screen.
 */
class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    lateinit var sharedPreferenceHelper: SharedPreferenceHelper
    lateinit var drawerLayout: DrawerLayout
    lateinit var navBottomView: BottomNavigationView
    lateinit var progressBar: ProgressBar
    lateinit var navController2: NavController
    lateinit var appBarConfiguration: AppBarConfiguration
    var exitDialog: AlertDialog? = null
    var activeDialog: AlertDialog? = null
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
    val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferenceHelper = SharedPreferenceHelper.getInstance(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        drawerLayout = binding.drawerLayout
        navBottomView = binding.navBottomView
        progressBar = binding.progressBar
        setSupportActionBar(binding.toolbar)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController2 = navHost.navController
        appBarConfiguration = AppBarConfiguration(
            setOf(R.id.nav_dictionary, R.id.nav_translator, R.id.nav_favourites, R.id.nav_history, R.id.nav_ai_chat),
            drawerLayout
        )
        NavigationUI.setupActionBarWithNavController(this, navController2, appBarConfiguration)
        NavigationUI.setupWithNavController(binding.navView, navController2)
        NavigationUI.setupWithNavController(navBottomView, navController2)
        navController2.addOnDestinationChangedListener(NavVisibilityListener(this))
    }

    override fun onSupportNavigateUp(): Boolean = navigateUp()

    fun navigateUp(): Boolean =
        NavigationUI.navigateUp(navController2, appBarConfiguration) || super.onSupportNavigateUp()

    fun toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START)
        else drawerLayout.openDrawer(GravityCompat.START)
    }

    fun refreshMenu() = invalidateOptionsMenu()

    fun openRateLink() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play_url)))
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }
}
