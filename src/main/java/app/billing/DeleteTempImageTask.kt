/*
 * Deletes the temporary photo at the view model's photoUri through the content resolver, and does
 * nothing when that URI is null. Any exception is reported to Crashlytics, and an exception thrown
 * while reporting is caught.
 */
package app.billing

import com.google.firebase.crashlytics.FirebaseCrashlytics

class DeleteTempImageTask(viewModel: TranslatorViewModel) {
    val viewModel: TranslatorViewModel = viewModel

    public suspend fun execute() {
        try {
            val contentResolver = this.viewModel.context.getContentResolver()
            val uri = this.viewModel.photoUri
            if (uri != null) {
                contentResolver.delete(uri, null, null)
            }
        } catch (error: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(error)
            } catch (reportError: Exception) {
                reportError.message!!
            }
        }
    }
}
