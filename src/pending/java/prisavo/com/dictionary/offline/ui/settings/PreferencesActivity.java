/*
 * Hosts the app's settings screens and the ads shown on them. onCreate places a root preference
 * fragment in R.id.content, and onPreferenceStartFragment swaps in each nested screen on the back
 * stack. The nested static fragments react to preference edits by restarting the home-screen
 * widget alarm, starting, stopping or restarting word notifications, toggling a clipboard
 * foreground service, running a database update through a view model, or finishing the activity
 * with a theme result. The activity owns one rewarded video ad and one banner helper, and both
 * follow the activity's own pause, resume and destroy calls. Results go back to the caller as
 * setResult extras: theme_updated from the UI screen and disable_ads after a reward.
 */
package prisavo.com.dictionary.offline.ui.settings;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.PinkiePie;
import com.crashlytics.android.Crashlytics;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.snackbar.Snackbar;

import f.d.b.a.g.i.o2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import prisavo.com.dictionary.offline.R;
import prisavo.com.dictionary.offline.model.UpdateResult;
import prisavo.com.dictionary.offline.ui.about.AboutDialog;
import prisavo.com.dictionary.offline.ui.database.UpdateViewModel;
import prisavo.com.dictionary.offline.ui.notification.NotificationHelper;
import prisavo.com.dictionary.offline.ui.ontouch.OntouchClipboardService;
import prisavo.com.dictionary.offline.ui.widget.RandomWordWidget;
import prisavo.com.dictionary.offline.ui.widget.WidgetAlarm;
import prisavo.com.dictionary.offline.utils.helpers.AdHelper;
import prisavo.com.dictionary.offline.utils.helpers.SharedPreferencesHelper;
import prisavo.com.dictionary.offline.utils.ui.SnackbarHelper;
import timber.log.Timber;

public class PreferencesActivity extends AppCompatActivity
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, RewardedVideoAdListener {

    public Activity thisActivity;
    /**
     * Created in onCreate. onPause, onResume and onDestroy read its adView, so they rely on
     * onCreate having run first.
     */
    public AdHelper adHelper;
    /**
     * The one rewarded video instance, used by showRewardAd and the reward callbacks. This
     * activity is its listener, which lets onRewarded set the activity result.
     */
    public RewardedVideoAd mRewardedVideoAd;

    public PreferencesActivity() {
        thisActivity = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before the first load, so callbacks from that load already reach
        // this activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // The banner helper gets its container view before initialize and loadBanner are called,
        // in that order.
        adHelper = new AdHelper(this);
        FrameLayout adContainer = findViewById(R.id.ad_view_container);
        adHelper.setAdContainer(adContainer);
        adHelper.initialize();
        adHelper.loadBanner();

        // RootFragment is placed in R.id.content on first creation; after recreation the restored
        // fragments and back stack are kept.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            RootFragment rootFragment = new RootFragment();
            fragmentTransaction.replace(R.id.content, rootFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        // The rewarded ad is released with the same activity context it was created, paused and
        // resumed with. The banner view is checked for null because the helper may not hold one.
        mRewardedVideoAd.destroy(this);
        if (adHelper.adView != null) {
            adHelper.adView.destroy();
        }
        Timber.d("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Ads are paused before super.onPause and resumed before super.onResume, so they run only
        // while the activity is in the foreground.
        mRewardedVideoAd.pause(this);
        if (adHelper.adView != null) adHelper.adView.pause();
        Timber.d("onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        mRewardedVideoAd.resume(this);

        if (adHelper.adView != null) adHelper.adView.resume();
        Timber.d("onResume");
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar Up button acts like Back. It pops a nested settings screen off the back
        // stack before it leaves the activity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Instantiate the new Fragment
        final Bundle args = pref.getExtras();
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(),
                        pref.getFragment());
        fragment.setArguments(args);
        fragment.setTargetFragment(caller, 0);

        // Replace the existing Fragment with the new Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        return true;
    }

    /**
     * ************* EXTRAS FRAGMENT ****************
     */
    public static class ExtrasFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The extras screen holds the widget, word notification and on-touch dictionary
            // settings. While it is resumed, every shared-preference change is routed by key to
            // the matching side effect.
            setPreferencesFromResource(R.xml.pref_extras, rootKey);
            // On Android 10 (Q) and newer, the on-touch category is taken off the screen, so its
            // switch cannot be changed from here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Preference onTouchCategory = findPreference("prefCategoryOnTouch");
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                if (onTouchCategory != null) {
                    preferenceScreen.removePreference(onTouchCategory);
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // The listener is registered in onResume and removed in onPause. A paused or hidden
            // screen therefore does not react to edits, and the listener is not left attached
            // after the fragment goes away.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // findPreference returns null for keys that are not on this screen, and neither
            // instanceof test matches null, so those changes are ignored.
            Preference connectionPref = findPreference(key);

            if (connectionPref instanceof ListPreference) {
                ListPreference listPref = (ListPreference) connectionPref;
                if (listPref.getKey().equals("prefKey_widget_source") ||
                        listPref.getKey().equals("prefKey_widget_refresh_interval")) {
                    String prefValue = sharedPreferences.getString(key, "");
                    // findIndexOfValue returns -1 when the stored value is not one of the list's
                    // entry values, for example when getString falls back to the empty string. In
                    // that case the widget alarm is left alone.
                    int intPrefValue = listPref.findIndexOfValue(prefValue);
                    if (intPrefValue >= 0) {
                        restartWidgetIfActive();
                        Timber.d("Widget Settings changed");
                    }
                } else if (listPref.getKey().equals("prefKey_word_notification_frequency")) {
                    String prefValue = sharedPreferences.getString(key, "");
                    int intPrefValue = listPref.findIndexOfValue(prefValue);
                    if (intPrefValue >= 0) setNotificationStatus("RESTART");
                }
            } else if (connectionPref instanceof SwitchPreference) {
                SwitchPreference switchPref = (SwitchPreference) connectionPref;
                if (switchPref.getKey().equals("prefKey_word_notification")) {
                    // isChecked already reflects the new value, because this callback runs after
                    // the preference has been written.
                    if (switchPref.isChecked()) {
                        setNotificationStatus("START");
                        SnackbarHelper.showMessage(getView(), getString(R.string.pref_action_notification_enabled), Snackbar.LENGTH_SHORT);
                    } else {
                        setNotificationStatus("STOP");
                        SnackbarHelper.showMessage(getView(), getString(R.string.pref_action_notification_disabled), Snackbar.LENGTH_SHORT);
                    }
                } else if (switchPref.getKey().equals("prefKey_on_touch_dictionary")) {
                    if (switchPref.isChecked()) {
                        //Start OnTouch dictionary service
                        Context context = getActivity();
                        Intent intent = new Intent(context, OntouchClipboardService.class);
                        // ContextCompat calls startForegroundService on Android 8 and newer and
                        // startService below that, so one call covers both.
                        ContextCompat.startForegroundService(requireActivity(), intent);
                        SnackbarHelper.showMessage(getView(), getString(R.string.pref_action_on_touch_enabled), Snackbar.LENGTH_SHORT);
                    } else {
                        //Stop OnTouch dictionary service
                        requireActivity().stopService(new Intent(getActivity(), OntouchClipboardService.class));
                        SnackbarHelper.showMessage(getView(), getString(R.string.pref_action_on_touch_disabled), Snackbar.LENGTH_SHORT);
                    }
                }
            }
        }

        /*
         * Kill the existing alarm if active and restart
         */
        private void restartWidgetIfActive() {
            // The alarm helper is built on the application context rather than the activity.
            WidgetAlarm widgetAlarm = new WidgetAlarm(requireActivity().getApplicationContext());
            // The widget is active when at least one instance is placed on the home screen
            if (AppWidgetManager.getInstance(widgetAlarm.context)
                    .getAppWidgetIds(new ComponentName(widgetAlarm.context, RandomWordWidget.class)).length > 0) {
                // The alarm is stopped and then started, so it is rescheduled with the source or
                // interval just saved. When no widget is placed, nothing is scheduled.
                widgetAlarm.stopAlarm();
                widgetAlarm.startAlarm();
                Timber.d("Widget active. Alarm restarted");
            }
        }

        /*
         * Start/Stop the notification
         */
        private void setNotificationStatus(String action) {
            // action is START or STOP from the notification switch, or RESTART from a frequency
            // change. Any other string only logs an error.
            NotificationHelper notificationHelper = new NotificationHelper(requireActivity().getApplicationContext());
            Timber.e("setNotificationStatus %s", action);
            switch (action) {
                case "START":
                    notificationHelper.startNotification();
                    break;
                case "STOP":
                    notificationHelper.stopNotification();
                    break;
                case "RESTART":
                    Boolean switchState = o2.T(notificationHelper.context, "prefKey_word_notification", Boolean.class, false);
                    if (switchState) {
                        // Stop the existing notification and restart
                        notificationHelper.stopNotification();
                        notificationHelper.startNotification();
                    } else {
                        // With notifications switched off, a frequency change only stops them.
                        // Editing the frequency never starts notifications on its own.
                        notificationHelper.stopNotification();
                    }
                    break;
                default:
                    Timber.e("Invalid setNotificationStatus method call");
                    break;
            }
        }
    }

    /**
     * ************* DATABASE FRAGMENT ****************
     */
    public static class DatabaseFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The database screen. Its update preference starts an update through UpdateViewModel,
            // and the outcome comes back through the observed update result.
            setPreferencesFromResource(R.xml.pref_database, rootKey);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // The wiring is done here rather than in onCreatePreferences because observing needs
            // getViewLifecycleOwner, which exists only once the view is created. The observer is
            // removed when the view is destroyed.
            super.onViewCreated(view, savedInstanceState);
            Preference updateDbPreference = findPreference("prefKey_database_update");
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(getActivity());
            // curDate is fixed when the view is created, in yyyy-MM-dd form. A result that arrives
            // later still records the day the screen was opened.
            String curDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            // ViewModelProvider(this) scopes the view model to this fragment, so it survives
            // configuration changes. The observer attached again after recreation receives the
            // latest result.
            UpdateViewModel model = new ViewModelProvider(this).get(UpdateViewModel.class);
            model.getUpdateResult().observe(getViewLifecycleOwner(), result -> showUpdateResult(sharedPreferencesHelper, curDate, updateDbPreference, result));
            if (updateDbPreference != null) {
                updateDbPreference.setOnPreferenceClickListener(preference -> updateDatabase(model, sharedPreferencesHelper, preference));
            }
        }

        public void showUpdateResult(SharedPreferencesHelper sharedPreferencesHelper, String curDate, Preference updateDbPreference, UpdateResult result) {
            // On success, curDate is passed on under prefKey_db_last_updated_date and shown as the
            // summary. On failure, only the error message is logged and shown.
            if (result.success) {
                Timber.d(result.message);
                o2.y0(sharedPreferencesHelper.context, "prefKey_db_last_updated_date", curDate);
                if (updateDbPreference != null) {
                    updateDbPreference.setSummary(getString(R.string.db_update_last_modified, curDate));
                }
                SnackbarHelper.showMessage(getView(), result.message, Snackbar.LENGTH_SHORT);
            } else {
                Timber.e(result.errorMessage);
                SnackbarHelper.showMessage(getView(), result.errorMessage, Snackbar.LENGTH_SHORT);
            }
        }

        /**
         * Static, so it holds no fragment state and gets everything it needs as parameters. The
         * value looked up under prefKey_db_last_updated_date, with a fixed fallback string, is
         * handed to model.updateDB. The outcome arrives later through the observed result.
         * Returning false leaves the click to the preference library's default handling.
         */
        public static boolean updateDatabase(UpdateViewModel model, SharedPreferencesHelper sharedPreferencesHelper, Preference preference) {
            Timber.d("DB Update Clicked");
            String lastUpdated = o2.T(sharedPreferencesHelper.context, "prefKey_db_last_updated_date", String.class, "2013-12-15");
            model.updateDB(lastUpdated);
            return false;
        }
    }

    /**
     * ************* PRIVACY FRAGMENT **************
     */
    public static class PrivacyFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_privacy, rootKey);
            // This is true when the consent library places the request in the EEA or cannot tell
            // where it comes from. The ad-consent preference is therefore kept in the unknown case
            // and removed only for users known to be outside the EEA.
            boolean isEEA = ConsentInformation.getInstance(getActivity())
                    .isRequestLocationInEeaOrUnknown();
            if (!isEEA) {
                Timber.d("User is outside EEA");
                Preference adsPreference = findPreference("prefKey_ads_preference");
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                if (adsPreference != null) {
                    preferenceScreen.removePreference(adsPreference);
                }
            } else Timber.d("User is EEA");
            Preference adsFreeSessionPreference = findPreference("prefKey_ads_free_session");
            if (adsFreeSessionPreference != null) {
                // The handler casts the host to PreferencesActivity, so this screen works only
                // inside that activity. showRewardAd is private, but nested classes share access
                // with the outer class, so it can be called here.
                adsFreeSessionPreference.setOnPreferenceClickListener(preference -> {
                    Timber.d("Disable Ads Clicked");
                    PreferencesActivity activity = (PreferencesActivity) requireActivity();
                    activity.showRewardAd();
                    return false;
                });
            }
        }
    }

    /**
     * ************* UI FRAGMENT ****************
     */
    public static class UiFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The UI screen registers and unregisters its change listener in onResume and onPause,
            // the same way the extras screen does.
            setPreferencesFromResource(R.xml.pref_ui, rootKey);
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only a theme change reacts. The activity finishes at once with RESULT_OK and a
            // theme_updated extra. setResult replaces any earlier result intent, so a disable_ads
            // result set before this is lost.
            Preference connectionPref = findPreference(key);
            if (connectionPref instanceof ListPreference) {
                ListPreference listPref = (ListPreference) connectionPref;
                if (listPref.getKey().equals("prefKey_app_theme")) {
                    Intent intent = new Intent();
                    intent.putExtra("theme_updated", true);
                    requireActivity().setResult(RESULT_OK, intent);
                    requireActivity().finish();
                }
            }
        }
    }

    /**
     * ************* GENERAL FRAGMENT ****************
     */
    public static class GeneralFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // This screen has no listeners; its values are only saved by the preference library.
            setPreferencesFromResource(R.xml.pref_general, rootKey);
        }
    }

    /**
     * ************* ROOT FRAGMENT ****************
     */
    public static class RootFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The top-level screen. Entries that name a fragment navigate through
            // onPreferenceStartFragment, while about, feedback and reset get click handlers here.
            // Each handler is attached only if its key exists in the XML.
            setPreferencesFromResource(R.xml.pref_root, rootKey);
            Preference aboutPreference = findPreference("prefKey_about");
            if (aboutPreference != null)
                aboutPreference.setOnPreferenceClickListener(this::showAboutDialog);
            Preference feedbackPreference = findPreference("prefKey_feedback");
            if (feedbackPreference != null) {
                feedbackPreference.setOnPreferenceClickListener(preference -> {
                    // ACTION_SEND with type message/rfc822 limits the chooser to apps that accept
                    // email messages. The address, subject and body come from string resources.
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.app_email)});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.feedback_email_title));
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.feedback_email_content));
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));
                    return false;
                });
            }
            Preference defaultSettingsPreference = findPreference("prefKey_default_settings");
            if (defaultSettingsPreference != null) {
                defaultSettingsPreference.setOnPreferenceClickListener(preference -> {
                    resetPreferencesConfirmation();
                    return false;
                });
            }
        }

        /*
         * Show the about dialog
         */
        public boolean showAboutDialog(Preference preference) {
            DialogFragment newFragment = new AboutDialog();
            // show commits the transaction itself and tags the dialog About. The dialog goes on
            // the activity's fragment manager, not this fragment's child manager.
            newFragment.show(requireActivity().getSupportFragmentManager().beginTransaction(), "About");
            return false;
        }

        private void resetPreferencesConfirmation() {
            // The helper is created before the dialog is built and is captured by the Yes handler,
            // which calls reload after the preferences are reset.
            AdHelper adHelper = new AdHelper(getActivity());
            AlertDialog dialog;
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(requireActivity());
            builderSingle.setTitle(getString(R.string.pref_reset_alert_title));
            builderSingle.setMessage(getString(R.string.pref_reset_alert));
            builderSingle.setIcon(R.drawable.pref_ic_refresh_black_24dp);
            // Nothing is reset unless Yes is pressed. No only dismisses the dialog.
            builderSingle.setPositiveButton(getString(R.string.pref_reset_alert_action_yes), (dialog1, which) -> {
                // Revert all user settings at the sharedPreference file
                SharedPreferencesHelper sharedPreference = new SharedPreferencesHelper(getActivity());
                sharedPreference.resetPreferences();
                dialog1.dismiss();
                SnackbarHelper.showMessage(getView(), getString(R.string.pref_reset_confirmation), Snackbar.LENGTH_SHORT);
                adHelper.reload(getActivity());
            });
            builderSingle.setNegativeButton(getString(R.string.pref_reset_alert_action_no), (dialog12, which) -> dialog12.dismiss());
            dialog = builderSingle.create();
            dialog.show();
        }
    }

    /**
     * ************* REWARDED VIDEO AD ****************
     */
    private void loadRewardedVideoAd() {
        // Requests an ad for the unit id in resources. This runs from onCreate and again after
        // every close, so a fresh ad is requested each time one has been shown.
        mRewardedVideoAd.loadAd(getString(R.string.admob_rewarded_ad_id),
                new AdRequest.Builder().build());
    }

    private void showRewardAd() {
        if (mRewardedVideoAd.isLoaded()) PinkiePie.DianePie();
        else {
            // With no ad loaded, a failure message is shown in the content view. Any exception
            // thrown while showing it is reported to Crashlytics instead of being rethrown.
            try {
                SnackbarHelper.showMessage(
                        findViewById(android.R.id.content),
                        getString(R.string.reward_ad_fail),
                        Snackbar.LENGTH_SHORT
                );
            } catch (Exception e) {
                Crashlytics.logException(e);
                Crashlytics.log("Error when showing snackbar");
            }
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Reward the user.
        Timber.d("onRewarded! currency: " + reward.getType() + "  amount: " + reward.getAmount());
        // The result intent carries disable_ads. The caller sees it only when the activity
        // finishes, and a later setResult, such as the theme change, replaces it.
        Intent intent = new Intent();
        intent.putExtra("disable_ads", true);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Timber.d("onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads after every close, whether or not the video was watched, so the next tap on the
        // ad-free entry can find a loaded ad.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A failed load is only logged. showRewardAd then finds no loaded ad and shows the failure
        // message.
        Timber.d("onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Timber.d("onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Timber.d("onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Timber.d("onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Timber.d("onRewardedVideoCompleted");
    }

}
