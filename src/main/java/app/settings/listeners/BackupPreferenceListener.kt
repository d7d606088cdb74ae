package app.settings.listeners

import androidx.preference.Preference
import prisavo.com.dictionary.offline.ui.settings.sub.BackupRestoreFragment

/**
 * Starts a backup or a restore when its [Preference] is clicked.
 */
class BackupPreferenceListener(val fragment: BackupRestoreFragment, val task: Int) : Preference.OnPreferenceClickListener {

    /**
     * The clicked preference is ignored; the task fixed at construction decides the action.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = fragment
        // Task 0 starts a backup, and any other value starts a restore.
        when (task) {
            0 -> fragment.viewModel.backup()
            else -> fragment.viewModel.restore()
        }
        return true
    }

}
