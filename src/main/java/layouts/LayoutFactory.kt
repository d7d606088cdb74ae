/*
 * Inflates the setup layout and hands back its root together with the status TextView.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import prisavo.com.dictionary.offline.R

/**
 * View binding of activity_database_setup: the status text of the first-run install.
 */
class LayoutFactory(val root: View, val message: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater): LayoutFactory {
            // No parent is given, so layout params declared on the layout's root element are not
            // applied until the view is attached.
            val root = inflater.inflate(R.layout.activity_database_setup, null, false)
            // The !! makes a layout without R.id.message fail here with a NullPointerException.
            return LayoutFactory(root, root.findViewById<TextView>(R.id.message)!!)
        }
    }
}
