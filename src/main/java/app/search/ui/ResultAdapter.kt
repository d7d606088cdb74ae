/*
 * Shows WikiObject entries as expandable cards, with the title always visible and the HTML content
 * shown only while the item's isVisible flag is set. Tapping the icon flips that flag on the item
 * itself and rebinds the row, so the expanded state lives in the data objects, not in the views.
 * DIFF_CALLBACK matches entries by title and checks them for changes with equals.
 */
package app.search.ui

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.usage.WikiObject
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.databinding.ItemDefinitionBinding

class ResultAdapter(diffCallback: DiffUtil.ItemCallback<WikiObject>) :
        androidx.recyclerview.widget.ListAdapter<WikiObject, ResultViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder =
        ResultViewHolder(
            ItemDefinitionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.apply {
            val definitionItem: WikiObject = getItem(position)
            secondaryText.text = definitionItem.title
            primaryText.apply {
                text = Html.fromHtml(definitionItem.content, Html.FROM_HTML_MODE_COMPACT)
                isVisible = definitionItem.isVisible
            }
            // Both branches start the same AutoTransition on the card and differ only in the arrow
            // drawable, which points up while the item is expanded.
            if (definitionItem.isVisible) {
                TransitionManager.beginDelayedTransition(card, AutoTransition())
                icon.setImageResource(R.drawable.ic_expand_less)
            } else {
                TransitionManager.beginDelayedTransition(card, AutoTransition())
                icon.setImageResource(R.drawable.ic_expand_more)
            }
            icon.setOnClickListener {
                definitionItem.isVisible = definitionItem.isVisible.not()
                notifyItemChanged(position)
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WikiObject>() {
            // When a new list has an entry with the same title but other content, it is treated as
            // a change to that row rather than a removal and an insertion.
            override fun areItemsTheSame(oldItem: WikiObject, newItem: WikiObject) = oldItem.title == newItem.title
            override fun areContentsTheSame(oldItem: WikiObject, newItem: WikiObject) = oldItem == newItem
        }
    }
}
