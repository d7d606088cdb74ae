/*
 * Speaks a word either by streaming audio from a URL or through the device's speech engine, chosen
 * by a stored preference. The outcome is reported as a SpeechState plus a message through the
 * speech listener of whichever engine was used. The UI observes the read-only LiveData views, and
 * of those only readiness is set here. ttsManager must be assigned before speak runs. The work
 * happens in a viewModelScope coroutine, so clearing the ViewModel cancels it.
 */
package app.tts

import android.content.Context
import android.media.MediaPlayer
import android.speech.tts.Voice
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.sinhala.LanguageCodes
import manager.TtsManager
import prisavo.com.dictionary.offline.R
import speech.SpeechPreparedListener
import speech.SpeechState
import speech.UrlTtsEngine
import java.net.InetAddress

class SpeechViewModel : ViewModel() {

    /**
     * Each private MutableLiveData is exposed through a getter typed as LiveData, so observers can
     * read the value but cannot set it.
     */
    private val statusData = MutableLiveData<State<Any>?>()
    val status: LiveData<State<Any>?> get() = statusData

    private val readyData = MutableLiveData<Boolean>()
    val ready: LiveData<Boolean> get() = readyData

    private val errorData = MutableLiveData<String?>()
    val error: LiveData<String?> get() = errorData

    private val messageData = MutableLiveData<String?>()
    val message: LiveData<String?> get() = messageData

    private val progressData = MutableLiveData<Int?>()
    val progress: LiveData<Int?> get() = progressData

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and speak
     * reads it on every call.
     */
    lateinit var ttsManager: TtsManager

    private val speechEvents by lazy { MutableLiveData<SpeechState>() }

    var ready2 = false

    private var retryCount = 0

    /**
     * postValue can be called from any thread. Observers get the value on the main thread, and if
     * several posts arrive close together they may see only the last one.
     */
    fun postReady(bool: Boolean) {
        readyData.postValue(bool)
    }

    fun speak(language: String, text: String) {
        // If either string is empty, nothing is launched and no state is posted, so
        // speak("English", "") is silently ignored.
        if (language.isNotEmpty() && text.isNotEmpty()) {
            // Runs on the IO dispatcher because the host lookup and the MediaPlayer setup below
            // can block.
            viewModelScope.launch(Dispatchers.IO) {
                var soundUrl: String
                val mediaPlayer: MediaPlayer
                // The preference defaults to false, so the local engine is used unless URL
                // pronunciation has been turned on.
                if (ttsManager.sharedPrefs.preferences.getBoolean("pref_key_pronunciation_mode", false)) {
                    // The !! requires codeFor to return a code for every language passed in here.
                    val languageCode = LanguageCodes.codeFor(language)!!

                    val context: Context = ttsManager.urlEngine.context
                    // Resolving a host name serves as the connectivity check
                    var isOnline: Boolean
                    // When resolution fails, getByName throws, and the catch marks the device
                    // offline. An InetAddress string has the form "host/address", so a resolved
                    // address counts as online.
                    try {
                        val ipAddress = InetAddress.getByName("google.com")
                        isOnline = ipAddress.toString() != ""
                    } catch (e: Exception) {
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            isOnline = false
                        } catch (e1: Exception) {
                            e1.message!!
                            isOnline = false
                        }
                    }
                    if (isOnline) {
                        try {
                            mediaPlayer = ttsManager.urlEngine.mediaPlayer
                            // A request made during playback is not queued. It reports PLAYING
                            // with the speaking message and returns.
                            if (mediaPlayer.isPlaying) {
                                ttsManager.urlEngine.speechListener()
                                    .post(SpeechState.PLAYING, context.getString(R.string.speaking))
                                return@launch
                            }
                            // reset returns the player to its idle state, which setDataSource
                            // requires. Without it, a player left prepared from an earlier word
                            // would reject the new source.
                            mediaPlayer.reset()
                            soundUrl = UrlTtsEngine.getSoundUrl(languageCode, text)
                            mediaPlayer.setDataSource(soundUrl)
                            // Copies the current playback params and replaces only the speed with
                            // the URL engine's configured speed.
                            val currentParams = mediaPlayer.playbackParams
                            mediaPlayer.playbackParams = currentParams.setSpeed(ttsManager.urlEngine.speed)
                            // prepareAsync returns at once, so anything that happens once the
                            // player is prepared is left to the listener registered here, which is
                            // given the engine and the text.
                            mediaPlayer.setOnPreparedListener(SpeechPreparedListener(ttsManager.urlEngine, text))
                            mediaPlayer.prepareAsync()
                        } catch (e: Exception) {
                            e.toString()
                            ttsManager.urlEngine.speechListener().post(SpeechState.ERROR, context.getString(R.string.error_in_tts_service))
                        }
                    } else {
                        ttsManager.urlEngine.speechListener().post(SpeechState.ERROR, context.getString(R.string.no_internet_connection))
                    }
                } else {
                    // Local path: the device TTS object must exist, be ready and not already be
                    // speaking.
                    val engine = ttsManager.localEngine
                    val context: Context = engine.context
                    if (engine.isReady) {
                        val textToSpeech = engine.tts
                        if (!(textToSpeech == null || textToSpeech.isSpeaking)) {
                            var voice: Voice? = null
                            // If findVoice throws, the failure is logged, voice stays null, and
                            // the finally block leaves the engine's current voice and language
                            // unchanged.
                            try {
                                voice = engine.findVoice(language)
                            } catch (e: Exception) {
                                try {
                                    FirebaseCrashlytics.getInstance().log("Exception setDefaultVoiceAndLanguage. setDefaultVoiceAndLanguage whilst getting voice")
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                } catch (e1: Exception) {
                                    e1.message!!
                                }
                            } finally {
                                if (voice != null) {
                                    try {
                                        engine.tts?.setVoice(voice)
                                        engine.tts?.setLanguage(voice.locale)
                                        // isSinhala is only ever set to true here, never cleared.
                                        // After one Sinhala voice has been applied, any later
                                        // language other than English takes the Sinhala branch
                                        // below.
                                        if ((language == "Sinhala")) {
                                            engine.isSinhala = true
                                        }
                                    } catch (e: Exception) {
                                        try {
                                            FirebaseCrashlytics.getInstance().log("Exception TextToSpeechServiceLocal.setDefaultVoiceAndLanguage whilst setting voice and language")
                                            FirebaseCrashlytics.getInstance().recordException(e)
                                        } catch (e1: Exception) {
                                            e1.message!!
                                        }
                                    }
                                }
                            }
                            // English, or a previously set Sinhala flag, posts SUCCESS with an
                            // empty message when isAvailable(text) passes and ERROR otherwise.
                            // Every other language posts a formatted "cannot speak" error.
                            if ((language == "English")) {
                                if (engine.isAvailable(text)) {
                                    engine.speechListener().post(SpeechState.SUCCESS, "")
                                } else {
                                    engine.speechListener().post(
                                        SpeechState.ERROR,
                                        context.getString(R.string.tts_speak_failed)
                                    )
                                }
                            } else if (engine.isSinhala) {
                                if (engine.isAvailable(text)) {
                                    engine.speechListener().post(SpeechState.SUCCESS, "")
                                } else {
                                    engine.speechListener().post(
                                        SpeechState.ERROR,
                                        context.getString(R.string.tts_speak_failed)
                                    )
                                }
                            } else {
                                engine.speechListener().post(
                                    SpeechState.ERROR,
                                    context.getString(R.string.not_speak_a_language, language)
                                )
                                Log.d("TTSServiceLocal", "Sinhala is not supported by local TTS Engine")
                            }
                        } else {
                            // The TTS object is missing or already speaking, so the request is
                            // reported as an ERROR with the speaking message.
                            engine.speechListener()
                                .post(SpeechState.ERROR, context.getString(R.string.speaking))
                        }
                    } else {
                        // The engine is not ready, so the request fails before any voice lookup.
                        engine.speechListener().post(
                            SpeechState.ERROR,
                            context.getString(R.string.tts_not_initialised)
                        )
                        Log.e("TTSServiceLocal", "TTS not initialised. CanSpeak is false")
                    }
                }
            }
        }
    }
}
