/*
 * Launches the given intent through the view model's startForPhotoResult launcher, so the outcome
 * goes to that launcher's callback.
 */
package app.billing

import android.content.Intent

class LaunchPhotoPickerTask(
    viewModel: TranslatorViewModel,
    intent: Intent,
) {
    val viewModel: TranslatorViewModel = viewModel
    val intent: Intent = intent

    public suspend fun execute() {
        this.viewModel.startForPhotoResult.launch(this.intent)
    }
}
