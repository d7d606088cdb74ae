package app.search.results

import android.view.View
import app.listener.ListenerAdapter
import data.model.DictionaryModel

class ActionClickListener(
    val item: DictionaryModel,
    val adapter: SearchResultsAdapter,
    val viewInt: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both branches make the same call, so viewInt does not change the behaviour. The
        // adapter's helper must be a ListenerAdapter whose target is a PopupMenuAction, or the
        // casts throw.
        when (viewInt) {
            0 -> {
                ((adapter.helper as ListenerAdapter).target as PopupMenuAction)(
                    view, item
                )
            }

            else -> {
                ((adapter.helper as ListenerAdapter).target as PopupMenuAction)(
                    view, item
                )
            }
        }
    }
}
