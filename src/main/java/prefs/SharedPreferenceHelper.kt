/*
 * Wraps the default SharedPreferences in a process-wide singleton. Reads go straight to
 * preferences, and every write helper opens a fresh editor and applies it at once.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The app's settings, the same default preferences that the settings screens write. Numbers are read
 * whether a screen stored them as an Int or, as a list preference does, as a String.
 */
class SharedPreferenceHelper(val context: Context) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Each read creates a new Editor, so puts must be chained on one expression and applied there.
     * A put followed by a separate editor.apply() is lost.
     */
    val editor: SharedPreferences.Editor get() = preferences.edit()

    var isDefinitionOnline: Boolean
        get() = preferences.getBoolean("pref_key_online_definition", false)
        set(value) = putBoolean("pref_key_online_definition", value)

    /**
     * A missing key returns default, and a Number is truncated by toInt. Anything else is parsed
     * from its text, so "15" gives 15, while "abc" or true gives null.
     */
    fun getInt(default: Int, key: String): Int? = when (val value = preferences.all[key]) {
        null -> default
        is Number -> value.toInt()
        else -> value.toString().toIntOrNull()
    }

    /**
     * apply updates memory at once and writes to disk in the background, reporting no failure.
     */
    fun putInt(value: Int, key: String) = editor.putInt(key, value).apply()

    fun putString(key: String, value: String?) = editor.putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = editor.putBoolean(key, value).apply()

    companion object {
        @Volatile
        var instance: SharedPreferenceHelper? = null

        fun getInstance(context: Context): SharedPreferenceHelper {
            // Double-checked lazy singleton; the application context is stored so no Activity is kept alive.
            return instance ?: synchronized(this) {
                instance ?: SharedPreferenceHelper(context.applicationContext).also { instance = it }
            }
        }
    }
}
