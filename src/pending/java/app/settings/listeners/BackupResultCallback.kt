package app.settings.listeners

import android.app.backup.BackupManager
import android.view.View
import com.google.firebase.crashlytics.FirebaseCrashlytics
import functions.ConnectionCallback
import messages.SnackbarUtils
import prisavo.com.dictionary.offline.ui.settings.sub.BackupRestoreFragment

/**
 * Shows the result of a backup or restore in a snackbar.
 */
class BackupResultCallback : ConnectionCallback {
    val task: Int
    val view: View
    val fragment: BackupRestoreFragment

    /**
     * Parameter order alone selects the task: (view, fragment) gives 0 for backup, and (fragment,
     * view) gives 1 for restore.
     */
    constructor(view: View, fragment: BackupRestoreFragment) {
        task = 0
        this.view = view
        this.fragment = fragment
    }

    constructor(fragment: BackupRestoreFragment, view: View) {
        task = 1
        this.fragment = fragment
        this.view = view
    }

    override fun invoke(result: Any?): Any {
        // Throws ClassCastException unless the result is a Boolean.
        result as Boolean
        val view = view
        val fragment = fragment
        when (task) {
            0 -> {
                if (result) SnackbarUtils.showSnackbar(view, fragment.getString(2132017219), -1)
                else SnackbarUtils.showSnackbar(view, fragment.getString(2132017218), -1)
            }
            else -> {
                if (result) {
                    // requireActivity throws IllegalStateException if the fragment is not
                    // attached.
                    val activity = fragment.requireActivity()
                    // A failed notification is logged and reported, and the success snackbar still
                    // shows.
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
                    SnackbarUtils.showSnackbar(view, fragment.getString(2132017217), -1)
                } else SnackbarUtils.showSnackbar(view, fragment.getString(2132017216), -1)
            }
        }

        // Unit is returned because the callback must return a non-null value.
        return Unit
    }

}
