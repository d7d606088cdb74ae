/*
 * Handles selections on two spinners, chosen by mode: 0 for the query-type spinner and any other
 * value for the relation spinner. Mode 0 shows the relation spinner only for "rel", sets the help
 * text, and hides the example unless the type is "rel". The other mode shows the chosen relation's
 * url text as the example.
 */
package finder

import android.text.SpannableString
import android.view.View
import android.widget.AdapterView
import app.usage.SearchResult
import prisavo.com.dictionary.offline.ui.finder.DataMuseFinderFragment

class SpinnerSelectionListener(
    val fragment: DataMuseFinderFragment,
    val item: Any?,
    val mode: Int
) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        with(fragment) {
            when (mode) {
                0 -> {
                    // pos indexes getParameters directly, so the spinner's entries must be in that
                    // list's order.
                    val parameter = viewModel.getParameters()[pos]
                    val type = parameter.title
                    binding!!.relationSpinner.visibility = if (type == "rel")
                        View.VISIBLE else View.GONE

                    if (type == "sp") {
                        // In mode 0, item must be a SpannableString or null, or this cast throws.
                        binding!!.helpText.text = item as SpannableString?
                    } else {
                        binding!!.helpText.text =
                            this.viewModel.getParameters()[pos].url
                    }

                    // For "rel" the example keeps its current visibility until the relation
                    // spinner fires.
                    if (type != "rel") {
                        binding!!.exampleText.visibility = View.GONE
                    }
                }

                else -> {
                    // item must be a SearchResult whose items hold SearchResult entries; null
                    // items gives empty text, and a pos past the list's end throws.
                    binding!!.exampleText.text =
                        ((item as SearchResult?)?.items?.get(pos) as SearchResult?)?.url
                    binding!!.exampleText.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * No selection leaves the help and example text as they were.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
    }

}
