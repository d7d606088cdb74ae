/*
 * Produces a free-form speech recognition intent for one language, with a prompt shown while the
 * recognizer listens.
 */
package speech

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent

/** Builds the speech recognizer intent for a language code, with the prompt shown while listening. */
class SpeechIntentBuilder(val context: Context, val languageCode: String, val prompt: String) {
    /**
     * Each call returns a new intent built from the same fields.
     */
    fun build(): Intent =
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode)
            .putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
            .putExtra(RecognizerIntent.EXTRA_PROMPT, prompt)
}
