/*
 * Shows the dictionary-extras screen and reacts to changes in its stored preferences. Turning on
 * the word notification schedules background work through WorkManager. The cloud notification
 * switch subscribes to or unsubscribes from a messaging topic, and the widget settings reschedule
 * the widget update work. The change listener is registered in onResume and removed in onPause, so
 * changes are only handled while the screen is resumed. Switches that need notifications are
 * turned back off when the app cannot post them, and a snackbar then offers to ask for permission.
 */
package prisavo.com.dictionary.offline.ui.settings.sub

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import androidx.work.WorkManager
import workers.scheduleWidgetUpdates
import app.settings.listeners.ConfirmNotificationListener
import app.settings.listeners.ExtrasTaskListener
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.main.MainActivity
import preferences.ModelDefaults
import work.WordNotificationScheduler

class DictionaryExtrasSettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_dictionary_extras, rootKey)
        // Any result other than SUCCESS removes the cloud notification row, so that switch is not
        // offered without Google Play services.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context!!) != ConnectionResult.SUCCESS) {
            findPreference<Preference>("pref_key_cloud_notification")?.let {
                preferenceScreen.removePreference(it)
            }
        }
    }


    /**
     * Reads the system-level notification setting for this app. It returns false when the fragment
     * is detached and has no context.
     */
    fun isNotificationEnabled(): Boolean {
        return context?.let { NotificationManagerCompat.from(it).areNotificationsEnabled() }
            ?: false
    }

    /**
     * Asks for POST_NOTIFICATIONS only on Android 13 (Tiramisu) and later and does nothing on
     * older versions. The cast assumes the host activity is MainActivity, and a failed cast or
     * launch is caught and reported instead of thrown.
     */
    fun requestNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (activity as MainActivity).permissionLauncher.launch(
                    android.Manifest.permission.POST_NOTIFICATIONS
                )
            }
        } catch (exp: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(exp)
            } catch (e1: Exception) {
                e1.message!!
            }
        }
    }

    /**
     * Maps a state string to WorkManager calls. START schedules the notification work, and STOP
     * cancels the unique work named learn_new_word_worker. RESTART reads the stored switch, then
     * either cancels and reschedules or only cancels. Any other string does nothing, although a
     * scheduler is still built. The application context is used, so the work is not tied to this
     * fragment.
     */
    fun controlNotificationWork(state: String) {
        val applicationContext = requireActivity().applicationContext
        val wordNotificationScheduler = WordNotificationScheduler(applicationContext, 5)
        when (state) {
            "START" -> {
                wordNotificationScheduler.start()
            }
            "STOP" -> {
                WorkManager.getInstance(applicationContext).cancelUniqueWork("learn_new_word_worker")
            }
            "RESTART" -> {
                val enabled = SharedPreferenceHelper.getInstance(applicationContext).preferences.getBoolean("pref_key_word_notification", false)
                if (enabled) {
                    // Cancels first, so the existing work is removed before the scheduler enqueues
                    // it again.
                    WorkManager.getInstance(applicationContext).cancelUniqueWork("learn_new_word_worker")
                    wordNotificationScheduler.start()
                } else {
                    WorkManager.getInstance(applicationContext).cancelUniqueWork("learn_new_word_worker")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so preference changes are handled only while this screen is
        // resumed.
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Returns early for a null key and for keys that have no preference on this screen.
        val preference = key?.let { findPreference<Preference>(it) } ?: return
        when (preference.key) {
            "pref_key_word_notification" -> {
                if (preference is SwitchPreference) {
                    // The new switch value is already saved when this runs. If the user turns the
                    // switch on while notifications are blocked, it is set back to false. That
                    // change is saved and calls this listener again with the switch unchecked.
                    // Because notifications are still disabled, this second pass skips STOP and
                    // shows nothing.
                    if (preference.isChecked) {
                        if (isNotificationEnabled()) {
                            controlNotificationWork("START")
                            ModelDefaults.showSnackbar(requireView(), getString(R.string.save_notification_msg), BaseTransientBottomBar.LENGTH_SHORT)
                        } else {
                            preference.isChecked = false
                            ModelDefaults.showActionSnackbar(requireView(), getString(R.string.settings_notification_permission_disabled_msg), getString(R.string.give_permission), ConfirmNotificationListener(this, 0))
                        }
                    } else {
                        if (isNotificationEnabled()) {
                            controlNotificationWork("STOP")
                            ModelDefaults.showSnackbar(requireView(), getString(R.string.notification_disabled), BaseTransientBottomBar.LENGTH_SHORT)
                        }
                    }
                }
            }
            "pref_key_cloud_notification" -> {
                if (preference is SwitchPreference) {
                    if (preference.isChecked) {
                        if (isNotificationEnabled()) {
                            // Subscribing is asynchronous, so its outcome is handled by
                            // ExtrasTaskListener when the task completes, not here.
                            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.firebase_message_topic))
                                .addOnCompleteListener(ExtrasTaskListener(this, 0))
                        } else {
                            // As with the word notification switch, resetting this switch calls
                            // the listener again with it unchecked, and that pass unsubscribes
                            // from the topic.
                            preference.isChecked = false
                            ModelDefaults.showActionSnackbar(requireView(), getString(R.string.settings_notification_permission_disabled_msg), getString(R.string.give_permission), ConfirmNotificationListener(this, 1))
                        }
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.firebase_message_topic))
                            .addOnCompleteListener(ExtrasTaskListener(this, 1))
                    }
                }
            }
            "pref_key_word_notification_frequency" -> {
                // RESTART reschedules only when the word notification switch is on, so changing
                // the frequency while it is off just cancels the work.
                controlNotificationWork("RESTART")
            }
            "pref_key_widget_source" -> {
                // The stored value is looked up among the list's entry values. Only a value that
                // is found (index 0 or more) cancels WidgetUpdateWork and schedules it again. An
                // empty or unknown value gives -1 and leaves the work alone, and nothing runs
                // while the fragment is detached.
                val listPreference = preference as ListPreference
                val index = sharedPreferences!!.getString(key, "").let {
                    listPreference.findIndexOfValue(it)
                }
                if (index >= 0) {
                    context?.let {
                        WorkManager.getInstance(it).cancelUniqueWork("WidgetUpdateWork")
                        scheduleWidgetUpdates(it)
                    }
                }
            }
            "pref_key_widget_refresh_interval" -> {
                // Same steps as the widget source branch, so a new interval replaces the scheduled
                // widget update work.
                val listPreference = preference as ListPreference
                val index = sharedPreferences!!.getString(key, "").let {
                    listPreference.findIndexOfValue(it)
                }
                if (index >= 0) {
                    context?.let {
                        WorkManager.getInstance(it).cancelUniqueWork("WidgetUpdateWork")
                        scheduleWidgetUpdates(it)
                    }
                }
            }
        }
    }
}
