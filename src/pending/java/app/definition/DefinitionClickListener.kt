package app.definition

import android.view.View
import androidx.lifecycle.viewModelScope
import app.tts.SpeechViewModel
import data.model.FavouriteModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preferences.ModelDefaults
import preferences.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.dictionary.definition.DefinitionFragment

/**
 * One listener class serves two buttons: kind 0 speaks the word, kind 1 toggles the favourite;
 * holder's type depends on which constructor was used.
 */
class DefinitionClickListener : View.OnClickListener {
    val kind: Int
    val fragment: DefinitionFragment
    val view: View
    val source: Ref.ObjectRef<String>
    val target: Ref.ObjectRef<String>
    val holder: Any

    constructor(
        source: Ref.ObjectRef<String>,
        holder: SharedPreferenceHelper,
        fragment: DefinitionFragment,
        target: Ref.ObjectRef<String>,
        view: View
    ) {
        // Kind 0 expects holder to be a SharedPreferenceHelper, cast in onClick.
        this.kind = 0
        this.source = source
        this.holder = holder
        this.fragment = fragment
        this.target = target
        this.view = view
    }

    constructor(
        fragment: DefinitionFragment,
        view: View,
        source: Ref.ObjectRef<String>,
        target: Ref.ObjectRef<String>,
        holder: Ref.ObjectRef<String>
    ) {
        // Kind 1 expects holder to be a string reference, used as the favourite's second field.
        this.kind = 1
        this.fragment = fragment
        this.view = view
        this.source = source
        this.target = target
        this.holder = holder
    }

    override fun onClick(v: View) {
        when (this.kind) {
            0 -> {
                val preferences = (this.holder as SharedPreferenceHelper).sharedPreferences
                val language = this.source.element
                // Only the exact string "English" uses the English preference; any other language
                // falls to the Sinhala preference.
                if (language == "English") {
                    // Pronunciation mode on enables speech even when the per-language switch is
                    // off.
                    if (preferences.getBoolean("pref_key_english_pronunciation", true) ||
                        preferences.getBoolean("pref_key_pronunciation_mode", false)
                    ) {
                        (this.fragment.viewModelLazy.value as SpeechViewModel).speak(this.source.element, this.target.element)
                        // Returning here skips the disabled-speech snackbar below.
                        return
                    }
                } else if (preferences.getBoolean("pref_key_sinhala_pronunciation", true) ||
                    preferences.getBoolean("pref_key_pronunciation_mode", false)
                ) {
                    (this.fragment.viewModelLazy.value as SpeechViewModel).speak(this.source.element, this.target.element)
                    return
                }
                // Reached only when both the language switch and pronunciation mode are off.
                val msg = this.fragment.getString(R.string.speech_disabled, this.source.element)
                ModelDefaults.showSnackbar(this.view, msg, -1)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val target = this.holder as Ref.ObjectRef<String>
                val obj = this.fragment.favourite
                val message: String
                // A non-null favourite means the word is already saved, so the click removes it.
                if (obj != null) {
                    val viewModel = this.fragment.viewModel
                    // Database work runs on the IO dispatcher; the snackbar below is shown before
                    // the write finishes.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        deleteWord(viewModel, obj)
                    }
                    message = this.fragment.getString(R.string.removed_from_fav, this.source.element)
                } else {
                    val viewModel = this.fragment.viewModel
                    // Source, target and query of the current lookup
                    val favourite = FavouriteModel(0, this.target.element, target.element, this.source.element)
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        insertWord(viewModel, favourite)
                    }
                    message = this.fragment.getString(R.string.added_to_fav, this.source.element)
                }

                ModelDefaults.showSnackbar(this.view, message, -1)
            }
        }
    }
}
