/*
 * Shows the English word list inside a parent fragment and wires it up in onViewCreated. It gets
 * the shared view model from the parent's store and its own EnglishViewModel, styles rows from
 * saved preferences, and sends each PagingData from the English search into a WordListAdapter. Row
 * taps and shared search results both go through ClickCallback, as kinds 0 and 1.
 */
package dictionary.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ConcatAdapter
import app.usage.DictionaryPreferenceObject
import prisavo.com.dictionary.offline.databinding.DictionaryWordListCardViewBinding
import kotlinx.coroutines.launch
import dictionary.DictionarySharedViewModel
import prefs.SharedPreferenceHelper

class WordListFragment : Fragment() {

  lateinit var dictionarySharedViewModel: DictionarySharedViewModel
  lateinit var englishFragmentViewModel: EnglishViewModel
  //view binding
  private var _binding: DictionaryWordListCardViewBinding? = null

  //binding can only be used between onCreate anD onDestroy of the views(not the fragment) ;)
  private val binding get() = _binding!!


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      it.getInt(ARG_COLUMN_COUNT)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    _binding = DictionaryWordListCardViewBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the reference lets the destroyed views be freed while the fragment object lives on,
    // for example on the back stack.
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Using the parent's store gives every child of the same parent one shared instance, while
    // EnglishViewModel is scoped to this fragment alone.
    val pViewModel = requireParentFragment()
    //view models
    dictionarySharedViewModel =
      ViewModelProvider(
        pViewModel.viewModelStore,
        pViewModel.defaultViewModelProviderFactory,
        pViewModel.defaultViewModelCreationExtras
      )[DictionarySharedViewModel::class.java]

    englishFragmentViewModel =
      ViewModelProvider(
        this.viewModelStore,
        this.defaultViewModelProviderFactory,
        this.defaultViewModelCreationExtras
      )[EnglishViewModel::class.java]

	//modify the view according to the preferences
    val sharedPreferences = SharedPreferenceHelper.getInstance(requireContext())
	val sh = sharedPreferences.preferences
    // The stored level picks a size: -1 gives 14f, 1 gives 22f and 2 gives 24f, and 0 or any value
    // outside -1..2 falls back to 18f.
    val fontSize = when (sharedPreferences.getInt(0, "pref_key_dictionary_wordlist_font_size")!!) {
      -1 -> 14f
      0 -> 18f
      1 -> 22f
      2 -> 24f
      else -> 18f
    }

    val color = sh.getInt(
      "pref_key_dictionary_wordlist_font_colour",
      ContextCompat.getColor(sharedPreferences.context, android.R.color.tab_indicator_text)
    )

    val viewConfig = DictionaryPreferenceObject(fontSize, color)
    val onItemClickCallback = ClickCallback(this, 0)
    val adapter = WordListAdapter(onItemClickCallback, viewConfig)


    val wordRecyclerView: RecyclerView = binding.wordRecyclerView

	//header
	val header = ConcatAdapter()
	// header is an empty ConcatAdapter put after the word list, and each load state change of the
	// list calls notifyDataSetChanged on it.
	adapter.addLoadStateListener { header.notifyDataSetChanged() }
	wordRecyclerView.adapter = ConcatAdapter(adapter, header)


    //the list
    englishFragmentViewModel.queryLiveData.value = ""
    //observe search results
    dictionarySharedViewModel.resultsLiveData
      .observe(viewLifecycleOwner, Observer(ClickCallback(this, 1)))

    //observe the other search results
    lifecycleScope.launch() {
      // Each PagingData from the query switchMap replaces the list, and the first one comes from
      // the empty query set above; submitData is bound to the view lifecycle so loading stops with
      // the view.
      englishFragmentViewModel.resultsLiveData.observe(
        viewLifecycleOwner,
        Observer {
          adapter.submitData(viewLifecycleOwner.lifecycle, it)
        }
      )
    }


    //immediately hide the word list if the word list is off
    if (!sh.getBoolean("pref_key_word_list", true))
      // The preference defaults to true, and even when the list is hidden it still observes and
      // loads results.
      binding.wordRecyclerView.visibility = View.GONE

  }


  companion object {

    const val ARG_COLUMN_COUNT = "column-count"
  }
}
