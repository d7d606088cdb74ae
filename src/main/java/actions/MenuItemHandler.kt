/*
 * Popup-menu click listener for one definition row. It reads the row's English and Sinhala text
 * once per click. It then copies one or both to the clipboard, hands the pair to the fragment's
 * share or pronunciation methods, or opens a translation page in the browser. Every clipboard copy
 * goes through copy, which also shows a short toast.
 */
package actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import android.widget.Toast
import app.search.results.DefinitionListFragment
import data.model.DictionaryModel
import prisavo.com.dictionary.offline.R

/**
 * The items of an offline definition's popup menu (definition_word_choice_cihx_menu): copy, copy
 * word and meaning, share, Google Translate and pronounce. [kind] is the number callers pass.
 */
class MenuItemHandler(val kind: Int, val fragment: DefinitionListFragment, val model: DictionaryModel) :
    PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val context = fragment.requireContext()
        val english = model.english
        val sinhala = model.getSinhala
        when (item.itemId) {
            R.id.copy_eng -> copy(context, english)
            R.id.copy_sin -> copy(context, sinhala)
            // Both combined ids copy the same "english - sinhala" text, so for english "cat" and
            // sinhala "X" the clip is "cat - X".
            R.id.clipboard_cpy_shr_eng, R.id.clipboard_cpy_shr_sin -> copy(context, "$english - $sinhala")
            R.id.share_eng -> fragment.shareText("$english - $sinhala")
            // Uri.encode percent-encodes the word so spaces and symbols survive in the query
            // string, so "ice cream" is sent as "ice%20cream".
            R.id.google_translate_eng -> fragment.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://translate.google.com/?sl=en&tl=si&text=" + Uri.encode(english)))
            )
            R.id.pronunciation_english -> fragment.playPronunciation("English", english)
            R.id.pronunciation_sinhala -> fragment.playPronunciation("Sinhala", sinhala)
            else -> return false
        }
        return true
    }

    private fun copy(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("definition", text))
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }
}
