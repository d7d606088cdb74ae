package app.search.results

import actions.MenuItemHandler
import android.view.View
import data.model.DictionaryModel
import o.u_2
import o.v_2
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject

class PopupMenuAction(val searchPhrase: SearchPhraseObject, val fragment: DefinitionFragment2) : (View, DictionaryModel) -> Unit {

    override fun invoke(childView: View, dictionaryModel: DictionaryModel) {
        // Without a source, neither the pronunciation nor the share button does anything.
        val source = searchPhrase.getSource() ?: return
        val id = childView.getId()
        val R_int_share = R.id.share
        val R_int_pronunciation = R.id.pronunciation

        if (id == R_int_pronunciation) {
            // Playback is in the language opposite the search source. An English source plays
            // Sinhala with the abbreviation field, and a Sinhala source plays English with the
            // english field.
            if ("English" == source) {
                fragment.playPronunciation("Sinhala", dictionaryModel.abbreviation)
            } else if ("Sinhala" == source) {
                fragment.playPronunciation("English", dictionaryModel.english)
            }
        } else if (id == R_int_share) {
            // Builds a popup menu anchored to the tapped view
            val context = childView.getContext()
            val popupMenu = F.h_2()
            popupMenu.b = childView
            val menuBuilder = o.l_2(context)
            popupMenu.a_5 = menuBuilder
            menuBuilder.e = com.google.android.material.datepicker.h_2(popupMenu, 19)
            val popupHelper = v_2(context, menuBuilder, childView, false, 2130969556, 0)
            popupMenu.c = popupHelper
            popupHelper.f = 0
            popupHelper.j = u_2(popupMenu, 1)
            val menu = popupMenu.a_5 as o.l_2
            n.h_2(context).inflate(R.menu.definition_word_choice_cihx_menu, menu)

            // Hides the items for the language not being searched. Any other source keeps every
            // item visible.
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
            popupMenu.d = MenuItemHandler(10, fragment, dictionaryModel)

            // Shows the popup unless it is already showing
            val helper = popupMenu.c as v_2
            // Showing again while already visible is skipped. Without an anchor, showing throws.
            if (!helper.b()) {
                if (helper.e == null) {
                    throw IllegalStateException("MenuPopupHelper cannot be used without an anchor")
                }
                helper.d(0, 0, false, false)
            }
        }
    }
}
