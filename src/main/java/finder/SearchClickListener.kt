/*
 * Handles two finder buttons, chosen by mode: 0 adds the typed input as a query item, and any
 * other value runs a search over every added item. The search enforces a daily cap of 100 requests
 * kept in preferences, builds a query string from the URL-encoded items, launches a background
 * fetch that posts into the view model's LiveData, and then increments the stored count. It relies
 * on the fragment's binding, selectedItems, dictionaryRepository, viewModel and speechViewModel.
 */
package finder

import android.view.View
import androidx.lifecycle.viewModelScope
import preferences.ModelDefaults
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.R
import app.usage.SearchResult
import app.usage.DataMuseQueryObject
import prisavo.com.dictionary.offline.ui.finder.DataMuseFinderFragment
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SearchClickListener(val fragment: DataMuseFinderFragment, val mode:Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        with(fragment) {
            when (mode) {
                0 -> {

                    // Blank or whitespace-only input adds nothing.
                    if (binding!!.inputEditText.text.isNullOrBlank()) return
                    val action = binding!!.spinner.selectedItem as SearchResult
                    val code = action.summary
                    val topic = action.title

                    // For "rel" the relation spinner's choice is combined in: a sub-entry titled
                    // "x" gives the code "rel_x", and the label joins both summaries with " - ".
                    if (topic == "rel") {
                        val subAction = binding!!.relationSpinner.selectedItem as SearchResult
                        addSelectedItem(
                            DataMuseQueryObject(
                                "${topic}_${subAction.title}",
                                "$code - ${subAction.summary}",
                                binding!!.inputEditText.text.toString().trim()
                            )
                        )
                    } else {
                        addSelectedItem(
                            DataMuseQueryObject(
                                topic, code, binding!!.inputEditText.text.toString().trim()
                            )
                        )
                    }

                }

                else -> {
                    // An empty list returns before the cap check or the counter are touched.
                    if (selectedItems.isEmpty()) {
                        ModelDefaults.showSnackbar(
                            fragment.requireView(),
                            getString(R.string.err_no_entries),
                            Snackbar.LENGTH_SHORT
                        )
                        return
                    }
                    val count = dictionaryRepository.getInt(0, "pref_key_finder_api_count")
                    val lastUsedDate =
                        dictionaryRepository.preferences.getString(
                            "pref_key_finder_last_used_date",
                            "2022-12-31"
                        )
                    // If either stored value is null, the cap check and the daily reset are both
                    // skipped.
                    if (count != null && lastUsedDate != null) {
                        // Dates are compared as strings in this format, so a match means the same
                        // calendar day on the device.
                        val currentDate = SimpleDateFormat(
                            "yyyy-MM-dd", Locale.getDefault()
                        ).format(Date())
                        if (lastUsedDate == currentDate) {
                            // For example, a stored count of 99 lets the search run and then
                            // becomes 100, and the next click that day is refused here.
                            if (count >= 100) {
                                ModelDefaults.showSnackbar(
                                    fragment.requireView(),
                                    getString(R.string.err_max_request_limit),
                                    Snackbar.LENGTH_SHORT
                                )
                                return
                            }
                        } else {
                            // A new day starts a new request count
                            dictionaryRepository.putInt(
                                0,
                                "pref_key_finder_api_count"
                            )
                            // Storing today's date sends later clicks on the same day into the cap
                            // check above.
                            dictionaryRepository.putString(
                                "pref_key_finder_last_used_date",
                                currentDate
                            )
                        }
                    }

                    speechViewModel.postReady(true)
                    binding!!.hintView.visibility = View.GONE
                    binding!!.clearButton.isEnabled = false
                    val vm = viewModel
                    val builder = StringBuilder()
                    for (item in selectedItems) {
                        // Form-encodes each query as UTF-8, so "g??d" becomes "g%3F%3Fd"; if
                        // encoding throws, the error goes to Crashlytics and the query becomes "",
                        // which the next check skips.
                        val query = try {
                            URLEncoder.encode(
                                item.query, StandardCharsets.UTF_8.toString()
                            )
                        } catch (e: Exception) {
                            try {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            } catch (e1: Exception) {
                                e1.message!!
                            }
                            ""
                        }
                        if (query.isBlank()) continue

                        // "&" goes only between parameters: two items give "A=cat&B=g%3F%3Fd",
                        // where A and B are their action codes.
                        if (builder.isNotBlank()) {
                            builder.append("&")
                        }
                        val appendValue = "${item.actionCode}=$query"
                        builder.append(appendValue)
                    }
                    if (builder.isNotBlank()) {
                        // The result limit is added only when at least one parameter exists, so an
                        // all-skipped list leaves the string empty and no fetch starts.
                        builder.append("&max=10")
                    }
                    val queryString = builder.toString()
                    if (queryString.isNotBlank()) {
                        // The fetch runs on the IO dispatcher in viewModelScope, so it is
                        // cancelled with the view model, and its result is sent with postValue
                        // because it is off the main thread.
                        vm.viewModelScope.launch(Dispatchers.IO) {
                            vm.wordsLiveData.postValue(
                                vm.repository.fetchDatamuseWords("words?$queryString")
                            )
                        }
                    }
                    // Runs right after the launch, not after the fetch completes, and also when no
                    // fetch was launched; a null count stores nothing.
                    val updatedCount = dictionaryRepository.getInt(
                        0, "pref_key_finder_api_count"
                    )
                    updatedCount?.let {
                        dictionaryRepository.putInt(
                            it + 1, "pref_key_finder_api_count"
                        )
                    }
                }
            }
        }
    }
}
