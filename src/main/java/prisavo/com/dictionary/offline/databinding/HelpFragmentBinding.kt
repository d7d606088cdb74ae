/*
 * ViewBinding for a layout that is a lone ExpandableListView, exposed both as root and as
 * helpList.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.viewbinding.ViewBinding
import prisavo.com.dictionary.offline.R

/**
 * View binding of layout/help_fragment: the help topics list is the whole layout.
 */
class HelpFragmentBinding private constructor(
    private val rootView: ExpandableListView,
    val helpList: ExpandableListView
) : ViewBinding {

    override fun getRoot(): ExpandableListView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HelpFragmentBinding {
            // A detached inflate followed by an optional add keeps the returned root equal to the
            // list itself, not parent.
            val root = inflater.inflate(R.layout.help_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): HelpFragmentBinding {
            // No child lookup is done; the cast alone fails if the layout's root is some other
            // view type.
            val helpList = rootView as ExpandableListView
            // The same object is passed twice, so helpList and getRoot act on one view.
            return HelpFragmentBinding(helpList, helpList)
        }
    }
}
