/*
 * Dispatches clicks on the translator screen by an action code fixed at construction: gallery
 * pick, camera capture, speech input, drawer toggle and language swap, with translation for every
 * other code. The first three hand an intent to an ActivityResultLauncher held by the fragment's
 * view model, so those launchers must be bound before a click arrives. Their results come back
 * through a separate callback. Failures while launching are sent to Crashlytics and otherwise
 * swallowed.
 */
package app.billing

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import app.sinhala.LanguageCodes
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.main.MainActivity
import prisavo.com.dictionary.offline.ui.translator.TranslatorFragment
import speech.SpeechIntentBuilder
import java.io.File
import java.io.IOException

class TranslatorClickListener(
    private val action: Int,
    private val fragment: TranslatorFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            2 -> {
                // The spinner shows a language name, which LanguageCodes maps to a recognition
                // code; when no code is found, the click does nothing.
                val langInSinhala = fragment.sourceLanguageSpinner.getSelectedItem().toString()
                val sourceLang: String? = LanguageCodes.codeFor(langInSinhala)
                if (sourceLang != null) {
                    val viewModel = fragment.viewModel
                    val context = fragment.requireContext()
                    val prompt = fragment.getString(R.string.layout_line222, langInSinhala)
                    try {
                        viewModel.startForSpeechRecognitionResult.launch(
                            SpeechIntentBuilder(context, sourceLang, prompt).build()
                        )
                    } catch (e: Exception) {
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e1: Exception) {
                            e1.message!!
                        }
                    }
                }
            }
            1 -> {
                val viewModel = fragment.viewModel
                val context = fragment.requireContext()
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Capture proceeds only when some activity can handle the camera intent; otherwise
                // the click is ignored.
                if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
                    // An IOException while creating the file is logged and yields null, which
                    // skips the launch below.
                    val photoFile: File? = try {
                        viewModel.createImageFile()
                    } catch (e: IOException) {
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e1: Exception) {
                            e1.message!!
                        }
                        null
                    }
                    if (photoFile != null) {
                        try {
                            // The authority is the package name plus ".provider" and must match a
                            // FileProvider declared for the app, or getUriForFile throws into the
                            // catch below.
                            val photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", photoFile)
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                            // The URI is kept on the view model so the photo result handler can
                            // read the written image later.
                            viewModel.photoUri = photoUri
                            viewModel.viewModelScope.launch {
                                LaunchPhotoPickerTask(viewModel, takePictureIntent).execute()
                            }
                        } catch (e: Exception) {
                            try {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            } catch (e1: Exception) {
                                e1.message!!
                            }
                        }
                    }
                }
            }
            0 -> {
                val viewModel = fragment.viewModel
                try {
                    val intent = Intent()
                    // Any image type is accepted, and CATEGORY_OPENABLE limits choices to content
                    // that can be opened as a stream.
                    intent.setType("image/*")
                    intent.setAction(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    viewModel.startForGalleryResult.launch(intent)
                } catch (e: Exception) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e1: Exception) {
                        e1.message!!
                    }
                }
            }
            3 -> {
                // The cast requires the fragment to be hosted by MainActivity; any other host
                // throws ClassCastException.
                val activity = fragment.activity as MainActivity
                activity.toggleDrawer()
            }
            4 -> {
                val temp: Int =
                    fragment.targetLanguageSpinner.getSelectedItemPosition()
                val sourcePosition: Int = fragment.sourceLanguageSpinner.getSelectedItemPosition()
                // The swap is skipped when both spinners already sit at the same position, for
                // example both at 3.
                if (temp != sourcePosition) {
                    fragment.sourceLanguageSpinner.setSelection(temp)
                    fragment.targetLanguageSpinner.setSelection(sourcePosition)
                }
            }
            else -> {
                // Every code not matched above triggers translation, not just one value.
                fragment.translate()
            }
        }
    }
}
