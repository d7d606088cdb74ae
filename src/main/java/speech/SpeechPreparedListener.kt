/*
 * Starts playback when the MediaPlayer is prepared and posts PLAYING with the text to the engine's
 * listener.
 */
package speech

import android.media.MediaPlayer

/** Starts the online engine's sound once it is loaded, and reports that it plays. */
class SpeechPreparedListener(private val engine: UrlTtsEngine, private val text: String) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.start()
        engine.speechListener().post(SpeechState.PLAYING, text)
    }
}
