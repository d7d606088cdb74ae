/*
 * Holds the settings singleton and one instance of each pronunciation engine, all created when the
 * manager is constructed.
 */
package manager

import android.content.Context
import prefs.SharedPreferenceHelper
import speech.LocalTtsEngine
import speech.UrlTtsEngine

/** The two pronunciation engines and the settings that choose between them. */
class TtsManager(context: Context) {
    val sharedPrefs = SharedPreferenceHelper.getInstance(context)
    /**
     * The engines receive the application context, so the context passed in is not handed to them.
     */
    val urlEngine = UrlTtsEngine(context.applicationContext)
    val localEngine = LocalTtsEngine(context.applicationContext)
}
