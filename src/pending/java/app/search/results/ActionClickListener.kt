package app.search.results

import android.view.View
import data.model.DictionaryModel
import listeners.DefinitionClickListener

class ActionClickListener(
    val item: DictionaryModel,
    val adapter: SearchResultsAdapter,
    val viewInt: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both branches make the same call, so viewInt does not change the behaviour. The
        // adapter's helper must be a DefinitionClickListener whose callback is an AiProvider, or
        // the casts throw.
        when (viewInt) {
            0 -> {
                ((adapter.helper as DefinitionClickListener).callback as AiProvider)(
                    view, item
                )
            }

            else -> {
                ((adapter.helper as DefinitionClickListener).callback as AiProvider)(
                    view, item
                )
            }
        }
    }
}
