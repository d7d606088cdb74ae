/*
 * Looks up the four child views of one result row once, when the row is created, so binding only
 * sets text and listeners.
 */
package finder

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prisavo.com.dictionary.offline.R

/**
 * owner is the adapter that created this holder, passed on to the click handler.
 */
class ResultViewHolder(val owner: ResultAdapter, view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The !! makes a layout without this id fail at row creation rather than later at bind.
     */
    val titleView: TextView = view.findViewById<TextView>(R.id.title_view)!!
    val subtitleView: TextView = view.findViewById<TextView>(R.id.subtitle_view)!!
    val exampleView: TextView = view.findViewById<TextView>(R.id.example_view)!!
    val actionButton: ImageButton = view.findViewById<ImageButton>(R.id.action_button)!!
}
