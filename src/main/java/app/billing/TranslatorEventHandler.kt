/*
 * Handles the translator screen's toolbar menus and the results of the speech, gallery and camera
 * activities, with the action code choosing what an instance serves. For menus, action 0 serves
 * the source-language toolbar and any other code serves the target toolbar. For results, 2 is
 * speech recognition, 3 is a gallery pick, and any other code is a camera capture whose file URI
 * was stored on the view model before launch. Each path reads and writes the fragment's views and
 * view models directly, and exceptions go to Crashlytics instead of the user.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.speech.RecognizerIntent
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import favorites.SavedTranslationChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.sinhala.LanguageCodes
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.translator.TranslatorFragment
import java.util.Objects

class TranslatorEventHandler(private val action: Int, private val fragment: TranslatorFragment) : Toolbar.OnMenuItemClickListener,
    ActivityResultCallback<ActivityResult> {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (action) {
            0 -> when (item.getItemId()) {
                R.id.action_clear -> {
                    // All four text views are cleared together so that none keeps text from the
                    // previous translation.
                    fragment.sourceTextEdit.setText("")
                    fragment.phoneticText.setText("")
                    fragment.targetTextEdit.setText("")
                    fragment.transliterateText.setText("")
                }
                // Each tap flips the phonetic view's visibility and sets the icon to match the new
                // state: the off icon when hidden and the on icon when shown.
                R.id.action_phonetics -> if (fragment.phoneticText.getVisibility() == View.VISIBLE) {
                    fragment.phoneticText.setVisibility(View.GONE)
                    fragment.sourceLanguageToolbar.getMenu()
                        .findItem(R.id.action_phonetics).setIcon(R.drawable.ic_baseline_transliterate_off_24)
                } else {
                    fragment.sourceLanguageToolbar.getMenu()
                        .findItem(R.id.action_phonetics).setIcon(R.drawable.ic_baseline_transliterate_24)
                    fragment.phoneticText.setVisibility(View.VISIBLE)
                }
            }
            else -> when (item.getItemId()) {
                // When the transliteration preference is off, the item does nothing; if the
                // preference was never set, it counts as on.
                R.id.action_transliterate ->                     if (fragment.sharedPreferenceHelper.preferences.getBoolean("pref_key_transliteration", true)) {
                    if (fragment.transliterateText.getVisibility() == View.VISIBLE) {
                        fragment.transliterateText.setVisibility(View.GONE)
                        fragment.targetLanguageToolbar.getMenu()
                            .findItem(R.id.action_transliterate).setIcon(R.drawable.ic_baseline_transliterate_off_24)
                    } else {
                        fragment.transliterateText.setVisibility(View.VISIBLE)
                        fragment.targetLanguageToolbar.getMenu()
                            .findItem(R.id.action_transliterate).setIcon(R.drawable.ic_baseline_transliterate_24)
                    }
                }
                R.id.action_listen -> {
                    // Speaking needs a stored result with a non-empty translation, and the
                    // result's target is mapped through LanguageCodes.getOrDefault before being
                    // passed to speak.
                    val wordResult = fragment.wordResult
                    if (wordResult != null) {
                        val translation = wordResult.translation
                        if (translation != null && translation.length > 0) {
                            fragment.speechViewModel.speak(
                                LanguageCodes.getOrDefault(wordResult.target),
                                wordResult.translation!!
                            )
                        }
                    }
                }
                R.id.action_add_favorite -> {
                    val wordResult = fragment.wordResult
                    if (wordResult != null) {
                        val translation = wordResult.translation
                        if (translation != null && translation.length > 0) {
                            // The toast appears only when check returns true; false or null shows
                            // nothing.
                            if (SavedTranslationChecker.check(wordResult.translation!!) == true) {
                                Toast.makeText(
                                    fragment.requireActivity(),
                                    fragment.getString(R.string.status_1801),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
                R.id.action_share -> {
                    val text = fragment.targetTextEdit.getText()
                    // An empty or missing target text shows a toast instead of opening the share
                    // chooser.
                    if (text != null && text.length > 0) {
                        val sharingIntent = Intent()
                        sharingIntent.setAction(Intent.ACTION_SEND)
                        sharingIntent.setType("text/plain")
                        // The extra is the view's current CharSequence, read again from the view
                        // rather than taken from the checked local.
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, fragment.targetTextEdit.getText())
                        try {
                            // createChooser wraps the send intent so the user picks the receiving
                            // app each time.
                            fragment.startActivity(
                                Intent.createChooser(
                                    sharingIntent, fragment.getString(R.string.string_1920)
                                )
                            )
                        } catch (e: Exception) {
                            try {
                                FirebaseCrashlytics.getInstance().log("translationShare")
                                FirebaseCrashlytics.getInstance().recordException(e)
                            } catch (e1: Exception) {
                                e1.message!!
                            }
                        }
                    } else {
                        Toast.makeText(
                            fragment.requireActivity(),
                            fragment.getString(R.string.status_1061),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
        // Returns false for every item, including those handled above.
        return false
    }

    override fun onActivityResult(result: ActivityResult) {
        when (action) {
            2 -> {
                try {
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The recognizer returns candidate transcriptions ranked in a list, and
                        // only the first is used. A missing list sets null text, and an empty list
                        // throws on get(0), which the catch below logs.
                        val resultsArrayList: ArrayList<String>? = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                        fragment.sourceTextEdit.setText(resultsArrayList?.get(0))
                    }
                } catch (e: Exception) {
                    try {
                        FirebaseCrashlytics.getInstance().log("speechRecognitionResult")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e1: Exception) {
                        e1.message!!
                    }
                }
            }

            3 -> {
                try {
                    if (result.resultCode == Activity.RESULT_OK) {
                        val galleryUri: Uri? = result.data?.getData()
                        if (galleryUri != null) {
                            galleryUri.toString()
                            // The picked content URI goes straight to the fragment's image
                            // recognition.
                            fragment.recognizeImage(galleryUri)
                        }
                    }
                } catch (e: Exception) {
                    try {
                        FirebaseCrashlytics.getInstance().log("galleryResult")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e1: Exception) {
                        e1.message!!
                    }
                }
            }

            else -> {
                try {
                    if (result.resultCode == Activity.RESULT_OK) {
                        Objects.toString(result.data)
                        // The camera wrote the image to the URI stored before launch, so
                        // recognition reads viewModel.photoUri rather than anything in the result
                        // intent.
                        fragment.recognizeImage(fragment.viewModel.photoUri)
                        val viewModel = fragment.viewModel
                        // Text recognition on the captured photo runs off the main thread
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            try {
                                // The !! throws when no URI was stored, and that error is logged
                                // by the catch below along with file read errors.
                                val image = InputImage.fromFilePath(viewModel.getApplication<Application>(), viewModel.photoUri!!)
                                val recognizer: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                                // The recognition task completes asynchronously, so its failures
                                // arrive in the listener outside the surrounding try and are
                                // logged there separately.
                                recognizer.process(image)
                                    .addOnFailureListener { e ->
                                        try {
                                            FirebaseCrashlytics.getInstance().log("photoResultOcr")
                                            FirebaseCrashlytics.getInstance().recordException(e)
                                        } catch (ignored: Exception) {
                                        }
                                    }
                            } catch (e: Exception) {
                                try {
                                    FirebaseCrashlytics.getInstance().log("photoResultOcr")
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    try {
                        FirebaseCrashlytics.getInstance().log("photoResult")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e1: Exception) {
                        e1.message!!
                    }
                }
            }
        }
    }
}
