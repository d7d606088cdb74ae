/*
 * Hosts the dictionary's main screen and wires its app-wide services at creation time: saved theme
 * and orientation, the ad SDK and its request configuration, the drawer and toolbar navigation,
 * consent and analytics flags, a rating prompt, a periodic permission request and billing. Billing
 * callbacks arrive in billingListener, which writes SKUs and purchases through the view model's
 * repository. The repository's purchases stream, observed at the end of onCreate, feeds
 * updatePremiumStatus, which sets AdManager's static premium and adsDisabled flags. A countdown
 * started from a preference-screen result disables ads for a while; onPause cancels it and
 * onResume restarts it from remainingSeconds.
 */
package prisavo.com.dictionary.offline;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzalh;
import com.google.android.gms.internal.ads.zzalm;
import com.google.android.gms.internal.ads.zzazm;
import com.google.android.gms.internal.ads.zzvj;
import com.google.android.gms.internal.ads.zzwp;
import com.google.android.gms.internal.ads.zzxw;
import com.google.android.gms.internal.ads.zzyy;
import com.google.android.gms.internal.ads.zzzz;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import d.b.k.j_2;
import d.b.k.l_2;
import d.u.v.d_2;

import f.a.a.a.g_2;
import f.d.b.a.g.a.ac0;
import f.d.b.a.g.a.bc0;
import f.d.b.a.g.a.rb0;
import f.d.b.a.g.a.xb0;
import f.d.b.a.g.i.o2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import app.dictionary.offline.shared.billing.BillingManager;
import app.dictionary.offline.shared.data.dao.BillingDaoImpl;
import app.dictionary.offline.shared.data.model.PurchaseRecord;
import app.dictionary.offline.shared.data.model.SkuRecord;
import app.dictionary.offline.shared.data.repository.BillingRepository;
import app.dictionary.offline.shared.ui.MainViewModel;
import app.dictionary.offline.shared.ui.dialog.DateOfBirthDialog;
import app.dictionary.offline.shared.util.common.TextBitmapRenderer;
import app.dictionary.offline.shared.util.helper.AdManager;
import app.dictionary.offline.shared.util.helper.BasicStatusWatcher;
import app.dictionary.offline.shared.util.helper.ConsentHelper;
import app.dictionary.offline.shared.util.helper.ConsentUpdateListener;
import app.dictionary.offline.shared.util.helper.ContextStatusWatcher;
import app.dictionary.offline.shared.util.helper.PreferenceHelper;
import app.dictionary.offline.shared.util.helper.StatusWatcher;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class MainActivity extends j_2 implements NavigationView.b {

    /**
     * Set once in onCreate to whether any installed activity answers the speech recognition
     * intent.
     */
    public boolean speechRecognitionAvailable = false;
    /**
     * Reset to empty by readSearchQuery on every intent, then replaced by the intent's
     * search-query extra when the intent has extras.
     */
    public String externalQuery = "";
    /**
     * Captured by onCreateOptionsMenu so onBackPressed can clear the menu when leaving the result
     * fragment.
     */
    public Menu optionsMenu = null;
    public MainViewModel viewModel;
    public PreferenceHelper preferences;
    public BillingManager billingManager;
    /**
     * Last auto-renewing purchased record picked by updatePremiumStatus, or null. A null value
     * lets the countdown's onFinish turn ads back on.
     */
    public PurchaseRecord premiumPurchase;
    /**
     * Seconds left on the countdown, rounded up on each tick and zeroed by onFinish. onResume
     * restarts the timer from this value after onPause cancels it.
     */
    public long remainingSeconds = 0;
    /**
     * Once true, startPremiumTimer cancels and returns without starting a new timer. Only the
     * disable_ads result in onActivityResult sets it back to false.
     */
    public boolean timerFinished = false;
    public CountDownTimer premiumTimer;
    public StatusWatcher rewardedAd;
    public StatusWatcher bannerAd;
    /**
     * Counts non-forced interstitial requests; showInterstitialAd shows an ad when the count is 0
     * or a multiple of 5.
     */
    public int interstitialCounter = 0;
    /**
     * Becomes 18 in onCreate whenever any date of birth is stored, and stays 0 otherwise; the date
     * itself is not used.
     */
    public int userAge = 0;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public NavController navController;
    public d.u.v.c_2 appBarConfiguration;
    public AdManager adManager;
    public int currentNavId; // Currently selected drawer item

    /**
     * Attached to billingManager in onCreate before setup is called, so callbacks raised during
     * setup already reach it.
     */
    public final BillingManager.BillingUpdatesListener billingListener = new BillingManager.BillingUpdatesListener() {

        @Override
        public void onPurchaseAcknowledged(g_2 billingResult) {
            if (billingResult.a == 0) {
                p.a.a.a("Purchase Acknowledged On Main Activity");
            }
        }

        @Override
        public void onSkuDetailsResponse(g_2 billingResult, List<f.a.a.a.j_2> skuDetailsList) {
            List<SkuRecord> skus = new ArrayList<>();
            List<String> subscriptionList = billingManager.getSkus("subs");
            if (billingResult.a == 0 && skuDetailsList != null) {
                for (f.a.a.a.j_2 skuDetails : skuDetailsList) {
                    if (subscriptionList.contains(skuDetails.a())) {
                        p.a.a.a("Found sku: %s", skuDetails.a());
                        skus.add(new SkuRecord(skuDetails));
                    }
                }
                if (skus.size() == 0) {
                    p.a.a.a("No SKU Found");
                } else {
                    p.a.a.a("SKUs Found, inserting to DB %s", skus.size());
                    MainViewModel mLocalViewModel = viewModel;
                    BillingRepository repository = mLocalViewModel.repository;
                    if (repository == null) {
                        throw null;
                    }
                    p.a.a.a("Adding billing sku list to the db");
                    BillingDaoImpl localDataRepo = (BillingDaoImpl) repository.dao;
                    if (localDataRepo == null) {
                        throw null;
                    }
                    // The insert is deferred and subscribed on a background scheduler, so it never
                    // runs on the main thread. Errors reach only the error callback, and the
                    // returned handle is added to the view model's disposables.
                    h.b.j.b disposable = h.b.a.b(
                            () -> localDataRepo.insertSkus(skus))
                            .h(h.b.n.a.a_4).e(() -> { }, d -> p.a.a.d(d));
                    mLocalViewModel.disposables.c(disposable);
                }
            }
        }

        @Override
        public void onBillingSetupFinished(int responseCode) {
            p.a.a.a("BillingClientSetupFinishedStatus On Main Activity %s ", responseCode);
            // The Premium drawer item is visible exactly when billingManager reports billing as
            // supported.
            if (!billingManager.billingSupported) {
                navigationView.getMenu().findItem(R.id.nav_menu_premium).setVisible(false);
            } else navigationView.getMenu().findItem(R.id.nav_menu_premium).setVisible(true);
        }

        @Override
        public void onBillingClientReady() {
            p.a.a.a(
                    "The BillingClient is ready On Main Activity. You can query sku and purchases" + " here");
            // Existing purchases are queried first, then details for the subscription SKUs are
            // requested through executeServiceRequest; those details come back in
            // onSkuDetailsResponse.
            billingManager.queryPurchases();
            final BillingManager bManager = billingManager;
            final List<String> skulist = bManager.getSkus("subs");
            p.a.a.a("querySkuDetailsAsync");
            bManager.executeServiceRequest(() -> bManager.querySkuDetailsAsync(skulist, "subs"));
        }

        @Override
        public void onBillingDisconnected() {
            p.a.a.a("Billing Disconnected On Main Activity");
        }

        @Override
        public void onPurchasesUpdated(List<f.a.a.a.h_2> purchases) {
            // A purchase is kept only if verifyValidSignature accepts its a and b fields. Among
            // kept purchases, those with a() == 1 and d() false are acknowledged, and those whose
            // c() is a subscription SKU are stored.
            List<PurchaseRecord> purchaseList = new ArrayList<>();
            List<String> subscriptionList = billingManager.getSkus("subs");

            if (purchases != null) {
                for (f.a.a.a.h_2 purchase : purchases) {
                    p.a.a.a("JSON : %s", purchase.a);
                    p.a.a.a("Purchase State : %s", purchase.a());
                    boolean validPurchase = billingManager.verifyValidSignature(purchase.a, purchase.b);
                    if (!validPurchase) {
                        p.a.a.a("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
                        continue;
                    }
                    // 1: purchased
                    if (purchase.a() == 1 && !purchase.d()) {
                        final BillingManager bManager = billingManager;
                        bManager.executeServiceRequest(() -> bManager.acknowledgePurchase(purchase));
                    }
                    if (subscriptionList.contains(purchase.c())) {
                        purchaseList.add(new PurchaseRecord(purchase));
                    }
                }
            }

            // A null list, an empty list, or one where every purchase fails the checks deletes all
            // stored purchases. The purchases observer then runs updatePremiumStatus with no
            // records, which clears premium.
            if (purchaseList.isEmpty()) {
                p.a.a.a("No Purchases Found");
                MainViewModel mLocalViewModel = viewModel;
                h.b.j.b disposable = mLocalViewModel.repository.deletePurchases()
                        .h(h.b.n.a.a_4).e(() -> { }, throwable -> p.a.a.d(throwable));
                mLocalViewModel.disposables.c(disposable);
            } else {
                p.a.a.a("Purchases Found, inserting to DB %s", purchaseList.size());
                MainViewModel mLocalViewModel = viewModel;
                h.b.j.b disposable = mLocalViewModel.repository.insertPurchases(
                        purchaseList)
                        .h(h.b.n.a.a_4).e(() -> { }, throwable -> p.a.a.d(throwable));
                mLocalViewModel.disposables.c(disposable);
            }
        }
    };

    /**
     * Public empty constructor
     */
    public MainActivity() {/* no-op */}

    /**
     * This method is used to infer and set the right screen orientation.
     */
    @SuppressWarnings("unchecked")
    private void applyOrientation() {
        // The prefKey_orientation key is looked up with the portrait string as the fallback. Any
        // value other than "Portrait" or "Landscape" leaves orientation unspecified, so the system
        // chooses.
        switch (o2.T(preferences.context, "prefKey_orientation", String.class, getString(R.string.orientation_portrait))) {
            case "Portrait":
                // Set portrait orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case "Landscape":
                // Set landscape orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    /**
     * Cancels any running countdown first, so at most one exists. For example,
     * startPremiumTimer(240) counts 240000 ms in 1000 ms steps; a tick with 239400 ms left stores
     * 239 + 1 = 240 seconds.
     */
    public final void startPremiumTimer(long rSeconds) {

        if (premiumTimer != null)
            premiumTimer.cancel();

        if (timerFinished)
            return;

        long totalSeconds = rSeconds;

        premiumTimer = new CountDownTimer(totalSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 1 rounds up, so remainingSeconds stays above zero while ticking; only
                // onFinish sets it to 0. onResume relies on this to tell a paused countdown from a
                // finished one.
                remainingSeconds = (millisUntilFinished / 1000) + 1;
            }

            @Override
            public void onFinish() {
                timerFinished = true;
                remainingSeconds = 0;
                premiumTimer = null;
                if (premiumPurchase == null)
                    updateAdsState(false);
            }
        };
        premiumTimer.start();
    }

    /**
     * Sets the static AdManager.adsDisabled flag to match disable, then asks the current
     * AdManager, if one exists, to refresh its ad state.
     */
    public final void updateAdsState(boolean disable) {
        if (disable) {
            if (!AdManager.adsDisabled)
                AdManager.adsDisabled = true;
        } else {
            if (AdManager.adsDisabled) {
                AdManager.adsDisabled = false;
            }
        }
        if (adManager != null)
            adManager.updateAdState();
    }

    /**
     * Called from onCreate with the launch intent and from onNewIntent. The previous query is
     * cleared first, so an intent without extras leaves externalQuery empty.
     */
    public final void readSearchQuery(Intent intent) {
        externalQuery = "";
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String query = extras.getString("example.com.dictionary.offline.SEARCH_QUERY");
            p.a.a.a("External Query Received %s", query);
            externalQuery = query;
        }
    }

    /**
     * The signature matches a dialog click listener so it can be passed as a method reference. If
     * finishAffinity throws, the exception is passed to f.c.a.a.q and only this activity is
     * finished.
     */
    public void exitApp(DialogInterface dialog, int i) {
        try {
            finishAffinity();
        } catch (Exception e) {
            f.c.a.a.q(e);
            finish();
        }
    }

    /**
     * Scans every record, so the last purchased (state 1) auto-renewing record wins; with records
     * A(auto), B(not auto), C(auto), C is chosen. Premium also requires the chosen SKU to be in
     * skuList. Ads are disabled only in the premium branch; the else branch clears the stored item
     * and time but does not turn ads back on.
     */
    public void updatePremiumStatus(List<String> skuList, List<PurchaseRecord> purchases) {
        premiumPurchase = null;
        for (PurchaseRecord purchase : purchases) {
            // 1: purchased
            if (purchase.purchaseState == 1) {
                if (purchase.autoRenewing) premiumPurchase = purchase;
            }
        }
        if (premiumPurchase != null && skuList.contains(premiumPurchase.sku)) {
            AdManager.premium = true;
            updateAdsState(true);
            o2.y0(preferences.context, "prefKey_premium_item", premiumPurchase.sku);
            o2.y0(preferences.context, "prefKey_premium_time", String.valueOf(premiumPurchase.purchaseTime));
        } else {
            AdManager.premium = false;
            o2.y0(preferences.context, "prefKey_premium_item", "");
            o2.y0(preferences.context, "prefKey_premium_time", "");
        }
    }

    public void saveDateOfBirth(DatePicker datePicker, int year, int month, int day) {
        // The month is formatted exactly as the picker callback delivered it, with no offset. Day
        // and month are zero-padded to two digits, so year 2001, month 3, day 7 gives
        // "2001-03-07".
        String dob = year + "-" + String.format(Locale.getDefault(), "%02d", (month)) + "-" + String.format(Locale.getDefault(), "%02d", day);
        p.a.a.a(dob);
        o2.y0(preferences.context, "prefKey_user_dob", dob);
    }

    /**
     * The view intent is started only when some activity can resolve it, so a device without a
     * handler does nothing.
     */
    public final void openPlayStore() {
        String url = getString(R.string.google_play_url);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivity(i);
        }
    }

    public final void applyThemeSetting() {
        try {
            //Bypassing night mode configuration issue.
            p.a.a.a("Manually instantiating WebView to avoid night mode issue.");
            new WebView(getApplicationContext());
        } catch (Exception e) {
            p.a.a.d(e);
        }

        //Set default theme as auto.
        switch (o2.T(preferences.context, "prefKey_app_theme", Integer.class, 0)) {
            case 1:
                l_2.p(2); // night mode on
                break;
            case 2:
                l_2.p(1); // night mode off
                break;
            default:
                l_2.p(-1); // follow system
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only request code 150 with RESULT_OK; data is read without a null check in that
        // case.
        if (requestCode == 150 && resultCode == Activity.RESULT_OK) {

            boolean isAppThemeChanged = data.getBooleanExtra("theme_updated", false);

            if (isAppThemeChanged) {
                // Posting with a 1 ms delay runs the theme change and recreate after
                // onActivityResult has returned.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    applyThemeSetting();
                    recreate();
                }, 1);
            }

            boolean isDisableAds = data.getBooleanExtra("disable_ads", false);

            // Ads are turned off for 4 × 60 = 240 seconds. timerFinished is cleared first,
            // otherwise startPremiumTimer would return without starting once an earlier countdown
            // had ended.
            if (isDisableAds) {
                p.a.a.a("Ads Disabled Result From Preference");
                updateAdsState(true);
                timerFinished = false;
                startPremiumTimer(4 * 60);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 8388611: start gravity
        View startDrawer = drawerLayout.f(8388611);
        // The start drawer is closed first if it is open. On the main dictionary fragment, the app
        // exits with or without a confirmation dialog depending on prefKey_exit_confirmation,
        // which falls back to true. Elsewhere, normal back navigation runs.
        if (startDrawer != null && drawerLayout.o(startDrawer)) {
            drawerLayout.c(8388611);
        } else if (Objects.requireNonNull(navController.d()).c == R.id.dictionaryMainFragment) {
            if (o2.T(preferences.context, "prefKey_exit_confirmation", Boolean.class, true)) {

                // The dialog offers three choices: yes exits through exitApp, no only dismisses,
                // and the third button's text and handler are set directly on the builder fields
                // to open the store page.
                d.b.k.i_2.a builder = new d.b.k.i_2.a(MainActivity.this);
                builder.a.h = getString(R.string.exit_confirmation);
                builder.c(getString(R.string.exit_yes), this::exitApp);
                builder.b(getString(R.string.exit_no), null);

                builder.a.m = getString(R.string.exit_rate_app);
                builder.a.n = (di, i) -> openPlayStore();
                builder.e();
            } else {
                try {
                    finishAffinity();
                } catch (Exception e) {
                    f.c.a.a.q(e);
                    finish();
                }
            }
        } else {
            super.onBackPressed();

            // Checked after super.onBackPressed has popped, so the menu is cleared unless the new
            // destination is the result fragment.
            if (navController.d().c != R.id.dictionaryResultFragment && optionsMenu != null)
                optionsMenu.clear();

            // Landing on the main fragment removes the toolbar navigation icon and re-selects the
            // dictionary drawer item, so the drawer matches the screen.
            if (navController.d().c == R.id.dictionaryMainFragment) {
                p.a.a.a("Can this be ever happen");
                toolbar.setNavigationIcon(null);
                currentNavId = R.id.nav_menu_dictionary;
                navigationView.setCheckedItem(R.id.nav_menu_dictionary);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        preferences = new PreferenceHelper(getApplicationContext());
        // Runs before super.onCreate and setContentView so the chosen night mode applies before
        // the layout is inflated.
        applyThemeSetting();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        applyOrientation();

        viewModel = new d.q.b0(this).a(MainViewModel.class);

        // The access count falls back to 1 and is written back as count + 1 near the end of
        // onCreate, so the first launch reads 1, the second reads 2, and so on.
        int userAccessCount = o2.U(preferences.context, "prefKey_access_count", Integer.class, 1, false);
        String dob = o2.T(preferences.context, "prefKey_user_dob", String.class, "1800-01-01");

        // "1800-01-01" is the fallback meaning no date is stored. The date dialog appears only
        // from the third launch on (count > 2), cannot be cancelled, and receives -1 for day,
        // month and year.
        if (dob.equals("1800-01-01")) {
            if (userAccessCount > 2) {
                DateOfBirthDialog dialogFragment = new DateOfBirthDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("monthValue", -1);
                bundle.putInt("dayValue", -1);
                bundle.putInt("yearValue", -1);
                dialogFragment.setArguments(bundle);
                dialogFragment.dateSetListener = this::saveDateOfBirth;
                dialogFragment.setCancelable(false);
                dialogFragment.show(new d.n.d.a(getSupportFragmentManager()), "DateOfBirth");
            }
        } else {
            userAge = 18;
        }

        adManager = new AdManager(this);
        OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        };

        zzxw settingManager = zzxw.d();
        if (settingManager == null) throw null;

        // Runs under the zzxw.f_4 lock and only while settingManager.a_4 is null, so a later
        // onCreate in the same process skips the whole setup. The completion listener defined
        // above is empty, so completion is ignored.
        synchronized (zzxw.f_4) {
            if (settingManager.a_4 == null) {
                try {
                    if (zzalh.b == null) {
                        zzalh.b = new zzalh();
                    }
                    zzalh.b.b(this, null);
                    settingManager.a_4 = (zzwp) new rb0(zzvj.j.b, this).b(this, false);
                    settingManager.a_4.d3(new bc0(settingManager, listener, null));
                    settingManager.a_4.p3(new zzalm());
                    settingManager.a_4.initialize();
                    settingManager.a_4.u8(null, new ObjectWrapper<>(new Runnable() {
                        public final void run() {
                            settingManager.a(MainActivity.this);
                        }
                    }));
                    // The stored request configuration is forwarded only when at least one of its
                    // two tags differs from -1.
                    if (settingManager.c.a != -1 || settingManager.c.b != -1) {
                        try {
                            settingManager.a_4.s6(new zzyy(settingManager.c));
                        } catch (RemoteException e) {
                            d.c0.a.R2("Unable to set request configuration parcel.", e);
                        }
                    }
                    zzzz.a(this);
                    if (!zzvj.j.f.a(zzzz.p2).booleanValue()) {
                        if (!settingManager.b().endsWith("0")) {
                            d.c0.a.I3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            settingManager.d_4 = new ac0(settingManager);
                            zzazm.b.post(new xb0(settingManager, listener));
                        }
                    }

                } catch (RemoteException ex) {
                    d.c0.a.i3("MobileAdsSettingManager initialization failed", ex);
                }
            }

        }

        // Copy the current ad request configuration and replace its test device ids.
        RequestConfiguration currentConfiguration = zzxw.d().c;
        RequestConfiguration.Builder configurationBuilder = new RequestConfiguration.Builder();
        // Each tag is copied only when it is -1, 0 or 1. Any other value is reported, and the
        // builder keeps its own value.
        int childDirectedTag = currentConfiguration.a;
        if (childDirectedTag != -1 && childDirectedTag != 0 && childDirectedTag != 1) {
            d.c0.a.K3("Invalid value passed to setTagForChildDirectedTreatment: " + childDirectedTag);
        } else {
            configurationBuilder.a = childDirectedTag;
        }
        int underAgeTag = currentConfiguration.b;
        if (underAgeTag != -1 && underAgeTag != 0 && underAgeTag != 1) {
            d.c0.a.K3("Invalid value passed to setTagForUnderAgeOfConsent: " + underAgeTag);
        } else {
            configurationBuilder.b = underAgeTag;
        }
        String maxContentRating = currentConfiguration.c;
        // Only "G", "PG", "T" or "MA" are copied; a null or empty rating clears it, and any other
        // string is reported and ignored.
        if (maxContentRating != null && !"".equals(maxContentRating)) {
            if (!"G".equals(maxContentRating) && !"PG".equals(maxContentRating)
                    && !"T".equals(maxContentRating) && !"MA".equals(maxContentRating)) {
                d.c0.a.K3("Invalid value passed to setMaxAdContentRating: ".concat(maxContentRating));
            } else {
                configurationBuilder.c = maxContentRating;
            }
        } else {
            configurationBuilder.c = null;
        }
        List<String> currentTestDevices = currentConfiguration.d;
        configurationBuilder.d.clear();
        if (currentTestDevices != null) {
            configurationBuilder.d.addAll(currentTestDevices);
        }
        // The test device ids just copied are replaced entirely by adManager.testDeviceIds, so
        // only those ids remain in the new configuration.
        List<String> testDevices = new ArrayList<>(Arrays.asList(adManager.testDeviceIds));
        configurationBuilder.d.clear();
        configurationBuilder.d.addAll(testDevices);
        RequestConfiguration newConfiguration = new RequestConfiguration(configurationBuilder.a,
                configurationBuilder.b, configurationBuilder.c, configurationBuilder.d, null);
        zzxw configManager = zzxw.d();
        Preconditions.b(true, "Null passed to setRequestConfiguration.");
        RequestConfiguration previousConfiguration = configManager.c;
        configManager.c = newConfiguration;
        // The new configuration is pushed to the SDK only if it is already initialized and one of
        // the two tags changed. A change limited to test devices or the rating is stored in
        // configManager.c but not pushed here.
        if (configManager.a_4 != null && (previousConfiguration.a != newConfiguration.a
                || previousConfiguration.b != newConfiguration.b)) {
            try {
                configManager.a_4.s6(new zzyy(newConfiguration));
            } catch (RemoteException e) {
                d.c0.a.R2("Unable to set request configuration parcel.", e);
            }
        }

        // The container must be set before loadAd. Ads start enabled; the purchases observer at
        // the end of onCreate may disable them again once premium is known.
        FrameLayout adViewContainer = findViewById(R.id.ad_view_container);
        adManager.setAdContainer(adViewContainer);
        adManager.loadAd();
        updateAdsState(false);

        // Only on the very first run is prefKey_analytics forced to true; later runs keep whatever
        // the user chose.
        if (o2.T(preferences.context, "prefKey_analytics_first_time", Boolean.class, true)) {
            o2.y0(preferences.context, "prefKey_analytics", true);
            o2.y0(preferences.context, "prefKey_analytics_first_time", false);
        }
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        setSupportActionBar(toolbar);

        // Fails fast with IllegalStateException when nav_host_fragment yields no NavController,
        // because later navigation code relies on it being non-null.
        NavController navCtrl = c.a.b.a.a.z(d.i.e.a.s(this, R.id.nav_host_fragment));
        if (navCtrl != null) navController = navCtrl;
        else throw new IllegalStateException(
                "Activity " + this + " does not have a NavController set on " + R.id.nav_host_fragment);

        // These five destinations are passed as top-level destinations to the app bar
        // configuration, which also receives the drawer layout.
        Set<Integer> topLevelNavIdSet = new HashSet<>();
        topLevelNavIdSet.add(R.id.dictionaryMainFragment);
        topLevelNavIdSet.add(R.id.translatorFragment);
        topLevelNavIdSet.add(R.id.historyFragment);
        topLevelNavIdSet.add(R.id.favouriteFragment);
        topLevelNavIdSet.add(R.id.liveChatFragment);

        Set<Integer> topLevelFrgSet = new HashSet<>();
        topLevelFrgSet.addAll(topLevelNavIdSet);
        appBarConfiguration = new d.u.v.c_2(topLevelFrgSet, drawerLayout, null,
                null);

        // The toolbar, its navigation click, and a destination listener built from this activity
        // all share the same app bar configuration. The drawer's item selections go to this
        // activity.
        navCtrl.a(new d.u.v.f_2(toolbar, appBarConfiguration));
        toolbar.setNavigationOnClickListener(new d_2(navController, appBarConfiguration));
        navController.a(new d.u.v.b(this, appBarConfiguration));
        navigationView.setNavigationItemSelectedListener(this);

        // set app version
        TextView version = (TextView) navigationView.g.b.getChildAt(0).findViewById(R.id.app_version);
        TextBitmapRenderer.initialize();
        version.setText(getString(R.string.app_version, "8.3.5"));

        // Both watchers show their messages in relative_layout through TextBitmapRenderer; only
        // bannerAd is started here. Both are released in onDestroy.
        bannerAd = new ContextStatusWatcher(getApplicationContext());
        bannerAd.messageListener = (clickId, resultId) -> TextBitmapRenderer.showMessage(
                findViewById(R.id.relative_layout), resultId, 0);

        bannerAd.start();

        rewardedAd = new BasicStatusWatcher();
        rewardedAd.messageListener = (clickId, resultId) -> TextBitmapRenderer.showMessage(
                findViewById(R.id.relative_layout), resultId, 0);

        // Querying whether a valid application exists to handle speech recognition intent.
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent recog = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        List<ResolveInfo> activities = packageManager.queryIntentActivities(recog, 0);
        // The flag is true when at least one activity resolves the intent.
        speechRecognitionAvailable = activities.size() != 0;

        JSONObject json = new JSONObject();

        // -1: consent status unknown
        if (preferences.getConsentStatus() == -1) {
            ConsentHelper consentHelper = new ConsentHelper(this);
            final ConsentInformation consentInformation = ConsentInformation.c(consentHelper.context);
            String[] publisherIds = {consentHelper.context.getString(R.string.admob_publisher_id)};

            ConsentUpdateListener infoUpdateListener = new ConsentUpdateListener(consentHelper);

            if (consentInformation.e()) {
                Log.i("ConsentInformation", "This request is sent from a test device.");
            } else {
                String deviceId = consentInformation.b();
                Log.i("ConsentInformation", new StringBuilder(String.valueOf(deviceId).length() + 93)
                        .append("Use ConsentInformation.getInstance(context).addTestDevice(\"")
                        .append(deviceId).append("\") to get test ads on this device.").toString());
            }
            String CONSENT_SERVER_URL = "https://adservice.google.com/getconfig/pubvendors";
            ConsentInformation.ConsentInfoUpdateTask updateTask =
                    new ConsentInformation.ConsentInfoUpdateTask(CONSENT_SERVER_URL,
                            consentInformation,
                            Arrays.asList(publisherIds),
                            infoUpdateListener);
            updateTask.execute();

            try {
                json.put("gdpr", "0");
                json.put("gdpr_consent_available", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json.put("gdpr", "1");
                if (preferences.getConsentStatus() == 0)
                    json.put("gdpr_consent_available", true);
                else
                    json.put("gdpr_consent_available", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        f.d.a.d.i.j_2.a(json);

        // Analytics collection follows prefKey_analytics, which falls back to true.
        if (o2.T(preferences.context, "prefKey_analytics", Boolean.class, true)) {
            FirebaseAnalytics.getInstance(this).a(true);
        } else {
            FirebaseAnalytics.getInstance(this).a(false);
        }

        readSearchQuery(getIntent());

        // Rate the app rating prompt
        e.a.a.a appRate = new e.a.a.a(this, getString(R.string.app_email));
        appRate.h = getString(R.string.rate_text);
        appRate.g = getString(R.string.rate_title);
        appRate.b_3 = false;
        // The rating helper keeps its own numOfAccess counter, incremented on every onCreate. From
        // the fifth creation on (5, 6, …), the dialog is shown unless that helper has stored
        // "disabled" as true.
        appRate.k = 3;
        appRate.a();
        SharedPreferences prefs = appRate.c;
        SharedPreferences.Editor editor = prefs.edit();
        int numOfAccess = prefs.getInt("numOfAccess", 0) + 1;
        editor.putInt("numOfAccess", numOfAccess);
        editor.apply();
        if (numOfAccess >= 5 && !prefs.getBoolean("disabled", false)) {
            appRate.a();
            appRate.i.show();
        }

        // The first drawer item is checked only on a fresh start, so a restored selection is not
        // overwritten after recreation.
        if (savedInstanceState == null) {
            navigationView.getMenu().getItem(0).setChecked(true);
        }

        // The request runs on every tenth access count (10, 20, …), since counting starts at 1. It
        // asks for fine location and phone state with request code 112 if they are not already
        // granted; the answer is routed through onRequestPermissionsResult.
        if (userAccessCount % 10 == 0) {
            String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE};
            if (!o2.W(this, perms)) {
                p.a.a.a("Not granted");
                String rationale = getString(R.string.permission_location_phone);

                m.a.a.j.e_2 helper = m.a.a.j.e_2.c(this);

                if (rationale == null) {
                    rationale = helper.b().getString(m.a.a.e_2.rationale_ask);
                }
                String positiveButton = helper.b().getString(android.R.string.ok);
                String negativeButton = helper.b().getString(android.R.string.cancel);

                m.a.a.d_2 request = new m.a.a.d_2(helper, perms, 112, rationale,
                        positiveButton, negativeButton, -1, null);

                o2.r0(request);
            } else {
                p.a.a.a("location, phone state already granted");
            }
        }

        // Written after every read of the count in this run, so the checks above all see the
        // pre-increment value.
        o2.y0(preferences.context, "prefKey_access_count", userAccessCount + 1);

        p.a.a.a("Setting up billing");

        // The listener is assigned before setup so that onBillingSetupFinished and
        // onBillingClientReady arrive at billingListener.
        billingManager = new BillingManager();
        billingManager.updatesListener = billingListener;
        billingManager.setup(this);

        // Each change in stored purchases re-runs updatePremiumStatus. The subscription SKU list
        // is captured once here and reused by every later call.
        viewModel.purchases = viewModel.repository.getPurchases();
        final List<String> subscriptionList = billingManager.getSkus("subs");
        viewModel.purchases.e(this, purchaseList -> updatePremiumStatus(subscriptionList, purchaseList));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be shown. The menu is kept so onBackPressed can clear its
        // items.
        optionsMenu = menu;
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases both status watchers, the ad view and the billing manager. adManager and
        // billingManager are assumed non-null because onCreate always creates them.
        if (rewardedAd != null)
            rewardedAd.release();

        if (bannerAd != null)
            bannerAd.release();

        if (adManager.adView != null) adManager.adView.a();

        billingManager.destroy();
        p.a.a.a("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readSearchQuery(intent);
    }

    @Override
    public void onPause() {
        // Cancelling stops the countdown without running onFinish, so remainingSeconds keeps the
        // last tick value for onResume.
        if (adManager.adView != null) adManager.adView.c();

        if (premiumTimer != null) {
            premiumTimer.cancel();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        o2.m0(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager.adView != null) adManager.adView.d();
        // For example, pausing with 100 seconds left restarts a 100-second countdown. A finished
        // countdown left remainingSeconds at 0, so nothing restarts.
        if (remainingSeconds > 0)
            startPremiumTimer(remainingSeconds);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return c.a.b.a.a.h0(navController, appBarConfiguration);
    }

    /**
     * A forced call always tries to show and leaves the counter alone. For non-forced calls, the
     * counter is checked before it is incremented: counts 0, 5, 10 show, while 1–4 skip. So the
     * 1st, 6th, 11th… non-forced call shows an ad.
     */
    public void showInterstitialAd(boolean forcefully) {
        if (forcefully) {
            if (adManager != null) adManager.showInterstitialAd(this);
        } else {
            if (interstitialCounter == 0 || interstitialCounter % 5 == 0) {
                if (adManager != null) adManager.showInterstitialAd(this);
            }
            interstitialCounter++;
        }
    }

    /**
     * This method is used to switch between main Toolbar and translator Toolbar
     *
     * @param toolbarId layout resource id of the toolbar to show
     */
    public void switchToolbar(int toolbarId) {
        // In the live chat case, both custom toolbars are hidden, scroll flags are set to 0 so the
        // toolbar stays fixed, and the method returns early. Every other case sets scroll and
        // enter-always flags, so the toolbar scrolls away and reappears on any upward scroll.
        // Exceptions, such as a missing view, are caught and passed to f.c.a.a.q.
        try {
            if (toolbarId == R.layout.toolbar_translator) {
                findViewById(R.id.custom_toolbar_translator).setVisibility(View.VISIBLE);
                findViewById(R.id.custom_toolbar_dictionary).setVisibility(View.GONE);
            } else if (toolbarId == R.layout.toolbar_dictionary_main) {
                findViewById(R.id.custom_toolbar_translator).setVisibility(View.GONE);
                findViewById(R.id.custom_toolbar_dictionary).setVisibility(View.VISIBLE);
            } else if (toolbarId == R.layout.fragment_livechat) {
                findViewById(R.id.custom_toolbar_translator).setVisibility(View.GONE);
                findViewById(R.id.custom_toolbar_dictionary).setVisibility(View.GONE);

                AppBarLayout.LayoutParams toolBarLayoutParams =
                        (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                toolBarLayoutParams.a = 0;
                toolbar.setLayoutParams(toolBarLayoutParams);
                return;
            } else {
                findViewById(R.id.custom_toolbar_translator).setVisibility(View.GONE);
                findViewById(R.id.custom_toolbar_dictionary).setVisibility(View.GONE);
            }
            AppBarLayout.LayoutParams toolBarLayoutParams =
                    (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            toolBarLayoutParams.a =
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS;
            toolbar.setLayoutParams(toolBarLayoutParams);
        } catch (Exception e) {
            f.c.a.a.q(e);
            f.c.a.a.p("switchToolbar");
        }
    }
}
