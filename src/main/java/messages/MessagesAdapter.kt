/*
 * Renders chat messages as single TextViews in a ListAdapter. Submitted lists are diffed with
 * DIFF. Each bind sets the text and its alignment, then installs fresh handlers that report back
 * through the two constructor callbacks.
 */
package messages

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.usage.ChatMessage
import prisavo.com.dictionary.offline.R

/**
 * The AI chat's messages: the user's at the end of the row, the assistant's at the start.
 * [onMessageClick] gets a tapped message and its position, [onMessageLongClick] a long-pressed one.
 */
class MessagesAdapter(
    private val onMessageClick: (ChatMessage, Int) -> Unit,
    private val onMessageLongClick: (ChatMessage) -> Unit
) : ListAdapter<ChatMessage, MessagesAdapter.MessageViewHolder>(DIFF) {

    /**
     * The item layout's root is itself the TextView, so the holder keeps it as both the item view
     * and the text.
     */
    class MessageViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = getItem(position)
        holder.text.text = message.content
        holder.text.gravity = if (message.isUser) Gravity.END else Gravity.START
        /**
         * The position is read at tap time, not at bind time, so it follows later inserts and
         * removals. A holder that has already been removed reports RecyclerView.NO_POSITION.
         */
        holder.text.setOnClickListener { onMessageClick(message, holder.bindingAdapterPosition) }
        holder.text.setOnLongClickListener {
            onMessageLongClick(message)
            // Returning true consumes the long press, so no click fires after it.
            true
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ChatMessage>() {
            // Identity is timestamp plus side. Two messages from the same side with equal
            // timestamps count as one item, while a user message and an assistant message at the
            // same instant stay distinct.
            override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage) =
                oldItem.timestamp == newItem.timestamp && oldItem.isUser == newItem.isUser

            // Asked only for pairs already judged the same item; an unequal pair is rebound as a
            // change.
            override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage) = oldItem == newItem
        }
    }
}
