/*
 * Handles two kinds of click on the definition screen, chosen by which constructor built the
 * listener. One speaks the looked-up text if pronunciation for its language is enabled; the other
 * toggles the current lookup in favourites. Every path that does not speak ends by showing a
 * snackbar on the given view. Favourite writes run on the IO dispatcher in the view model's scope,
 * so the snackbar appears without waiting for them.
 */
package app.definition

import android.view.View
import androidx.lifecycle.viewModelScope
import app.tts.SpeechViewModel
import data.model.FavouriteModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preferences.ModelDefaults
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.dictionary.definition.DefinitionFragment

class DefinitionClickListener : View.OnClickListener {
    /**
     * 0 for the pronunciation listener, 1 for the favourite toggle; set only by the constructors.
     */
    val kind: Int
    val fragment: DefinitionFragment
    val view: View
    val source: String
    val target: String
    /**
     * A SharedPreferenceHelper when kind is 0, a String when kind is 1; onClick casts it to match.
     */
    val holder: Any

    constructor(
        source: String,
        holder: SharedPreferenceHelper,
        fragment: DefinitionFragment,
        target: String,
        view: View
    ) {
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
        source: String,
        target: String,
        holder: String
    ) {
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
                val preferences = (this.holder as SharedPreferenceHelper).preferences
                val language = this.source
                // English checks its own switch, and every other language uses the Sinhala switch.
                // The shared pronunciation-mode switch enables speech for either. For example,
                // English with its switch off and mode off falls through to the snackbar.
                if (language == "English") {
                    if (preferences.getBoolean("pref_key_english_pronunciation", true) ||
                        preferences.getBoolean("pref_key_pronunciation_mode", false)
                    ) {
                        this.fragment.speechViewModel.speak(this.source, this.target)
                        return
                    }
                } else if (preferences.getBoolean("pref_key_sinhala_pronunciation", true) ||
                    preferences.getBoolean("pref_key_pronunciation_mode", false)
                ) {
                    this.fragment.speechViewModel.speak(this.source, this.target)
                    return
                }
                val msg = this.fragment.getString(R.string.speech_disabled, this.source)
                ModelDefaults.showSnackbar(this.view, msg, -1)
            }
            else -> {
                val target = this.holder as String
                val obj = this.fragment.favouriteModel
                val message: String
                // A non-null favouriteModel means the lookup is already a favourite, so the click
                // removes it; this listener never updates favouriteModel itself.
                if (obj != null) {
                    val viewModel = this.fragment.viewModel
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        deleteWord(viewModel, obj)
                    }
                    message = this.fragment.getString(R.string.removed_from_fav, this.source)
                } else {
                    val viewModel = this.fragment.viewModel
                    // Source, target and query of the current lookup
                    val favourite = FavouriteModel(0, this.target, target, this.source)
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        insertWord(viewModel, favourite)
                    }
                    message = this.fragment.getString(R.string.added_to_fav, this.source)
                }

                ModelDefaults.showSnackbar(this.view, message, -1)
            }
        }
    }
}
