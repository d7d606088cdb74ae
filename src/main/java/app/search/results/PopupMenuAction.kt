/*
 * Handles taps on a definition row's child views, chosen by view id. The pronunciation view plays
 * the entry in the other language, and the share view opens a popup menu of word actions. The
 * search source decides the audio language and which menu items stay visible. A null source
 * returns before either action. Menu item clicks go to a MenuItemHandler built with 10, the
 * fragment and the tapped entry.
 */
package app.search.results

import actions.MenuItemHandler
import android.view.View
import data.model.DictionaryModel
import androidx.appcompat.widget.PopupMenu
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject

class PopupMenuAction(val searchPhrase: SearchPhraseObject, val fragment: DefinitionListFragment) : (View, DictionaryModel) -> Unit {

    override fun invoke(childView: View, dictionaryModel: DictionaryModel) {
        val source = searchPhrase.source ?: return
        val id = childView.getId()
        val R_int_share = R.id.share
        val R_int_pronunciation = R.id.pronunciation

        if (id == R_int_pronunciation) {
            // Playback is in the language opposite the search source. An English source plays
            // the Sinhala meaning, and a Sinhala source plays English with the english field.
            if ("English" == source) {
                fragment.playPronunciation("Sinhala", dictionaryModel.getSinhala)
            } else if ("Sinhala" == source) {
                fragment.playPronunciation("English", dictionaryModel.english)
            }
        } else if (id == R_int_share) {
            // Builds a popup menu anchored to the tapped view
            val context = childView.getContext()
            val popupMenu = PopupMenu(context, childView)
            val menu = popupMenu.menu
            // The menu is inflated before items are hidden because findItem only finds items
            // already in the menu.
            popupMenu.menuInflater.inflate(R.menu.definition_word_choice_cihx_menu, menu)

            // An English source hides the items whose ids name Sinhala, and a Sinhala source hides
            // those naming English. Any other source shows every item.
            if ("English" == source) {
                menu.findItem(R.id.clipboard_cpy_shr_sin).setVisible(false)
                menu.findItem(R.id.copy_sin).setVisible(false)
                menu.findItem(R.id.pronunciation_sinhala).setVisible(false)
            } else if ("Sinhala" == source) {
                menu.findItem(R.id.copy_eng).setVisible(false)
                menu.findItem(R.id.clipboard_cpy_shr_eng).setVisible(false)
                menu.findItem(R.id.share_eng).setVisible(false)
                menu.findItem(R.id.google_translate_eng).setVisible(false)
                menu.findItem(R.id.pronunciation_english).setVisible(false)
            }
            popupMenu.setOnMenuItemClickListener(MenuItemHandler(10, fragment, dictionaryModel))

            popupMenu.show()
        }
    }
}
