/*
 * Decides what a back press does on the dictionary fragment, based on the search view's state and
 * the current navigation destination. It uses the fragment's binding and the hosting activity's
 * nav controller and preferences. Any exit dialog it builds is also stored on the activity as
 * exitDialog.
 */
package dictionary

import androidx.activity.OnBackPressedCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.search.SearchView
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment
import prisavo.com.dictionary.offline.ui.main.MainActivity
import app.dictionary.viewmodel.DialogClickListener

class BackPressCallback(
    private val fragment: DictionaryFragment
) : OnBackPressedCallback(/* enabled= */ true) {
    override fun handleOnBackPressed() {
        /** Handle back press.
         * 1.  When search view is open, close it first.
         * 2.  If at the dictionary screen, show exit app dialog
         * 3.  Otherwise go back in navigation
         *  */
        fragment.binding!!.searchView.apply {
            currentTransitionState.toString()
            // Only the fully SHOWN state counts as open. A search view that is still showing or
            // hiding falls through to the navigation branch.
            if(currentTransitionState == SearchView.TransitionState.SHOWN) {
                hide()
            } else {
                // The hosting activity must be a MainActivity, or the cast throws. The binding!!
                // above also throws once the view binding is null.
                val mainActivity = (fragment.activity as MainActivity)
                val currentDestinationId = mainActivity.navController.currentDestination?.id
                if (currentDestinationId == R.id.nav_dictionary) {
                    val sharedPreferenceHelper = mainActivity.sharedPreferenceHelper
                    // A missing preference counts as true, so the confirmation dialog appears
                    // until the user turns it off.
                    if (sharedPreferenceHelper.preferences.getBoolean("pref_key_exit_confirmation", true)) {
                        // The positive and neutral buttons share DialogClickListener and are told
                        // apart by the numbers 1 and 2. Cancel passes a null listener, so tapping
                        // it only dismisses the dialog.
                        MaterialAlertDialogBuilder(mainActivity, 0)
                            .setTitle(mainActivity.getString(R.string.exit_app))
                            .setPositiveButton(mainActivity.getString(R.string.action_exit), DialogClickListener(mainActivity, 1))
                            .setNegativeButton(mainActivity.getString(R.string.cancel), null)
                            .setNeutralButton(mainActivity.getString(R.string.exit_and_do_not_ask_again), DialogClickListener(mainActivity, 2))
                            .create()
                            .also { mainActivity.exitDialog = it }
                            .show()
                    } else {
                        // With confirmation turned off, a back press on the dictionary screen
                        // closes the activity without asking.
                        mainActivity.finish()
                    }

                }
                else mainActivity.navController.popBackStack()
            }
        }
    }
}
