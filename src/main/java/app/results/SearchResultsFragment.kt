/*
 * Shows online thesaurus results for the phrase held in the parent fragment's shared view model.
 * Each time the fragment resumes with the online setting on, it checks for a Wi-Fi, cellular or
 * Ethernet connection and picks the language pair from the query's source. It then launches a
 * background fetch, whose result comes back through the view model's LiveData. The observer
 * registered in onViewCreated either fills the adapter or shows a snackbar. The switch only stores
 * the setting, which is read again on the next resume.
 */
package app.results

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.databinding.FragmentSearchResultsBinding
import app.definition.SearchPhraseViewModel
import app.sinhala.LanguageCodes
import prefs.SharedPreferenceHelper
import preferences.ModelDefaults

class SearchResultsFragment : Fragment() {

    lateinit var viewModel: ThesaurusViewModel
    lateinit var sharedViewModel: SearchPhraseViewModel
    private var binding: FragmentSearchResultsBinding? = null
    /**
     * The adapter belongs to the fragment, not its view, so submitted items outlive a recreated
     * view; fetchDefinitions relies on this to skip refetching.
     */
    private val adapter = DefinitionsAdapter(DefinitionsAdapter.diffCallback)
    lateinit var sharedPreferenceHelper: SharedPreferenceHelper

    private fun handleErrors(error: String) =
        showError(error)

    private fun fetchDefinitions() {
        // When results are already listed, resuming shows them again without another network call.
        if (adapter.itemCount>0){
            return
        }

        val context = requireActivity().applicationContext ?: run {
            handleErrors(getString(R.string.no_internet_connection))
            return
        }

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // On API 29 and newer, the active network counts as online only if its capabilities list
        // Wi-Fi, cellular or Ethernet; any other network is treated as offline.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities == null || !(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            ) {
                handleErrors(getString(R.string.no_internet_connection))
                return
            }
        } else {
            // Older versions use the active network's connected flag instead.
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo == null || !networkInfo.isConnected) {
                handleErrors(getString(R.string.no_internet_connection))
                return
            }
        }

        binding!!.progressBar.visibility = View.VISIBLE

        // Run search
        val (sourceLanguage, targetLanguage, searchValue) = sharedViewModel.searchQuery.run {
            // English gives English to Sinhala and Sinhala gives the reverse; both assert the
            // phrase is non-null. Any other source falls back to English to Sinhala with an empty
            // phrase.
            when(source) {
                "English" -> Triple("English", "Sinhala", phrase!!)
                "Sinhala" -> Triple("Sinhala", "English", phrase!!)
                else -> Triple("English", "Sinhala", "")
            }
        }

        // Joins the two language codes with a hyphen, source first.
        val abbreviation = LanguageCodes.codeFor(sourceLanguage) + "-" + LanguageCodes.codeFor(targetLanguage)

        // The fetch runs on the IO dispatcher in the view model's scope, so rotation does not
        // cancel it; its result is posted and reaches the observer on the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            runThesaurusFetch(viewModel, abbreviation, searchValue)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // True shows the results list and hides the other layout; false does the reverse. Success
        // therefore also calls this with true.
        binding!!.recyclerView.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding!!.linearLayout.visibility = if (!isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Shows the message only while a view exists; if the snackbar throws, the exception is sent to
     * Crashlytics, so errors never reach the caller.
     */
    private fun showError(error: String) {
        try {
            view?.let {
                ModelDefaults.showSnackbar(it, error, BaseTransientBottomBar.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)

            } catch (e: Exception) {
                e.message!!
            }
        }
    }

    /**
     * The binding exists only between this call and onDestroyView, which clears it so the
     * destroyed view is not kept.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentSearchResultsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The online setting is read on every resume, so a change made with the switch takes effect
     * here.
     */
    override fun onResume() {
        super.onResume()
        if (sharedPreferenceHelper.isDefinitionOnline) {
            setLoading(true)
            fetchDefinitions()
        } else {
            setLoading(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModels
        viewModel = ViewModelProvider(this)[ThesaurusViewModel::class.java]
        // The shared view model is scoped to the parent fragment, so this fragment must be hosted
        // inside one; requireParentFragment throws otherwise.
        sharedViewModel = ViewModelProvider(requireParentFragment())[SearchPhraseViewModel::class.java]

        // SharedPreferences
        sharedPreferenceHelper = SharedPreferenceHelper.getInstance(requireContext())

        // Set up adapter
        binding!!.recyclerView.adapter = adapter

        // Tied to the view's lifecycle, so a recreated view observes again and receives the latest
        // status, which resubmits the same list.
        viewModel.synonyms.observe(viewLifecycleOwner) { definitions ->
            binding!!.progressBar.visibility = if (definitions is FetchStatus.Loading) View.VISIBLE else View.GONE
            when (definitions) {
                is FetchStatus.Success -> definitions.data.let {
                    // A word with definitions fills the list; a word with none shows "No Synonyms
                    // Found"; any other data shows the access error.
                    if (it is DictionaryWord && it.definitions.isNotEmpty()) {
                        setLoading(true)
                        adapter.submitList(it.definitions.toMutableList())
                    } else if (it is DictionaryWord && it.definitions.isEmpty()) {
                        setLoading(false)
                        handleErrors("No Synonyms Found")
                    } else {
                        setLoading(false)
                        handleErrors(getString(R.string.unable_to_access_online_thesaurus))
                    }
                }

                is FetchStatus.Failure -> definitions.error.let {
                    setLoading(false)
                    handleErrors(it)
                }

                is FetchStatus.Loading -> setLoading(true)
                is FetchStatus.NoResults -> {
                    setLoading(false)
                    handleErrors("No Synonyms Found")
                }
            }
        }

        // Callbacks
        binding!!.onlineSwitch.setOnCheckedChangeListener { _, isChecked ->
            sharedPreferenceHelper.isDefinitionOnline = isChecked
        }
    }
}
