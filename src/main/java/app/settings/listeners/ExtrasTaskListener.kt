/*
 * Reports a finished cloud subscribe or unsubscribe task in a snackbar, picking the message from
 * the selector and the task's success.
 */
package app.settings.listeners

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import preferences.ModelDefaults
import prisavo.com.dictionary.offline.ui.settings.sub.DictionaryExtrasSettingsFragment
import prisavo.com.dictionary.offline.R

/**
 * Shows a snackbar with the result of a completed task.
 */
class ExtrasTaskListener(val fragment: DictionaryExtrasSettingsFragment, val task: Int)
    : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        // this.task is the Int selector, 0 for subscribe and any other value for unsubscribe,
        // while the parameter task is the completed Task.
        when (this.task) {
            0 -> {
                val message = fragment.getString(
                    if (task.isSuccessful) R.string.settings_cloud_subscribe_success
                    else R.string.settings_cloud_subscribe_failed
                )
                // The fragment's view is null when it has none, and then no snackbar is shown.
                fragment.view?.let { ModelDefaults.showSnackbar(it, message, -1) }
            }
            else -> {
                val message = fragment.getString(
                    if (task.isSuccessful) R.string.settings_cloud_unsubscribe_success
                    else R.string.settings_cloud_unsubscribe_failed
                )
                fragment.view?.let { ModelDefaults.showSnackbar(it, message, -1) }
            }
        }
    }

}
