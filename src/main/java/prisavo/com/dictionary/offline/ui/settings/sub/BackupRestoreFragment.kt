/*
 * Shows the backup-and-restore preference screen and attaches click listeners to its two action
 * rows. It also observes two LiveData states from a DatabaseSettingsViewModel, so that results
 * come back to this view. The view model is assigned in onViewCreated before either observer is
 * registered, and the lateinit field must not be read before that.
 */
package prisavo.com.dictionary.offline.ui.settings.sub

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.settings.listeners.BackupPreferenceListener
import app.settings.listeners.BackupResultCallback
import app.ui.helpers.FunctionObserver
import prisavo.com.dictionary.offline.R
import viewmodel.DatabaseSettingsViewModel
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

class BackupRestoreFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_backup_and_restore, rootKey)
    }

    lateinit var viewModel: DatabaseSettingsViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so it and its states survive configuration
        // changes for as long as the fragment lives.
        viewModel = ViewModelProvider(this)[DatabaseSettingsViewModel::class.java]

        val preferenceBackup = findPreference<Preference>("pref_key_refresh_favourite_history")
        val preferenceRestore = findPreference<Preference>("pref_key_restore")

        // Both rows use the same listener class and differ only in the integer passed as the
        // second argument.
        preferenceBackup?.onPreferenceClickListener = BackupPreferenceListener(this, 0)

        preferenceRestore?.onPreferenceClickListener = BackupPreferenceListener(this, 1)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. The two
        // callbacks are built with their arguments in opposite order, which selects different
        // constructors of BackupResultCallback.
        viewModel.refreshFavouriteHistoryState.observe(viewLifecycleOwner, FunctionObserver(3, BackupResultCallback(view, this)))

        viewModel.restoreState.observe(viewLifecycleOwner, FunctionObserver(3, BackupResultCallback(this, view)))

    }

}
