/*
 * ViewBinding for the word finder, all found when the binding is constructed: two spinners, help
 * and example texts, the input with its two buttons, hint and description texts, and the results
 * list.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import prisavo.com.dictionary.offline.R

/** View binding of layout/fragment_finder (the word finder). */
class FragmentFinderBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * Each lookup's !! throws a bare NullPointerException that does not name the missing id.
     */
    val spinner: Spinner = rootView.findViewById<Spinner>(R.id.spinner)!!
    val relationSpinner: Spinner = rootView.findViewById<Spinner>(R.id.relation_spinner)!!
    val helpText: TextView = rootView.findViewById<TextView>(R.id.help_text)!!
    val exampleText: TextView = rootView.findViewById<TextView>(R.id.example_text)!!
    val inputEditText: EditText = rootView.findViewById<EditText>(R.id.input_edit_text)!!
    val button: Button = rootView.findViewById<Button>(R.id.button)!!
    val clearButton: Button = rootView.findViewById<Button>(R.id.clear_button)!!
    val hintView: TextView = rootView.findViewById<TextView>(R.id.hint_view)!!
    val descriptionText: TextView = rootView.findViewById<TextView>(R.id.description_text)!!
    val resultsList: RecyclerView = rootView.findViewById<RecyclerView>(R.id.results_list)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFinderBinding {
            // Inflated detached and then added on request, so getRoot returns the LinearLayout
            // rather than parent.
            val root = inflater.inflate(R.layout.fragment_finder, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentFinderBinding = FragmentFinderBinding(rootView as LinearLayout)
    }
}
