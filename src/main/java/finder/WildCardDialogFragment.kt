/*
 * Shows a wildcard help list in a full-width dialog. onCreateDialog builds a titleless,
 * non-cancelable window, and onCreateView inflates the binding. onViewCreated fills the list from
 * this fragment's own FinderViewModel, and onResume widens the window once it exists. The binding
 * is valid only between onCreateView and onDestroyView, while the dialog field is kept across
 * onCreateDialog calls.
 */
package finder

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.activity.ComponentDialog
import prisavo.com.dictionary.offline.databinding.FragmentSuggestionsBinding

/**
 * Full-width, non-cancelable dialog listing the items of the parameter titled "sp"; the only way
 * out is the button.
 */
class WildCardDialogFragment : DialogFragment() {

    private var dialog: ComponentDialog? = null
    private var _binding: FragmentSuggestionsBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Delegated with viewModels(), so the instance is scoped to this fragment rather than shared
     * with the hosting activity.
     */
    private val viewModel: FinderViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A dialog kept from an earlier call is dismissed and then reused, not replaced.
        if (dialog != null) {
            dialog?.dismiss()
        } else {
            dialog = super.onCreateDialog(savedInstanceState) as ComponentDialog
        }
        dialog?.apply {
            // Requested here, before the fragment's view becomes the dialog content, since a
            // window feature can't be requested after content is set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back and outside taps are ignored.
            this.setCancelable(false)
        }
        return dialog as ComponentDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSuggestionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The binding is cleared so the dropped view hierarchy is not held past its lifetime.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val params = window?.attributes
        // Only the width changes; the height keeps the value the dialog window already had.
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        if (window != null && params != null) {
            // Width is set in onResume because the window only exists once the dialog is created.
            window.setAttributes(params)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isVisible check keeps dismiss from running when the fragment is not showing.
        binding.button.setOnClickListener { if (isVisible) dismiss() }
        // The list's own size does not depend on the adapter's contents, so item changes skip a
        // full relayout of the list.
        binding.recyclerView.setHasFixedSize(true)
        // find returns the first parameter titled "sp"; with none the result is null, and the list
        // gets no adapter.
        val gridParameters = viewModel.getParameters().find { it.title == "sp" }
        gridParameters?.items?.let { gridItems ->
            if (gridItems.isNotEmpty()) WildCardAdapter(gridItems).also {
                binding.recyclerView.adapter = it
            }
        }
    }
}
