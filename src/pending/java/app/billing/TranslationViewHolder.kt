package app.billing

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.G0_2
import app.sinhala.LanguageCodes
import data.model.TranslationHistory
import prisavo.com.dictionary.offline.ui.translator.TranslatorFragment

class TranslationViewHolder(
    val adapter: TranslationAdapter,
    view: View,
) : G0_2(view), View.OnClickListener {
    val sourceView: TextView = view.findViewById(2131362578)
    val targetView: TextView = view.findViewById(2131362579)

    init {
        view.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // A position of -1 means the holder is no longer bound, so clicks during removal or
        // rebinding are ignored.
        if (bindingAdapterPosition != -1) {
            val listener = adapter.clickListener
            val item: TranslationHistory = adapter.a(bindingAdapterPosition)
            val fragment = listener.fragment as TranslatorFragment
            // Both texts are set before the spinners change.
            fragment.sourceTextEdit.setText(item.sourceText)
            fragment.targetTextEdit.setText(item.targetText)
            // Language codes are mapped to spinner labels; a label the adapter lacks gives
            // position -1.
            fragment.sourceLanguageSpinner.setSelection(
                fragment.languageSpinnerAdapter.getPosition(
                    TranslatorFragment.labelFor(LanguageCodes.nameFor(item.sourceLanguage))
                )
            )
            fragment.targetLanguageSpinner.setSelection(
                fragment.languageSpinnerAdapter.getPosition(
                    TranslatorFragment.labelFor(LanguageCodes.nameFor(item.targetLanguage))
                )
            )
            // Called last so it sees both new spinner selections.
            fragment.updateLanguageSelection()
        }
    }
}
