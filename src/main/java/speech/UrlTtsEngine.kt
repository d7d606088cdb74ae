/*
 * Holds a MediaPlayer, a playback speed and a listener for online speech, and builds the request
 * address for a text and a language code.
 */
package speech

import android.content.Context
import android.media.MediaPlayer
import java.net.URLEncoder

/** Online pronunciation: a MediaPlayer plays the sound that the speech service returns for a text. */
class UrlTtsEngine(val context: Context) {
    val mediaPlayer = MediaPlayer()
    var speed = 1f
    private val listener = SpeechListener()

    fun speechListener(): SpeechListener = listener

    /**
     * The text is URL-encoded as UTF-8, so "good day" becomes "good+day".
     */
    companion object {
        /** The speech service's sound of the text in the language with this code. */
        fun getSoundUrl(languageCode: String, text: String): String =
            "https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&tl=$languageCode&q=" +
                URLEncoder.encode(text, "UTF-8")
    }
}
