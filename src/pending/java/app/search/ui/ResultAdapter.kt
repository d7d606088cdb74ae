package app.search.ui

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import app.R
import app.ui.helpers.DiffItemCallback
import app.usage.DefinitionItem
import transition.DefaultTransition
import transition.Transitions
import work.ItemDefinitionBinding

class ResultAdapter(diffCallback: DiffUtil.ItemCallback<DefinitionItem>) :
        androidx.recyclerview.widget.ListAdapter<DefinitionItem, ResultViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder =
        ResultViewHolder(
            ItemDefinitionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.apply {
            val definitionItem: DefinitionItem = getItem(position)
            secondaryText.text = definitionItem.title
            primaryText.apply {
                // The content is read as HTML in compact mode, so block elements do not get blank
                // lines between them.
                text = Html.fromHtml(definitionItem.content, Html.FROM_HTML_MODE_COMPACT)
                // The body shows only when the item is expanded; the title always shows.
                isVisible = definitionItem.expanded
            }
            if (definitionItem.expanded) {
                Transitions.beginDelayed(card, DefaultTransition())
                icon.setImageResource(R.drawable.ic_expand_less)
            } else {
                Transitions.beginDelayed(card, DefaultTransition())
                icon.setImageResource(R.drawable.ic_expand_more)
            }
            // The expanded flag is flipped on the item itself, and rebinding the same position
            // then redraws it with the new state.
            icon.setOnClickListener {
                definitionItem.expanded = definitionItem.expanded.not()
                // Uses the position captured at bind time, so it points at the wrong row if the
                // list shifted since the last bind.
                notifyItemChanged(position)
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = DiffItemCallback<DefinitionItem>()
    }
}
