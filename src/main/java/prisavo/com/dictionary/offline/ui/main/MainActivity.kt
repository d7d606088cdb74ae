/*
 * Builds the host screen in onCreate: it inflates the layout and ties the action bar, drawer and
 * bottom bar to one NavController. It then starts the observers for dictionary status, billing and
 * purchases, the consent-gated ad setup, the remote config fetch and the process-wide app-open ad
 * manager. openFromIntent turns launching intents into navigation, both on first creation and on
 * later intents. Drawer items and the Up fallback call back into this activity through
 * MainActionFunction objects built by action, and interstitialCounter, adsInitRequested and
 * setAdsHidden control ads.
 */
package prisavo.com.dictionary.offline.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.ads.AdInitListener
import app.ads.AdsManager
import app.ads.AppOpenAdManager
import app.ads.BannerAdListener
import app.ads.BannerLayoutListener
import app.ads.ConsentManager
import app.dictionary.viewmodel.DictionaryStatus
import app.dictionary.viewmodel.DictionaryViewModel
import app.dictionary.viewmodel.MainActionFunction
import app.dictionary.viewmodel.MainUiObserver
import app.dictionary.viewmodel.MenuClickListener
import app.dictionary.viewmodel.NavVisibilityListener
import app.dictionary.viewmodel.NavigateUpAdapter
import app.dictionary.viewmodel.RowCountLoader
import app.task.TaskDispatcher
import app.tts.SpeechViewModel
import app.usage.IntentObject
import androidx.core.os.bundleOf
import app.ui.helpers.FunctionObserver
import billing.MainViewModel
import billing.PurchaseStateViewModel
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import androidx.lifecycle.ViewModelProvider
import app.dictionary.viewmodel.RemoteConfigCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import manager.TtsManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.databinding.ActivityMainBinding
import prisavo.com.dictionary.offline.models.SearchPhraseObject
import prisavo.com.dictionary.offline.ui.database.DatabaseSetupActivity
import subscription.SubscriptionPlan
import kotlin.jvm.internal.Ref

/**
 * The app's host screen: toolbar, drawer, bottom navigation and the navigation host of every screen.
 */
class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    lateinit var sharedPreferenceHelper: SharedPreferenceHelper
    lateinit var adsHelper: AdsManager
    lateinit var drawerLayout: DrawerLayout
    lateinit var navBottomView: BottomNavigationView
    lateinit var progressBar: ProgressBar
    lateinit var navController: NavController
    lateinit var appBarConfiguration: AppBarConfiguration
    var exitDialog: AlertDialog? = null
    var activeDialog: AlertDialog? = null
    /**
     * Counts interstitial requests that are not back presses; an ad shows only when the count is a
     * multiple of five.
     */
    var interstitialCounter = 0
    /**
     * Set on the first initAds call, so the consent callback and the immediate check cannot both
     * initialise ads.
     */
    private var adsInitRequested = false
    val dictionaryViewModel: DictionaryViewModel by viewModels()
    val mainViewModel: PurchaseStateViewModel by viewModels()
    val billingViewModel: MainViewModel by viewModels()
    /** The same view model as mainViewModel; the startup collectors keep the store's purchases in it. */
    val ttsViewModel: PurchaseStateViewModel by viewModels()
    /**
     * What the dictionary and translator screens tell when they resume and stop. The first commit holds no class
     * with these members and nothing that sets one, so none is set.
     */
    var screenSession: ScreenSession? = null
    /**
     * Registered as field initialisers because result launchers must be registered before the
     * activity is started; this one ignores the result.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
    val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), RemoteConfigCompleteListener(this))
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferenceHelper = SharedPreferenceHelper.getInstance(this)
        // A new manager is handed to the speech view model on every onCreate, recreations
        // included, before any fragment can ask for it.
        ViewModelProvider(this)[SpeechViewModel::class.java].ttsManager = TtsManager(this)
        adsHelper = AdsManager(this).also { it.currentActivity = this }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        drawerLayout = binding.drawerLayout
        navBottomView = binding.navBottomView
        progressBar = binding.progressBar
        setSupportActionBar(binding.toolbar)

        // The cast assumes the nav_host_fragment container holds a NavHostFragment, which exists
        // only after setContentView.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHost.navController
        // These five destinations count as top level: they show the drawer button instead of Up,
        // and Up on them opens the drawer. When NavigationUI has nowhere to go, the fallback
        // listener calls navigateUp through a MainActionFunction of kind 0.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(R.id.nav_dictionary, R.id.nav_translator, R.id.nav_favourites, R.id.nav_history, R.id.nav_ai_chat)
        ).setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener(NavigateUpAdapter(action(0, "navigateUp", "()Z")))
            .build()
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        NavigationUI.setupWithNavController(binding.navView, navController)
        NavigationUI.setupWithNavController(navBottomView, navController)
        navController.addOnDestinationChangedListener(NavVisibilityListener(this))
        val menu = binding.navView.menu
        // List order fixes each item's kind as index plus one, so nav_remove_ads gets 1 and
        // nav_rate gets 5; reordering the list changes which action an item runs.
        listOf(R.id.nav_remove_ads, R.id.nav_about, R.id.nav_privacy_policy, R.id.nav_share, R.id.nav_rate)
            .forEachIndexed { index, id ->
                val function = action(index + 1, "drawerAction", "()V")
                menu.findItem(id).setOnMenuItemClickListener(MenuClickListener({ function() }, this))
            }

        // First run: an empty dictionary opens the database setup, which fills it and comes back here.
        dictionaryViewModel.status.observe(this) { if (it == DictionaryStatus.EMPTY) openDatabaseSetup() }
        // Counts rows on the IO dispatcher, off the main thread, in a coroutine tied to this
        // activity's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) { RowCountLoader(Ref.IntRef(), dictionaryViewModel)() }

        // Billing: once connected, the purchase and plan collectors start (MainUiObserver kind 3); premium hides ads.
        billingViewModel.premiumStatus.observe(this, FunctionObserver(3, MainUiObserver(this, 3)))
        // Screen changes from the billing view model go through the same MainUiObserver, with kind
        // 4.
        billingViewModel.screen.observe(this, FunctionObserver(4, MainUiObserver(this, 4)))
        // Purchases cached in the database are observed with kind 0, so the UI follows the rows as
        // they change.
        dictionaryViewModel.definitionDao.purchaseDao.getAllBillingPurchase()
            .observe(this, FunctionObserver(0, MainUiObserver(this, 0)))
        // Each change to the current purchases runs a TaskDispatcher of kind 1.
        ttsViewModel.currentPurchases.observe(this) { TaskDispatcher(this, 1)() }

        val consentManager = ConsentManager.getInstance(this)
        // Ads start either when consent gathering finishes or at once if earlier consent already
        // allows requests; initAds runs its body only once.
        consentManager.gatherConsent(this) { initAds() }
        if (consentManager.consentInformation.canRequestAds()) initAds()
        // The AI settings come from remote config, stored and applied once it is fetched.
        remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigCompleteListener(this))
        // The app-open manager lives in the companion, so it is created and registered once per
        // process, not again on each recreation.
        if (appOpenAdManager == null) {
            appOpenAdManager = AppOpenAdManager().also {
                application.registerActivityLifecycleCallbacks(it)
                ProcessLifecycleOwner.get().lifecycle.addObserver(it)
            }
        }
        // Only on a fresh start: after a recreation the navigation state is restored, and
        // replaying the intent would navigate a second time.
        if (savedInstanceState == null) openFromIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A later intent to the running activity is handled the same way as the launching one.
        openFromIntent(intent)
    }

    /**
     * What a launching intent asks for: the word-of-day notification's word opens in the definition screen, the
     * home-screen widget's settings button opens the settings.
     */
    fun openFromIntent(intent: Intent?) {
        // A null intent gives all-null fields, which match no branch below. When the query extra
        // is absent, the query falls back to the second extra key.
        val request = IntentObject(
            intent?.action,
            intent?.getStringExtra("query") ?: intent?.getStringExtra("com.example.dictionary.offline.SEARCH_QUERY"),
            intent?.getStringExtra("prisavo.com.dictionary.offline.SEARCH_LANGUAGE")
        )
        when (request.action) {
            "prisavo.com.dictionary.offline.ACTION_NOTIFICATION_CLICK" -> if (!request.query.isNullOrEmpty()) {
                // An empty or missing query does nothing. The language Sinhala searches Sinhala to
                // English; any other value, null included, searches English to Sinhala.
                val phrase = if (request.language == "Sinhala") SearchPhraseObject("Sinhala", "English", request.query)
                else SearchPhraseObject("English", "Sinhala", request.query)
                // bundleOf needs a value a Bundle can store, so SearchPhraseObject must be
                // Parcelable or Serializable; otherwise it throws IllegalArgumentException.
                navController.navigate(R.id.definitionFragment, bundleOf("argsSearchPhraseObject" to phrase))
            }
            "com.example.dictionary.offline.CUSTOM_SUBMISSION" ->
                if (request.query == "widget_settings") navController.navigate(R.id.nav_settings)
        }
    }

    /**
     * Wraps a member of this activity as a function object; for navigateUp it passes the name and
     * "navigateUp()Z" with the given kind.
     */
    private fun action(kind: Int, name: String, signature: String) =
        MainActionFunction(0, this, MainActivity::class.java, name, name + signature, 0, kind)

    private fun initAds() {
        if (adsInitRequested) return
        adsInitRequested = true
        // The banner is built only after the SDK reports initialisation to AdInitListener, and the
        // layout listener is added once the banner is in the container.
        MobileAds.initialize(this, AdInitListener(adsHelper) {
            val container = binding.adViewContainer
            adsHelper.bannerView = AdView(this).also {
                it.adListener = BannerAdListener()
                container.addView(it)
            }
            container.viewTreeObserver.addOnGlobalLayoutListener(BannerLayoutListener(adsHelper, container))
        })
    }

    /**
     * NavigationUI pops the back stack or, at a top-level destination, opens the drawer. When
     * neither is possible it calls the fallback, whose navigateUp calls the superclass method
     * rather than coming back here.
     */
    override fun onSupportNavigateUp(): Boolean = NavigationUI.navigateUp(navController, appBarConfiguration)

    /** Up when the navigation graph has no destination to go up to. */
    fun navigateUp(): Boolean = super.onSupportNavigateUp()

    fun toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START)
        else drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * Makes the system call the options menu callbacks again, so menu items can follow a changed
     * state.
     */
    fun refreshMenu() = invalidateOptionsMenu()

    /** The plan that a purchase buys. */
    fun purchaseToInfo(purchase: Purchase): SubscriptionPlan = SubscriptionPlan(purchase.products.firstOrNull())

    /**
     * Opened by the status observer each time the dictionary reports EMPTY.
     */
    fun openDatabaseSetup() {
        startActivity(Intent(this, DatabaseSetupActivity::class.java))
    }

    fun openRateLink() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play_url)))
        // Checked first because, without an app that can open the link, startActivity would throw
        // ActivityNotFoundException; then nothing happens.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /** An interstitial on the first request and every fifth after it; going back always asks for one. */
    fun maybeShowInterstitial(isBack: Boolean) {
        // Back presses always ask; other requests are counted. Count 0 shows an ad, 1 to 4 skip
        // and 5 shows, so calls 1, 6 and 11 show ads.
        if (isBack) {
            adsHelper.showInterstitial()
        } else {
            if (interstitialCounter % 5 == 0) adsHelper.showInterstitial()
            interstitialCounter++
        }
    }

    /** Premium or the rewarded ad-free window: no ads are loaded or shown, and the banner goes. */
    fun setAdsHidden(hidden: Boolean) {
        // GONE rather than INVISIBLE, so the container takes no space while hidden.
        adsHelper.adsDisabled = hidden
        binding.adViewContainer.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * Both accessors return the same screenSession field.
     */
    fun getGeminiConfig(): ScreenSession? = screenSession

    fun geminiConfig(): ScreenSession? = screenSession

    interface ScreenSession {
        fun onFragmentResumed()
        fun onFragmentStopped()
        fun start()
        fun stop()
    }

    companion object {
        /** The plan that the store offers as a subscription product; none for a product with no subscription offer. */
        fun toSubscriptionPlan(details: ProductDetails): SubscriptionPlan? =
            if (details.subscriptionOfferDetails.isNullOrEmpty()) null else SubscriptionPlan(details.productId)

        /**
         * Companion fields are static: they outlive any one activity and every instance in the
         * process shares them.
         */
        var appOpenAdManager: AppOpenAdManager? = null
        var consentStatus: Any? = null
    }
}
