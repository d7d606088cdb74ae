/*
 * Shows one looked-up phrase. The phrase comes from the navigation arguments, and the fragment
 * sets up a six-tab pager for it. The language direction follows from the query's source, and that
 * direction and the phrase are computed once. Those values go to the action buttons' listeners, to
 * the favourite query that swaps the favourite icon, and to the history entry written when the
 * history preference allows it. Any source other than exactly "English" is treated as Sinhala to
 * English.
 */
package prisavo.com.dictionary.offline.ui.dictionary.definition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.definition.DefinitionFragmentArgs
import app.definition.DefinitionClickListener
import app.definition.DefinitionCollectionViewPagerAdapter
import app.definition.DefinitionViewModel
import app.definition.SearchPhraseViewModel
import data.model.FavouriteModel
import data.model.HistoryEntity
import app.ui.helpers.MenuProviderListener
import app.ui.helpers.WordItemClickHandler
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import app.tts.SpeechViewModel
import prisavo.com.dictionary.offline.databinding.DefinitionBinding

class DefinitionFragment : Fragment() {
    private var binding: DefinitionBinding? = null
    lateinit var viewModel: DefinitionViewModel
    private lateinit var sharedViewModelDefinition: SearchPhraseViewModel
    private lateinit var definitionCollectionViewPagerAdapter: DefinitionCollectionViewPagerAdapter
    private lateinit var viewPager: ViewPager2
    /**
     * Replaced on every favourite emission; null means the phrase is not currently a favourite.
     */
    var favouriteModel: FavouriteModel? = null
    /**
     * Scoped to the activity, so other fragments in the same activity get this same instance.
     */
    val speechViewModel: SpeechViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DefinitionBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments() throws if the fragment was opened without arguments.
        val searchQuery = DefinitionFragmentArgs.fromBundle(requireArguments()).searchPhrase
        requireActivity().addMenuProvider(
            MenuProviderListener(this, 2), viewLifecycleOwner, Lifecycle.State.RESUMED
        )
        // Both view models are obtained with this fragment as owner, so they live exactly as long
        // as the fragment.
        viewModel = ViewModelProvider(this)[DefinitionViewModel::class.java]
        sharedViewModelDefinition = ViewModelProvider(this)[SearchPhraseViewModel::class.java]
        definitionCollectionViewPagerAdapter =
            DefinitionCollectionViewPagerAdapter(this, 0)

        viewPager = binding!!.pager
        viewPager.adapter = definitionCollectionViewPagerAdapter
        val preferenceHelper = SharedPreferenceHelper.getInstance(requireContext())
        // Only positions 0 to 5 get a title, and any other position stays unlabelled. attach() is
        // what actually builds the tabs from the pager.
        TabLayoutMediator(
            binding!!.layout, viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            when (position) {
                0 -> tab.text = "Definitions"
                1 -> tab.text = "Sinhala"
                2 -> tab.text = "English"
                3 -> tab.text = "Synonyms"
                4 -> tab.text = "Antonyms"
                5 -> tab.text = "Related phrases"
            }
        }.attach()

        sharedViewModelDefinition.searchQuery = searchQuery
        // These stay empty when the phrase is null, and the header text is then left unset. For
        // example, source "English" with phrase "book" gives English to Sinhala and "book".
        var fromLanguage = ""
        var toLanguage = ""
        var phrase = ""
        if (searchQuery.source == "English") {
            searchQuery.phrase?.let {
                binding!!.text1.text = it
                fromLanguage = "English"
                toLanguage = "Sinhala"
                phrase = it
            }
        } else {
            searchQuery.phrase?.let {
                binding!!.text1.text = it
                fromLanguage = "Sinhala"
                toLanguage = "English"
                phrase = it
            }

        }
        // Each listener captures the current values of phrase and the languages; later changes to
        // these locals would not reach it.
        binding!!.button.setOnClickListener(
            DefinitionClickListener(
            fromLanguage,
            preferenceHelper,
            this,
            phrase,
            view
        ))
        val wordItemClickHandler = WordItemClickHandler(6, this, phrase)

        binding!!.button1.setOnClickListener(wordItemClickHandler)

        binding!!.button2.setOnClickListener(
            DefinitionClickListener(
            this@DefinitionFragment, view, phrase, fromLanguage, toLanguage
        ))
        // The favourite query is keyed by direction and phrase, so the same word in the other
        // direction has its own favourite state.
        val favouriteLiveData =
            viewModel.dictionaryRepository.getFavouriteLiveData(
                fromLanguage, toLanguage,
                phrase
            )
        // The observation is bound to the view lifecycle, so binding!! is valid inside it, and the
        // icon swaps as soon as the favourite is added or removed.
        favouriteLiveData.observe(viewLifecycleOwner) { favouriteModel: FavouriteModel? ->
            this.favouriteModel = favouriteModel
            if (favouriteModel != null) {
                binding!!.button2.icon = AppCompatResources
                    .getDrawable(requireContext(), R.drawable.favo_filled_24)
            } else {
                binding!!.button2.icon = AppCompatResources
                    .getDrawable(requireContext(), R.drawable.favo_24)
            }
        }
        // History is recorded unless the user turned the preference off; when the key was never
        // set it defaults to true.
        if (preferenceHelper.preferences.getBoolean("pref_key_search_history", true)) {
            val historyEntity = HistoryEntity(0, fromLanguage, toLanguage, phrase)
            viewModel.insertHistory(historyEntity)
        }
    }
}
