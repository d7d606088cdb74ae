/*
 * Handles a view click by switching on kind: 7 runs target as a no-argument function, 10 toggles
 * the host activity's drawer, other values do nothing.
 */
package app.callbacks

import android.view.View
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment
import prisavo.com.dictionary.offline.ui.main.MainActivity

/**
 * Un [View.OnClickListener] que, según [kind], despacha la pulsación al objeto [target].
 */
class ClickDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            7 -> { val action = target as () -> Any?; action() }
            // Throws if the fragment is detached or its activity is not MainActivity.
            10 -> { val activity = target as DictionaryFragment; (activity.activity as MainActivity).toggleDrawer() }
        }
    }
}
