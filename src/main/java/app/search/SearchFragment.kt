/*
 * Shows one dictionary lookup and switches between an online result card and an offline layout.
 * onResume or the online switch calls fetchOnlineDefinition, which checks connectivity, reads the
 * phrase that the parent fragment's shared view model holds, picks the translation direction, and
 * runs the lookup on the IO dispatcher in the view model's scope. It then posts the outcome to
 * definitionsData. The observer on definitions fills the texts, sets visibility and hides the
 * progress bar. The two feedback buttons send a verdict through translate, and the synonyms
 * observer shows a thank-you message and disables them once that succeeds.
 */
package app.search

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.definition.SearchPhraseViewModel
import app.sinhala.LanguageCodes
import app.sinhala.SinhalaTransliterationTable
import app.ui.helpers.showSnackbar
import app.usage.UsageSource
import app.usage.SearchMode
import app.usage.WordResult
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.main.MainActivity
import prisavo.com.dictionary.offline.databinding.SearchBinding

class SearchFragment : Fragment() {

    /**
     * These are assigned in onViewCreated; onResume and every listener use them, which works
     * because the lifecycle runs onViewCreated before onResume.
     */
    private lateinit var viewModel: DictionaryViewModel
    private lateinit var sharedViewModel: SearchPhraseViewModel
    private lateinit var sharedPreferenceHelper: SharedPreferenceHelper

    /**
     * This is cleared in onDestroyView, so the binding getter throws once the view is gone; code
     * that uses binding must run only while the view exists.
     */
    private var _binding: SearchBinding? = null
    private val binding get() = _binding!!

    /**
     * This holds the last observed result and stays null until the first one arrives;
     * fetchOnlineDefinition reads it to skip repeated fetches.
     */
    private var result: WordResult? = null

    // Languages and text of the current lookup
    private var sourceLanguage: String = "English"
    /**
     * These start as English to Sinhala, are overwritten by fetchOnlineDefinition and are later
     * reused by translate.
     */
    private var targetLanguage: String = "Sinhala"
    private var query: String = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // The default of false keeps online mode off until the preference has been set.
        val onlineEnabled = sharedPreferenceHelper.preferences
            .getBoolean("pref_key_online_definition", false)
        if (onlineEnabled) fetchOnlineDefinition() else setOnlineMode(false)
    }

    fun fetchOnlineDefinition() {
        // Fetch only when there is no result yet or the last one failed.
        if (result?.isError == false) return

        val context: Context? = requireActivity().applicationContext
        val connected = if (context != null) {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // On Q and later the device counts as connected only with a cellular, Wi-Fi or
            // Ethernet transport, so a network with none of these reads as offline; older versions
            // ask activeNetworkInfo instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            } else {
                manager.activeNetworkInfo?.isConnected == true
            }
        } else {
            false
        }
        // Returning here, before the progress bar is shown, avoids leaving a spinner visible with
        // no request running.
        if (!connected) {
            view?.showSnackbar(getString(R.string.error_offline_mode), Snackbar.LENGTH_LONG)
            return
        }

        binding.progressBar.visibility = View.VISIBLE
        val current = sharedViewModel.searchQuery
        // If source is neither language, the previous direction and query stay in place; a null
        // phrase makes the non-null assertion throw.
        if (current.source == "English") {
            sourceLanguage = "English"
            targetLanguage = "Sinhala"
            query = current.phrase!!
        } else if (current.source == "Sinhala") {
            sourceLanguage = "Sinhala"
            targetLanguage = "English"
            query = current.phrase!!
        }
        val model = viewModel
        // These throw if either language name is missing from codesByLanguage.
        val srcCode = LanguageCodes.codesByLanguage[sourceLanguage]!!
        val dstCode = LanguageCodes.codesByLanguage[targetLanguage]!!
        // Copying into local vals means the coroutine uses the values captured at launch, even if
        // the fields change later.
        val word = query
        // This runs in viewModelScope on IO, so it can outlive the view; postValue hands the
        // result to the main thread.
        model.viewModelScope.launch(Dispatchers.IO) {
            val definition = model.cache.translate(
                word, srcCode, dstCode, isDailyLimitReached = false,
                usageSource = UsageSource.TRANSLATOR, purchaseItem = "", purchaseTime = ""
            )
            definition.translation?.let { Log.d("DefinitionOnlineViewModel", it) }
            model.definitionsData.postValue(definition)
        }
    }

    /**
     * This sends feedback with the direction and query from the last fetch.
     */
    fun translate(translatedText: String) {
        viewModel.translate(sourceLanguage, targetLanguage, query, translatedText)
    }

    /**
     * Exactly one of the card and the offline layout is visible at any time.
     */
    fun setOnlineMode(on: Boolean) {
        binding.onlineCard.visibility = if (on) View.VISIBLE else View.GONE
        binding.offlineLayout.visibility = if (on) View.GONE else View.VISIBLE
    }

    /**
     * Any exception from showing the snackbar is reported to Crashlytics instead of being
     * rethrown.
     */
    fun showMessage(message: String) {
        try {
            view?.showSnackbar(message, Snackbar.LENGTH_SHORT)
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e2: Exception) {
                e2.message!!
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dictionary model is scoped to this fragment, while the phrase model is scoped to the
        // parent, so both fragments share the same search phrase.
        viewModel = ViewModelProvider(this)[DictionaryViewModel::class.java]
        sharedViewModel = ViewModelProvider(requireParentFragment())[SearchPhraseViewModel::class.java]
        sharedPreferenceHelper = SharedPreferenceHelper.getInstance(requireContext())

        // Turning the switch on may still fetch nothing if the last result succeeded; turning it
        // off only hides the card.
        binding.onlineSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) fetchOnlineDefinition() else setOnlineMode(false)
        }

        // Feedback buttons
        binding.sourceSpeakButton.setOnClickListener {
            translate("positive")
        }
        binding.targetSpeakButton.setOnClickListener {
            translate("negative")
        }

        // Because it is tied to viewLifecycleOwner, this observer receives updates only while the
        // view exists.
        viewModel.definitions.observe(viewLifecycleOwner) { result ->
            this.result = result

            if (!result.isError) {
                // The success branch assumes translation is non-null.
                SinhalaTransliterationTable.romanizeSinhala(result.translation!!)
                SinhalaTransliterationTable.transliterate(result.translation!!)
                binding.wordText.text = result.translation
                binding.translitText.text = result.translation
                binding.romanText.text = result.translation

                // Notify the activity only for results fetched from the API
                if (result.dataSource == SearchMode.API) {
                    (activity as MainActivity).maybeShowInterstitial(isBack = false)
                }

                // Adjust the visible texts to the result's language
                when {
                    // The target code is mapped to a language name; if it is neither Sinhala nor
                    // English, the visibilities keep their previous state.
                    LanguageCodes.nameFor(result.target) == "Sinhala" -> {
                        binding.romanText.text = SinhalaTransliterationTable.romanizeSinhala(result.translation!!)
                        binding.translitText.visibility = View.VISIBLE
                        binding.romanText.visibility = View.VISIBLE
                    }
                    LanguageCodes.nameFor(result.target) == "English" -> {
                        binding.wordText.visibility = View.VISIBLE
                        binding.translitText.visibility = View.GONE
                        binding.romanText.visibility = View.GONE
                    }
                }

                binding.resultLayout.visibility = View.VISIBLE
                setOnlineMode(true)
            } else {
                showMessage(result.errorMessage)
            }

            // The progress bar is hidden on both success and error.
            binding.progressBar.visibility = View.GONE

        }

        // On success the buttons are disabled and dimmed to imageAlpha 63 of 255, about a quarter
        // opacity, so feedback can be sent only once.
        viewModel.synonyms.observe(viewLifecycleOwner) { result ->
            if (result.isSuccessful) {
                showMessage(getString(R.string.thank_you))
                binding.sourceSpeakButton.setEnabled(false)
                binding.targetSpeakButton.setEnabled(false)
                binding.sourceSpeakButton.imageAlpha = 63
                binding.targetSpeakButton.imageAlpha = 63
            } else {
                showMessage(getString(R.string.error_default))
            }
        }
    }

}
