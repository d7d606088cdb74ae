/*
 * One observer callback whose behaviour is fixed by kind, so a single class serves several
 * observed values of the dictionary fragment. Kind 0 renders definition HTML and the fallback
 * renders suggestions into the binding. Kinds 1 to 3 push a phrase into the search box, but only
 * when the matching tab is selected. Kind 4 shows the query and starts a local lookup on the view
 * model's scope. If the preference is set and a network is available, it also starts an online
 * lookup.
 */
package dictionary

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Html
import android.view.View
import androidx.lifecycle.viewModelScope
import data.model.DictionaryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment
import app.dictionary.viewmodel.LoadOnlineDefinitionJob
import app.dictionary.viewmodel.WidgetDefinitionQuery

class DefinitionObserver(
    private val fragment: DictionaryFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // kind tells which observed value this instance handles
        when (kind) {
            // Definition text is parsed as HTML in compact mode. A null or empty value clears and
            // hides the error view rather than leaving stale text.
            0 -> {
                val definition = value as String?
                if (!definition.isNullOrEmpty()) {
                    fragment.binding!!.tvSearchError.text =
                        Html.fromHtml(definition, Html.FROM_HTML_MODE_COMPACT)
                    fragment.binding!!.tvSearchError.visibility = View.VISIBLE
                } else {
                    fragment.binding!!.tvSearchError.text = ""
                    fragment.binding!!.tvSearchError.visibility = View.GONE
                }
            }
            // Kinds 1 and 3 act only on tab 1, and kind 2 only on tab 0. Each uses !!, so a null
            // value arriving while its tab is selected throws.
            1 -> {
                val phrase = value as String?
                if (fragment.tabPosition == 1) {
                    fragment.setSearchPhrase(phrase!!)
                }
            }
            2 -> {
                val text = value as String?
                if (fragment.tabPosition == 0) {
                    fragment.restoreSearchPhrase(text!!)
                }
            }
            3 -> {
                val text = value as String?
                if (fragment.tabPosition == 1) {
                    fragment.restoreSearchPhrase(text!!)
                }
            }
            4 -> {
                val query = value as String?
                if (!query.isNullOrEmpty()) {
                    fragment.binding!!.tvSearchOriginal.text = query
                    val viewModel = fragment.viewModel
                    // The local lookup runs on the IO dispatcher in the view model's scope, so it
                    // is tied to the view model's lifetime rather than the fragment view's.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        WidgetDefinitionQuery(viewModel, query)()
                    }
                    // The online lookup is opt-in, and the preference counts as false when absent.
                    if (fragment.sharedPreferenceHelper.preferences.getBoolean("pref_key_online_definition", false)) {
                        val applicationContext = fragment.requireActivity().applicationContext
                        if (applicationContext != null) {
                            val manager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            // Online definitions are only requested while a network is available
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                                // && binds tighter than ||, so this reads as: no capabilities, or
                                // none of cellular, Wi-Fi or Ethernet. Returning here skips only
                                // the online lookup, because the local one was already launched.
                                if (networkCapabilities == null ||
                                    !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                                    !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                                    !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                ) {
                                    return
                                }
                            } else {
                                // Releases before Q fall back to the deprecated NetworkInfo
                                // connectivity check.
                                val activeNetworkInfo = manager.activeNetworkInfo
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                                    return
                                }
                            }
                            val onlineViewModel = fragment.viewModel
                            onlineViewModel.viewModelScope.launch(Dispatchers.IO) {
                                LoadOnlineDefinitionJob(onlineViewModel, query)()
                            }
                        }
                    }
                }
            }
            else -> {
                val list = value as List<*>?
                if (!list.isNullOrEmpty()) {
                    // At most the first four suggestions are shown, joined by commas. For example,
                    // six results show items 0 to 3 as "a, b, c, d". Each element is cast to
                    // DictionaryModel, and an empty or null list leaves the previous text in
                    // place.
                    val shownItems = if (list.size > 4) list.subList(0, 4) else list
                    fragment.binding!!.tvSearchSuggest.text =
                        shownItems.joinToString(", ") { (it as DictionaryModel).getSinhala }
                }
            }
        }
    }
}
