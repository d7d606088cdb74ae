/*
 * Shows help items in two-line platform list rows. Each item is cast to SearchResult at bind time,
 * with its title and summary on the first line and its url on the second.
 */
package finder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.usage.SearchResult

/**
 * Rows of the wildcard help dialog: each help row's symbol with what it matches, then its example.
 */
class WildCardAdapter(val items: List<Any>) : RecyclerView.Adapter<WildCardAdapter.Row>() {

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The platform two-line layout provides both text1 and text2, so these lookups find their
         * views.
         */
        val title: TextView = view.findViewById<TextView>(android.R.id.text1)!!
        val text: TextView = view.findViewById<TextView>(android.R.id.text2)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        // An item of any other type throws ClassCastException when its row is bound.
        val item = items[position] as SearchResult
        holder.title.text = "${item.title}: ${item.summary}"
        holder.text.text = item.url
    }

    override fun getItemCount() = items.size
}
