/*
 * Sends text to any app that accepts plain text, through an ACTION_SEND chooser.
 */
package app.definition

import android.content.Context
import android.content.Intent
import prisavo.com.dictionary.offline.R

/** Shares a text as plain text through the system chooser. */
class ShareHelper {
    fun share(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
        // application.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.label_share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
