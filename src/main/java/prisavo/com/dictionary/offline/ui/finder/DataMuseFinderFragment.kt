/*
 * Lets the user build a list of word-finder query items and shows the outcome of a search. Two
 * spinners are filled from the view model's parameter groups. Spinner selections and button clicks
 * go to listener objects that are given this fragment. Chosen items live in selectedItems, and
 * each change to that list is copied into a new list before it is submitted to the results
 * adapter. Search results arrive through the view model's words LiveData and are written into
 * descriptionText.
 */
package prisavo.com.dictionary.offline.ui.finder

import app.ui.helpers.MenuProviderListener
import app.tts.SpeechViewModel
import prisavo.com.dictionary.offline.databinding.FragmentFinderBinding
import app.usage.CommonApiResponseObject
import app.usage.DataMuseQueryObject
import com.google.android.material.snackbar.Snackbar
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import finder.FinderViewModel
import finder.ResultAdapter
import finder.SearchClickListener
import finder.SpinnerSelectionListener
import finder.WildCardSpan

class DataMuseFinderFragment : Fragment() {

    /**
     * Created on first use; the lambda passed in forwards an item to removeSelectedItem, so
     * removal is handled by this fragment.
     */
    val adapterLazy = lazy {
        ResultAdapter { removeSelectedItem(it) }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every !! access below assumes it runs
     * inside that window.
     */
    var binding: FragmentFinderBinding? = null
    /**
     * Scoped to the activity, so the ready flag posted in onStop is seen by any other screen that
     * shares this view model.
     */
    val speechViewModel: SpeechViewModel by activityViewModels()
    lateinit var dictionaryRepository: SharedPreferenceHelper
    lateinit var viewModel: FinderViewModel

    /**
     * Holds chosen query items in insertion order; addSelectedItem keeps them unique by query and
     * actionCode.
     */
    val selectedItems = ArrayList<DataMuseQueryObject>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentFinderBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStop() {
        super.onStop()
        speechViewModel.postReady(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, unlike speechViewModel.
        viewModel = ViewModelProvider(this)[FinderViewModel::class.java]

        // The menu provider is active only while the view is resumed and is removed when the view
        // lifecycle ends.
        requireActivity().addMenuProvider(MenuProviderListener(this, 4), viewLifecycleOwner, Lifecycle.State.RESUMED)

        dictionaryRepository = SharedPreferenceHelper.getInstance(requireContext())
        binding!!.resultsList.adapter = adapterLazy.value

        val relItems = viewModel.getParameters()

        val spinnerAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, relItems)
        binding!!.spinner.adapter = spinnerAdapter

        // The relation spinner gets an adapter only when a group titled rel exists and has items;
        // otherwise it is left without one.
        val selectedRelGroup = relItems.find { it.title == "rel" }
        if (selectedRelGroup?.items?.isNotEmpty() == true) {
            val relChoices = selectedRelGroup.items
            val arrayAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, relChoices)
            binding!!.relationSpinner.adapter = arrayAdapter
        }

        // The help text comes from the url of the third parameter group. The span covers the first
        // occurrence of "help": for "See help here", indexOf gives 4, so the span covers
        // characters 4 to 8.
        val finderHelpText = viewModel.getParameters()[2].url
        val spannable = SpannableString(finderHelpText)

        // Make the word "help" in the description clickable
        val clickableSpan = WildCardSpan(this)
        spannable.setSpan(
            clickableSpan,
            finderHelpText.indexOf("help"),
            finderHelpText.indexOf("help") + "help".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps on the clickable span would not reach it.
        binding!!.helpText.movementMethod = LinkMovementMethod.getInstance()
        // Each listener class is built twice with a different final argument; the spinner listener
        // receives the span-bearing text, and the relation listener receives the rel group.
        binding!!.spinner.onItemSelectedListener = SpinnerSelectionListener(this, spannable, 0)
        binding!!.relationSpinner.onItemSelectedListener = SpinnerSelectionListener(this, selectedRelGroup, 1)
        binding!!.button.setOnClickListener(SearchClickListener(this, 0))
        binding!!.clearButton.setOnClickListener(SearchClickListener(this, 1))

        // Null results are ignored; the found words are listed, and a failure shows its message.
        viewModel.words.observe(viewLifecycleOwner) { queryResults ->
            (queryResults as CommonApiResponseObject?)?.let {
                binding!!.clearButton.isEnabled = true
                // On success the response is read as a list and joined with one entry per line, so
                // a two-word result shows as two lines.
                binding!!.descriptionText.text = if (it.isSuccessful) (it.response as List<*>).joinToString("\n") else it.error
                binding!!.descriptionText.visibility = View.VISIBLE
            }
        }

        // Hidden until a selection makes them relevant
        binding!!.descriptionText.visibility = View.GONE
        binding!!.relationSpinner.visibility = View.GONE
        binding!!.exampleText.visibility = View.GONE
    }

    // Adds the item unless one with the same query and action is already selected
    fun addSelectedItem(item: DataMuseQueryObject) {
        // A linear scan, so its cost grows with the number of selected items.
        var doesNotExist = true
        for (queryObject in selectedItems) {
            if (queryObject.query == item.query && queryObject.actionCode == item.actionCode) {
                // current selection already in confirmed list
                doesNotExist = false
                break
            }
        }
        if (doesNotExist) {
            selectedItems.add(item)
        }
        // A new list is built on every call, even when nothing was added, so the adapter never
        // holds selectedItems itself and later edits to it do not alter what the adapter was
        // given.
        val newList = mutableListOf<DataMuseQueryObject>()
        newList.addAll(selectedItems)
        adapterLazy.value.submitList(newList)
    }

    // Removes the item and offers to undo the removal
    fun removeSelectedItem(item: DataMuseQueryObject) {
        // Removes the first equal entry; if there is none, the list is unchanged but is still
        // resubmitted.
        selectedItems.remove(item)
        val newList = mutableListOf<DataMuseQueryObject>()
        newList.addAll(selectedItems)
        adapterLazy.value.submitList(newList)

        try {
            val snackMsg = getString(R.string.word_removed_alert)
            // A duration of 0 is Snackbar.LENGTH_LONG.
            Snackbar.make(requireView(), snackMsg, 0)
                .setAction(getString(R.string.undo)) {
                    // Undo goes back through addSelectedItem, so the item rejoins at the end of
                    // the list, or not at all if a matching query and action was added meanwhile.
                    addSelectedItem(item)
                }.show()
        } catch (e: Exception) {
            // If the snackbar cannot be shown, for example because requireView throws after the
            // view is gone, the removal still stands and the exception is reported with the alert
            // text as its log line.
            val errMsg = getString(R.string.word_removed_alert)
            try {
                FirebaseCrashlytics.getInstance().log(errMsg)
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (crashlyticsError: Exception) {
                crashlyticsError.message!!
            }
        }
    }

}
