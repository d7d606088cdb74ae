/*
 * Opens the settings screen through the main activity's drawer and checks what its rows do. Each
 * navigation row must land on its own destination and fragment, and About must show a dialog.
 * Restoring defaults must wipe settings but keep the translation counters, the font screen must
 * store values in the form other screens read, and feedback must launch an email chooser. Every
 * test builds its own MainActivity through openSettings. After each click the test idles the main
 * looper, because navigation, dialogs and fragment transactions are posted there rather than run
 * at once.
 */
package prisavo.com.dictionary.offline.ui.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.main.MainActivity
import app.dictionary.about.AboutDialogFragment
import prisavo.com.dictionary.offline.ui.settings.sub.BackupRestoreFragment
import prisavo.com.dictionary.offline.ui.settings.sub.DatabaseSettingsFragment
import prisavo.com.dictionary.offline.ui.settings.sub.DictionaryExtrasSettingsFragment
import prisavo.com.dictionary.offline.ui.settings.sub.FontSettingsFragment
import prisavo.com.dictionary.offline.ui.settings.sub.PrivacySettingsFragment

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    // The helper is a process-wide singleton; each test has a fresh application.
    @Before
    fun freshPreferences() {
        SharedPreferenceHelper.instance = null
    }

    /**
     * Builds and resumes MainActivity, picks the settings item from its drawer menu and idles the
     * looper so the navigation commits. The cast then fails unless settings is the NavHost's
     * primary navigation fragment.
     */
    private fun openSettings(): Pair<MainActivity, SettingsFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_settings, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return activity to navHost.childFragmentManager.primaryNavigationFragment as SettingsFragment
    }

    @Test
    fun eachRowOpensItsSubScreenAndAboutItsDialog() {
        val (activity, root) = openSettings()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Maps each row's preference key to the destination id and the fragment class its click
        // must reach.
        val screens = mapOf(
            "pref_key_backup_restore" to (R.id.nav_backup_restore to BackupRestoreFragment::class.java),
            "pref_key_database" to (R.id.nav_database_settings to DatabaseSettingsFragment::class.java),
            "pref_key_extras" to (R.id.nav_dictionary_extras to DictionaryExtrasSettingsFragment::class.java),
            "pref_key_privacy" to (R.id.nav_privacy to PrivacySettingsFragment::class.java),
            "pref_key_general" to (R.id.nav_general_settings to GeneralFragment::class.java),
            "pref_key_ui" to (R.id.nav_ui_settings to UiFragment::class.java),
            "pref_key_font" to (R.id.nav_font_settings to FontSettingsFragment::class.java))
        for ((key, screen) in screens) {
            root.findPreference<Preference>(key)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The key is the assertion message, so a failure names the row that went wrong.
            assertEquals(key, screen.first, activity.navController.currentDestination!!.id)
            assertEquals(key, screen.second, navHost.childFragmentManager.primaryNavigationFragment!!.javaClass)
            // Popping back before the next click makes every row's click start from the settings
            // screen.
            activity.navController.popBackStack()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // About is not a navigation destination. It is shown as a dialog fragment tagged
        // AboutDialogFragment in the settings fragment's child fragment manager.
        root.findPreference<Preference>("pref_key_about")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.childFragmentManager.findFragmentByTag("AboutDialogFragment") is AboutDialogFragment)
    }

    @Test
    fun restoreDefaultsClearsSettingsButKeepsTheTranslationCounters() {
        val (_, fragment) = openSettings()
        val prefs = SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
        // Seeds one ordinary setting and both translation counters. putInt takes the value before
        // the key, just as getInt takes its default before the key.
        prefs.putBoolean("pref_key_word_notification", true)
        prefs.putInt(120, "pref_key_translation_char_count")
        prefs.putString("pref_key_translation_last_used_date", "2026-12-01")

        fragment.findPreference<Preference>("pref_key_default_settings")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The row's click only opens a confirmation dialog; nothing is cleared until its positive
        // button is pressed.
        fragment.dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The seeded setting must be gone altogether, while the count and the last used date
        // survive unchanged.
        assertFalse(prefs.preferences.contains("pref_key_word_notification"))
        assertEquals(120, prefs.getInt(0, "pref_key_translation_char_count"))
        assertEquals("2026-12-01", prefs.preferences.getString("pref_key_translation_last_used_date", null))
    }

    @Test
    fun fontScreenStoresTheSizeCodeAndColourTheWordListReads() {
        val (activity, fragment) = openSettings()
        fragment.findPreference<Preference>("pref_key_font")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val font = navHost.childFragmentManager.primaryNavigationFragment as FontSettingsFragment
        // Setting the seek bar's value persists it, and the helper must read back the same int
        // rather than its default of 0.
        font.findPreference<SeekBarPreference>("pref_key_dictionary_wordlist_font_size")!!.value = 2
        assertEquals(2, SharedPreferenceHelper.getInstance(activity).getInt(0, "pref_key_dictionary_wordlist_font_size"))
        // Colours are kept as the ints the screens read; the theme choice removes the colour.
        val colour = font.findPreference<ListPreference>("pref_key_dictionary_wordlist_font_colour")!!
        // The list entry is a colour string, but what is stored must be the int with the same hex
        // digits, read with getInt.
        colour.value = "#FF1565C0"
        assertEquals(0xFF1565C0.toInt(), SharedPreferenceHelper.getInstance(activity).preferences.getInt("pref_key_dictionary_wordlist_font_colour", 0))
        // An empty entry removes the key instead of storing a value.
        colour.value = ""
        assertFalse(SharedPreferenceHelper.getInstance(activity).preferences.contains("pref_key_dictionary_wordlist_font_colour"))
    }

    @Test
    fun feedbackOpensAnEmailChooser() {
        val (_, fragment) = openSettings()
        fragment.findPreference<Preference>("pref_key_feedback")!!.performClick()
        var intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Started activities are queued. Those that are not a chooser are skipped until the
        // chooser or the end of the queue, where intent!! fails.
        while (intent != null && intent.action != Intent.ACTION_CHOOSER) intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val email = intent!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The wrapped intent must be an email of type message/rfc822 whose first recipient is the
        // feedback_email string.
        assertEquals("message/rfc822", email.type)
        assertEquals(fragment.getString(R.string.feedback_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
    }
}
