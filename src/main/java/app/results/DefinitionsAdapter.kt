/*
 * Shows definition cards numbered from one, each with an icon that expands or collapses its text.
 * A tap never changes an item in place. It copies the current list and replaces the tapped entry
 * with a new item that has the same content and the opposite visibility. It then submits the copy,
 * so the diff callback sees the same item with changed contents and rebinds that card.
 */
package app.results

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.usage.DefinitionItem
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.databinding.ItemDefinitionBinding

class DefinitionsAdapter(diffCallback: DiffUtil.ItemCallback<DefinitionItem>) :
    ListAdapter<DefinitionItem, DefinitionViewHolder>(diffCallback) {
    override fun onBindViewHolder(holder: DefinitionViewHolder, position: Int) {
        val cardView = holder.cardView
        val speakerIcon = holder.speakerIcon

        val item = getItem(position)
        // Positions start at zero, so the first card shows "1".
        holder.numberText.text = (position + 1).toString()
        holder.definitionText.apply {
            // The content is parsed as HTML in compact mode, so its markup shows as styled text
            // instead of raw tags.
            text = Html.fromHtml(item.content, Html.FROM_HTML_MODE_COMPACT)

            isVisible = item.isVisible
        }

        if (item.isVisible) {
            // Both branches animate the card's layout change, so expanding and collapsing are
            // animated alike; only the icon differs.
            TransitionManager.beginDelayedTransition(cardView, AutoTransition())
            speakerIcon.setImageResource(R.drawable.ic_baseline_minus_24)
        } else {
            TransitionManager.beginDelayedTransition(cardView, AutoTransition())
            speakerIcon.setImageResource(R.drawable.ic_baseline_add_24)
        }

        speakerIcon.setOnClickListener {
            when (val newData = currentList.toMutableList()) {
                else -> {
                    val element = newData[position]
                    newData[position] = element.run {
                        val shown = this.isVisible
                        // This builds a new item instead of flipping the old one, so the list the
                        // adapter holds stays unchanged until submitList compares it with the
                        // copy.
                        DefinitionItem().also { it.isVisible = !shown; it.content = this.content }
                    }
                    this.submitList(newData)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DefinitionViewHolder(
            ItemDefinitionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<DefinitionItem>() {
            // Items are matched by their content text, so a toggled copy counts as the same item.
            // Two definitions with identical text would also count as one.
            override fun areItemsTheSame(oldItem: DefinitionItem, newItem: DefinitionItem) = oldItem.content == newItem.content
            override fun areContentsTheSame(oldItem: DefinitionItem, newItem: DefinitionItem) = oldItem == newItem
        }
    }
}
