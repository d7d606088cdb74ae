package app.billing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.T_2
import androidx.recyclerview.widget.d_2
import app.database.AppDatabaseProvider
import data.model.TranslationHistory

class TranslationAdapter(config: d_2<TranslationHistory>) :
    T_2<TranslationHistory, TranslationViewHolder>(config) {

    /**
     * Must be set before any item is clicked, or the lateinit access throws.
     */
    lateinit var clickListener: AppDatabaseProvider

    override fun onBindViewHolder(viewHolder: TranslationViewHolder, position: Int) {
        // The item can be null, for instance while paged data is still loading, so the holder then
        // keeps the text it showed before.
        val item: TranslationHistory? = a(position)
        if (item != null) {
            viewHolder.sourceView.setText(item.sourceText)
            viewHolder.targetView.setText(item.targetText)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TranslationViewHolder {
        // Passing false lets the RecyclerView attach the view itself while still using the
        // parent's layout parameters.
        val view = LayoutInflater.from(viewGroup.context).inflate(2131558494, viewGroup, false)
        return TranslationViewHolder(this, view)
    }
}
