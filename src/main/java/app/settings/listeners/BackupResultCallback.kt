/*
 * Turns the Boolean outcome of a backup or restore into a snackbar; the constructor's argument
 * order fixes which operation is reported, and a successful restore also tells the Android backup
 * service that data changed.
 */
package app.settings.listeners

import android.app.backup.BackupManager
import android.view.View
import com.google.firebase.crashlytics.FirebaseCrashlytics
import preferences.ModelDefaults
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.settings.sub.BackupRestoreFragment

/**
 * Shows the result of a backup or restore in a snackbar.
 */
class BackupResultCallback : (Any?) -> Unit {
    val task: Int
    val view: View
    val fragment: BackupRestoreFragment

    /**
     * The (view, fragment) order sets task 0, which reports a backup.
     */
    constructor(view: View, fragment: BackupRestoreFragment) {
        task = 0
        this.view = view
        this.fragment = fragment
    }

    /**
     * The (fragment, view) order sets task 1, which reports a restore.
     */
    constructor(fragment: BackupRestoreFragment, view: View) {
        task = 1
        this.fragment = fragment
        this.view = view
    }

    override fun invoke(result: Any?) {
        // A result that is not a Boolean makes this cast throw.
        result as Boolean
        val view = view
        val fragment = fragment
        when (task) {
            0 -> {
                if (result) ModelDefaults.showSnackbar(view, fragment.getString(R.string.settings_backup_success), -1)
                else ModelDefaults.showSnackbar(view, fragment.getString(R.string.settings_backup_failed), -1)
            }
            else -> {
                if (result) {
                    val activity = fragment.requireActivity()
                    // A failure to notify the backup service is printed and reported to
                    // Crashlytics, and Crashlytics' own errors are swallowed, so the success
                    // snackbar still appears.
                    try {
                        // Tells the system backup service that the data changed
                        BackupManager(activity).dataChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e: Exception) {
                            e.message!!
                        }
                    }
                    ModelDefaults.showSnackbar(view, fragment.getString(R.string.settings_restore_success), -1)
                } else ModelDefaults.showSnackbar(view, fragment.getString(R.string.settings_restore_failed), -1)
            }
        }

    }

}
