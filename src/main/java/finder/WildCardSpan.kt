/*
 * A clickable text span that opens WildCardDialogFragment through the fragment's child fragment
 * manager when tapped.
 */
package finder

import android.text.style.ClickableSpan
import android.view.View
import prisavo.com.dictionary.offline.ui.finder.DataMuseFinderFragment

class WildCardSpan(val fragment: DataMuseFinderFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        WildCardDialogFragment().show(
            fragment.childFragmentManager,
            "WildCardDialogFragment"
        )
    }
}
