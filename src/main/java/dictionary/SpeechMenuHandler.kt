/*
 * Handles the toolbar's filter item by launching a speech recognizer in the selected tab's
 * language. It also receives the recognizer's result and puts the first spoken alternative into
 * the search box. The launcher lives on the shared view model as startForSpeechRecognitionResult,
 * and this one object serves as both the menu listener and the result callback.
 */
package dictionary

import android.app.Activity
import android.speech.RecognizerIntent
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.sinhala.LanguageCodes
import androidx.appcompat.widget.Toolbar
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment
import speech.SpeechIntentBuilder

class SpeechMenuHandler(private val fragment: DictionaryFragment) : Toolbar.OnMenuItemClickListener, ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                // Only the first entry of EXTRA_RESULTS is used. An empty list makes get(0) throw,
                // and the catch below reports it.
                val spokenText = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.get(0)
                if (spokenText != null) fragment.setSearchPhrase(spokenText)
            }
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().log("speechRecognitionResult")
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.message!!
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_filter) {
            // Tabs other than 0 and 1 give an empty language name, and the recognizer is launched
            // only when codeFor returns a non-null code.
            val lang = when (fragment.tabPosition) {
                0 -> "English"
                1 -> "Sinhala"
                else -> ""
            }
            val languageCode = LanguageCodes.codeFor(lang)
            if (languageCode != null) {
                val sharedViewModel = fragment.dictionarySharedViewModel
                val context = fragment.requireContext()
                val prompt = fragment.getString(R.string.speech_hint, lang)
                try {
                    // launch can throw, for example ActivityNotFoundException when no speech
                    // recognizer is installed. That case is reported instead of crashing.
                    sharedViewModel.startForSpeechRecognitionResult.launch(
                        SpeechIntentBuilder(context, languageCode, prompt).build()
                    )
                } catch (e: Exception) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e: Exception) {
                        e.message!!
                    }
                }
            }
        }
        // Returning false leaves every click unconsumed, including the filter item's.
        return false
    }
}
