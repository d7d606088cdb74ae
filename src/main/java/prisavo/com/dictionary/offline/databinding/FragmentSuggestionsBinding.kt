/*
 * ViewBinding for the help dialog: a list and one button under a LinearLayout root, both found
 * once in the constructor.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import prisavo.com.dictionary.offline.R

/** View binding of layout/fragment_suggestions (the wildcard help dialog). */
class FragmentSuggestionsBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)!!
    val button: Button = rootView.findViewById<Button>(R.id.button)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSuggestionsBinding {
            // Inflated detached and then added on request, so getRoot is always the LinearLayout
            // and never the parent.
            val root = inflater.inflate(R.layout.fragment_suggestions, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentSuggestionsBinding = FragmentSuggestionsBinding(rootView as LinearLayout)
    }
}
