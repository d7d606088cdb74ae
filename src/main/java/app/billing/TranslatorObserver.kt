/*
 * Pushes LiveData updates into the translator screen, casting the untyped value according to the
 * action code fixed at construction.
 */
package app.billing

import androidx.lifecycle.Observer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.usage.WordResult
import data.model.TranslationHistory
import prisavo.com.dictionary.offline.ui.translator.TranslatorFragment

/**
 * Action 0 observes translation results; any other value observes the translation history list.
 */
class TranslatorObserver(private val action: Int, private val fragment: TranslatorFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (action) {
            0 -> {
                // Every update, including null, posts false to speech readiness and re-enables the
                // translate button; only a non-null result is displayed.
                val result = o as WordResult?
                fragment.speechViewModel.postReady(false)
                fragment.translateButton.setEnabled(true)
                if (result != null) {
                    try {
                        // A failure while rendering the result is logged to Crashlytics so that
                        // the observer keeps running.
                        fragment.showResult(result)
                    } catch (e: Exception) {
                        e.toString()
                        try {
                            FirebaseCrashlytics.getInstance().log("viewModel.translationResource.observe")
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e1: Exception) {
                            e1.message!!
                        }
                    }
                }
            }
            else -> {
                val suggestionsList = o as List<TranslationHistory>?
                if (suggestionsList != null) {
                    // toList copies the list, so the adapter receives a new instance on every
                    // update, even when the same list object is delivered again.
                    fragment.translationAdapter.submitList(suggestionsList.toList())
                    suggestionsList.toList().size
                }
            }
        }
    }
}
