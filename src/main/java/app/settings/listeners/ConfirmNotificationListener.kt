/*
 * Forwards any tap to the fragment's permission request; neither the clicked view nor kind is
 * read, so both switches trigger the same request.
 */
package app.settings.listeners

import android.view.View
import prisavo.com.dictionary.offline.ui.settings.sub.DictionaryExtrasSettingsFragment

/**
 * The action of the "notifications are blocked" snackbar: asks for the notification permission.
 * [kind] names the switch that asked (0 word notification, 1 cloud notification).
 */
class ConfirmNotificationListener(val fragment: DictionaryExtrasSettingsFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.requestNotificationPermission()
    }
}
