package app.settings.listeners

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import preferences.ModelDefaults
import prisavo.com.dictionary.offline.ui.settings.sub.DictionaryExtrasSettingsFragment

/**
 * Shows a snackbar with the result of a completed task.
 */
class ExtrasTaskListener(val fragment: DictionaryExtrasSettingsFragment, val task: Int)
    : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        // this.task picks the message pair, while the parameter task is the completed Task.
        when (this.task) {
            0 -> {
                // Task 0 and any other task value show different success and failure strings.
                val message = fragment.getString(
                    if (task.isSuccessful) 2132017557
                    else 2132017556
                )
                fragment.view?.let { ModelDefaults.showSnackbar(it, message, -1) }
            }
            else -> {
                val message = fragment.getString(
                    if (task.isSuccessful) 2132017558
                    else 2132017559
                )
                fragment.view?.let { ModelDefaults.showSnackbar(it, message, -1) }
            }
        }
    }

}
