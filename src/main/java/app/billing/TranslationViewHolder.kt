/*
 * Holds the two text views of one history row and handles taps on it. A tap copies the entry back
 * into the TranslatorFragment that hosts the list: the phrase and translation go into its text
 * fields, and the language codes select the two spinners. The adapter's clickListener then
 * receives the pair ("source", phrase).
 */
package app.billing

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.sinhala.LanguageCodes
import data.model.TranslationHistory
import prisavo.com.dictionary.offline.ui.translator.TranslatorFragment
import prisavo.com.dictionary.offline.R

class TranslationViewHolder(
    val adapter: TranslationAdapter,
    view: View,
) : RecyclerView.ViewHolder(view), View.OnClickListener {
    val sourceView: TextView = view.findViewById(R.id.history_source_text)!!
    val targetView: TextView = view.findViewById(R.id.history_target_text)!!

    init {
        view.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // -1 is RecyclerView.NO_POSITION, meaning the row is not bound to an adapter item right
        // now, so the tap is ignored.
        if (bindingAdapterPosition != -1) {
            // Read before anything is changed, so if it was never set the tap throws without
            // touching the fragment.
            val listener = adapter.clickListener
            val item: TranslationHistory = adapter.currentList[bindingAdapterPosition]
            // Throws IllegalStateException if the view is not inside a fragment.
            val fragment = FragmentManager.findFragment<TranslatorFragment>(view)
            fragment.sourceTextEdit.setText(item.phrase)
            fragment.targetTextEdit.setText(item.translation)
            // Language codes are mapped to spinner labels; an unknown code counts as English.
            fragment.sourceLanguageSpinner.setSelection(
                fragment.languageSpinnerAdapter.getPosition(
                    fragment.languageItem(LanguageCodes.getOrDefault(item.source))
                )
            )
            fragment.targetLanguageSpinner.setSelection(
                fragment.languageSpinnerAdapter.getPosition(
                    fragment.languageItem(LanguageCodes.getOrDefault(item.target))
                )
            )
            listener(Pair("source", item.phrase))
        }
    }
}
