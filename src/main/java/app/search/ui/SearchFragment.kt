/*
 * Shows online dictionary results for the phrase held in the parent fragment's
 * SearchPhraseViewModel, fetched through SearchViewModel and listed with ResultAdapter. A lookup
 * starts in onResume when the stored preference allows it, or when the switch is turned on, and
 * both paths show the list and call searchIfOnline. searchIfOnline checks connectivity, maps the
 * query's source to a language code and asks the view model to fetch. The observer set in
 * onViewCreated hides the progress bar and hands on the result or message. onViewCreated must run
 * before onResume, because it sets sharedPreferenceHelper and both view models.
 */
package app.search.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.definition.SearchPhraseViewModel
import prefs.SharedPreferenceHelper
import app.sinhala.LanguageCodes
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import preferences.ModelDefaults
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.databinding.FragmentSearchResultsBinding

class SearchFragment : Fragment() {

    private val adapter = ResultAdapter(ResultAdapter.DIFF_CALLBACK)

    private lateinit var viewModel: SearchViewModel
    private lateinit var sharedViewModel: SearchPhraseViewModel
    /**
     * _binding is set only between onCreateView and onDestroyView, and binding fails with !! if it
     * is read outside that window.
     */
    private var _binding: FragmentSearchResultsBinding? = null
    private val binding get() = _binding!!
    private lateinit var sharedPreferenceHelper: SharedPreferenceHelper

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // When this preference is false, returning to the fragment fetches nothing and shows
        // linearLayout instead of the list.
        if (sharedPreferenceHelper.preferences.getBoolean("pref_key_online_definition", false)) {
            setLoading(true)
            searchIfOnline()
        } else {
            setLoading(false)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // Scoped to the parent fragment, so this fragment reads the same search query that the
        // parent's other children share.
        sharedViewModel = ViewModelProvider(requireParentFragment()).get(SearchPhraseViewModel::class.java)
        sharedPreferenceHelper = SharedPreferenceHelper.getInstance(requireContext())
        binding.recyclerView.adapter = adapter
        viewModel.result.observe(viewLifecycleOwner) {
            binding.progressBar.isVisible = false
            // Each part is acted on only when getContentIfNotHandled returns non-null. The list is
            // copied with toList before it is submitted, and the scroll to the top runs once the
            // adapter has committed the new list.
            it.content?.getContentIfNotHandled()?.let {
                adapter.submitList(it.toList()) {
                    binding.recyclerView.smoothScrollToPosition(0)
                }
            }
            it.messageId?.getContentIfNotHandled()?.let {
                showSnackbar(it)
            }
        }
        binding.onlineSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setLoading(true)
                searchIfOnline()
            } else {
                setLoading(false)
            }
        }
    }

    private fun searchIfOnline() {
        // A lookup runs only while the list is empty, so resuming or toggling the switch after
        // results have arrived does not fetch again.
        if (adapter.itemCount <= 0) {
            requireActivity().applicationContext?.let { context ->
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // On Q and newer, the active network must report cellular, Wi-Fi or Ethernet
                // transport; older versions use NetworkInfo.isConnected. Either failure shows a
                // message and returns before the progress bar is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val network = connectivityManager.activeNetwork
                    val capabilities = connectivityManager.getNetworkCapabilities(network)
                    if (capabilities == null ||
                        (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                                !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                                !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                    ) {
                        showSnackbar(getString(R.string.no_internet_connection))
                        return
                    }
                } else {
                    val networkActiveInfo = connectivityManager.activeNetworkInfo
                    if (networkActiveInfo == null || !networkActiveInfo.isConnected) {
                        showSnackbar(getString(R.string.no_internet_connection))
                        return
                    }
                }

                binding.progressBar.isVisible = true
                val searchQuery = sharedViewModel.searchQuery
                var phrase = ""
                var language = "English"
                // Defaults to English with an empty phrase. A source of "Sinhala" or "English"
                // copies the phrase, which must then be non-null, and any other source keeps the
                // English default with an empty phrase; for example, source "Sinhala" fetches with
                // the code LanguageCodes gives for "Sinhala".
                when (searchQuery.source) {
                    "Sinhala" -> {
                        language = "Sinhala"
                        phrase = searchQuery.phrase!!
                    }
                    "English" -> {
                        phrase = searchQuery.phrase!!
                    }
                }
                val languageCode = LanguageCodes.codeFor(language)
                // No search starts when LanguageCodes.codeFor returns null for the chosen
                // language.
                if (languageCode != null) {
                    viewModel.searchOnline(languageCode, phrase)
                }
            } ?: kotlin.run {
                showSnackbar(getString(R.string.no_internet_connection))
            }
        }
    }

    /**
     * Passing true shows the result list and hides linearLayout, and passing false does the
     * reverse.
     */
    private fun setLoading(loading: Boolean) {
        binding.recyclerView.isVisible = loading
        binding.linearLayout.isVisible = loading.not()
    }

    /**
     * Shows nothing once the view is gone. An exception thrown while showing the snackbar is sent
     * to Crashlytics, and a failure while recording it is caught as well.
     */
    private fun showSnackbar(message: String) {
        try {
            view?.let {
                ModelDefaults.showSnackbar(it, message, Snackbar.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.message!!
            }
        }
    }
}
