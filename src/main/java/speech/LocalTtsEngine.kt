/*
 * Starts the device's text-to-speech engine on construction and marks it ready when onInit reports
 * success. Speaking and voice lookup go through the engine, and outcomes can be posted to its
 * SpeechListener.
 */
package speech

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import app.sinhala.LanguageCodes

/** Offline pronunciation through the device's TextToSpeech engine; ready once the engine has started. */
class LocalTtsEngine(val context: Context) : TextToSpeech.OnInitListener {
    var isReady = false
    var isSinhala = false
    /**
     * Starting is asynchronous, so isReady stays false until onInit runs.
     */
    val tts: TextToSpeech? = TextToSpeech(context, this)
    private val listener = SpeechListener()

    override fun onInit(status: Int) {
        // Any status other than SUCCESS leaves the engine marked not ready.
        isReady = status == TextToSpeech.SUCCESS
    }

    fun speechListener(): SpeechListener = listener

    /** A voice of the named language, or null when the engine has none. */
    fun findVoice(language: String): Voice? =
        tts?.voices?.firstOrNull { it.locale.language == LanguageCodes.codeFor(language) }

    /** Speaks the text; false when the engine refuses it. */
    fun isAvailable(text: String): Boolean =
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak") == TextToSpeech.SUCCESS
}
