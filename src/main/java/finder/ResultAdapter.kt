/*
 * Shows the added query items in a RecyclerView, one recent-search row each, with change detection
 * handled by ListAdapter through DiffItemCallback.
 */
package finder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ui.helpers.DiffItemCallback
import app.ui.helpers.WordItemClickHandler
import prisavo.com.dictionary.offline.R
import app.usage.DataMuseQueryObject

/**
 * listener gets the item whose action button is tapped.
 */
class ResultAdapter(val listener: (DataMuseQueryObject) -> Unit) :
    ListAdapter<DataMuseQueryObject, ResultViewHolder>(@Suppress("UNCHECKED_CAST") (DiffItemCallback(10) as DiffUtil.ItemCallback<DataMuseQueryObject>)) {

    override fun onBindViewHolder(viewHolder: ResultViewHolder, position: Int) {

        // A null item leaves the recycled row showing its previous contents.
        val item = getItem(position) ?: return
        viewHolder.titleView.text = item.action
        viewHolder.subtitleView.text = item.actionCode
        viewHolder.exampleView.text = item.query

        // A fresh handler is set on every bind, so a recycled button always acts on the item now
        // at this position.
        viewHolder.actionButton.setOnClickListener(
            WordItemClickHandler(
                14,
                viewHolder.owner,
                item
            )
        )

    }

    /**
     * Every view type inflates the same row layout.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): ResultViewHolder {

        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_recent_search, viewGroup, false)
        // The adapter passes itself in so that bind can give the handler a reference back to it
        // through the holder.
        return ResultViewHolder(this, view)
    }
}
