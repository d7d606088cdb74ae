/*
 * Implements ViewBinding for the AI chat layout. inflate creates the view tree, and bind resolves
 * each child once into constructor fields. A missing view fails fast with the resource name of its
 * id.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import prisavo.com.dictionary.offline.R

/**
 * View binding of layout/fragment_ai_chat: the AI chat's mode chips, nudge text, message list and
 * input row.
 */
class FragmentAiChatBinding private constructor(
    private val rootView: LinearLayout,
    val englishChip: Chip,
    val sinhalaChip: Chip,
    val suggestionText: TextView,
    val messagesRecyclerView: RecyclerView,
    val inputLayout: TextInputLayout,
    val inputEditText: EditText,
    val sendButton: Button
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAiChatBinding {
            // Inflated unattached and added afterwards, so root stays the layout's own
            // LinearLayout instead of the parent the inflater would return when attaching.
            val root = inflater.inflate(R.layout.fragment_ai_chat, parent, false)
            // A null parent with attachToParent true simply skips the add.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentAiChatBinding {
            // findChildViewById searches the root's descendants; a missing id throws with its
            // resource name, which shows which view the layout lacks.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return FragmentAiChatBinding(
                rootView as LinearLayout,
                find(R.id.englishChip),
                find(R.id.sinhalaChip),
                find(R.id.suggestionText),
                find(R.id.messagesRecyclerView),
                find(R.id.inputLayout),
                find(R.id.inputEditText),
                find(R.id.sendButton)
            )
        }
    }
}
