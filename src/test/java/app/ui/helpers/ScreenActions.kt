/*
 * Extensions on ScreenHost for UI tests: each settles the host first so pending UI work has run,
 * then acts on the snackbar, the latest dialog or the back stack.
 */
package app.ui.helpers

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject

/** Taps the action ("Undo") of the snackbar on screen. */
fun ScreenHost.undo() {
    settle()
    activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
}

/** Taps the positive button of the dialog on screen. */
fun ScreenHost.confirm() {
    settle()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** The phrase the definition screen (the current destination) was opened with. */
fun ScreenHost.openedPhrase(): SearchPhraseObject? {
    val entry = navController.currentBackStackEntry!!
    // Fails here if navigation led anywhere but the definition screen, before the argument is
    // read.
    assertEquals(R.id.definitionFragment, entry.destination.id)
    @Suppress("DEPRECATION")
    return entry.arguments!!.getParcelable("argsSearchPhraseObject")
}
