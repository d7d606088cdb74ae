/*
 * Supplies the options menu for several fragments: kind chooses both the menu resource that is
 * inflated and how a selected item is handled, and each branch casts fragment to the type it
 * expects. For the history (0) and favourites (3) kinds, onCreateMenu stores the search action
 * view on the fragment and wires its query listener, so onCreateMenu must run before anything uses
 * fragment.searchView. Delete-all opens a confirmation dialog whose positive button is a
 * DialogClickListener, and the three sort items call applySortOrder. onMenuItemSelected returns
 * true only for items it handles and false for all others, so unhandled items stay unconsumed.
 */
package app.ui.helpers

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.abbreviation.AbbreviationDialogFragment
import app.dictionary.about.AboutDialogFragment
import androidx.viewbinding.ViewBindings
import app.listener.ListenerAdapter
import app.sorting.SortOrder
import app.widget.WidgetAdapter
import com.google.android.material.button.MaterialButton
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.chat.AiChatFragment
import prisavo.com.dictionary.offline.ui.dictionary.definition.DefinitionFragment
import prisavo.com.dictionary.offline.ui.favourites.FavouriteFragment
import prisavo.com.dictionary.offline.ui.finder.DataMuseFinderFragment
import prisavo.com.dictionary.offline.ui.history.HistoryFragment

/**
 * Options menu of several fragments; [kind] tells which fragment [fragment] is.
 */
class MenuProviderListener(
    private val fragment: Fragment,
    private val kind: Int,
) : MenuProvider {
    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater,
    ) {
        // Kinds 1 and 2, and every value not matched here, only inflate a menu and leave the
        // fragment untouched.
        when (kind) {
            0 -> {
                menuInflater.inflate(R.menu.menu_items, menu)
                val fragment = this.fragment as HistoryFragment

                // The cast throws if the search item's action view is missing or is not a
                // SearchView. The reference is stored on the fragment first and then configured
                // through it.
                fragment.searchView =
                    menu
                        .findItem(R.id.search)
                        .actionView as SearchView

                // IME_ACTION_DONE gives the keyboard a done action for this search field.
                fragment.searchView!!.imeOptions = EditorInfo.IME_ACTION_DONE
                // Query changes go to a WidgetAdapter built with code 4, while the favourites
                // branch uses a ListenerAdapter with code 25 instead.
                fragment.searchView!!.setOnQueryTextListener(
                    WidgetAdapter(
                        fragment,
                        4,
                    ),
                )
            }

            1 -> {
                menuInflater.inflate(R.menu.bottom_nav_menu, menu)
            }

            2 -> {
                menuInflater.inflate(R.menu.definition_menu, menu)
            }

            3 -> {
                menuInflater.inflate(R.menu.menu_items, menu)
                val fragment = this.fragment as FavouriteFragment

                fragment.searchView =
                    menu
                        .findItem(R.id.search)
                        .actionView as SearchView

                fragment.searchView!!.imeOptions = EditorInfo.IME_ACTION_DONE
                fragment.searchView!!.setOnQueryTextListener(
                    ListenerAdapter(
                        fragment,
                        25,
                    ),
                )
            }

            else -> {
                menuInflater.inflate(R.menu.menu_main, menu)
            }
        }
    }

    /**
     * Every branch returns from the method directly, so an item handled here reports true and any
     * unmatched id reports false.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val fragment = this.fragment as HistoryFragment
                when (menuItem.itemId) {
                    R.id.deleteMenu -> {
                        // On the positive button, DialogClickListener kind 0 clears this
                        // fragment's history for its source language. The negative button gets a
                        // DismissClickListener.
                        AlertDialog
                            .Builder(fragment.requireActivity())
                            .setTitle(fragment.getString(R.string.delete_all))
                            .setMessage(fragment.getString(R.string.delete_all_history))
                            .setIcon(R.drawable.ic_delete_forever)
                            .setPositiveButton(
                                fragment.getString(R.string.delete_all),
                                DialogClickListener(
                                    fragment,
                                    0,
                                ),
                            ).setNegativeButton(
                                fragment.getString(R.string.cancel),
                                DismissClickListener(0),
                            ).show()
                        return true
                    }

                    // The order is applied straight away. When a new English or Sinhala list
                    // arrives later, HistoryFragmentCallback applies the order stored under the
                    // history sort preference instead.
                    R.id.ascendOrder -> {
                        fragment.applySortOrder(SortOrder.ASCENDING)
                        return true
                    }

                    R.id.defaultOrder -> {
                        fragment.applySortOrder(SortOrder.DEFAULT)
                        return true
                    }

                    R.id.descendOrder -> {
                        fragment.applySortOrder(SortOrder.DESCENDING)
                        return true
                    }

                    else -> return false
                }
            }

            // aboutAiModel is the only item kind 1 handles. The cast to AiChatFragment happens
            // inside that case, so other items return false without any cast.
            1 -> {
                when (menuItem.itemId) {
                    R.id.aboutAiModel -> {
                        val fragment = this.fragment as AiChatFragment
                        // The layout is inflated with no parent (null, false) because the view is
                        // handed to the dialog as its content.
                        val aboutView =
                            fragment.layoutInflater.inflate(R.layout.dialog_about_ai_model, null, false)
                        // A missing back_button child fails fast with a NullPointerException that
                        // names the resource, rather than causing a later null dereference.
                        val calloutView =
                            ViewBindings.findChildViewById<MaterialButton>(aboutView, R.id.back_button)
                                ?: throw NullPointerException(
                                    "Missing required view with ID: " + aboutView.resources.getResourceName(
                                        R.id.back_button,
                                    ),
                                )

                        // The layout's root must be a ScrollView, or this cast throws
                        // ClassCastException.
                        val aboutDialog =
                            AlertDialog
                                .Builder(fragment.requireContext())
                                .setView(
                                    aboutView as ScrollView,
                                ).create()

                        // The dialog is created before this listener is set because the lambda
                        // captures aboutDialog in order to dismiss it.
                        calloutView.setOnClickListener {
                            aboutDialog.dismiss()
                        }

                        aboutDialog.show()
                        return true
                    }

                    else -> return false
                }
            }

            2 -> {
                val fragment = this.fragment as DefinitionFragment
                when (menuItem.itemId) {
                    R.id.search -> {
                        fragment.findNavController().navigate(R.id.openModuleDialogFragment)
                        return true
                    }

                    R.id.menu_abbread -> {
                        // The dialog is shown with the child fragment manager, so it is tied to
                        // this fragment rather than to the activity.
                        AbbreviationDialogFragment().show(fragment.childFragmentManager, "AbbreviationDialogFragment")
                        return true
                    }

                    else -> return false
                }
            }

            3 -> {
                val fragment = this.fragment as FavouriteFragment
                when (menuItem.itemId) {
                    R.id.deleteMenu -> {
                        // DialogClickListener has no case for 3, so its else branch runs and
                        // deletes all favourites for the fragment's current language.
                        AlertDialog
                            .Builder(fragment.requireActivity())
                            .setTitle(fragment.getString(R.string.delete_all))
                            .setMessage(fragment.getString(R.string.delete_all_history))
                            .setIcon(R.drawable.ic_delete_forever)
                            .setPositiveButton(
                                fragment.getString(R.string.delete_all),
                                DialogClickListener(
                                    fragment,
                                    3,
                                ),
                            ).setNegativeButton(
                                fragment.getString(R.string.cancel),
                                DismissClickListener(2),
                            ).show()
                        return true
                    }

                    R.id.ascendOrder -> {
                        fragment.applySortOrder(SortOrder.ASCENDING)
                        return true
                    }

                    R.id.defaultOrder -> {
                        fragment.applySortOrder(SortOrder.DEFAULT)
                        return true
                    }

                    R.id.descendOrder -> {
                        fragment.applySortOrder(SortOrder.DESCENDING)
                        return true
                    }

                    else -> return false
                }
            }

            else -> {
                // Only aboutBar is handled, and the cast to DataMuseFinderFragment is reached only
                // for that item. Every other item returns false.
                if (menuItem.itemId == R.id.aboutBar) {
                    val fragment = this.fragment as DataMuseFinderFragment
                    AboutDialogFragment()
                        .show(fragment.childFragmentManager, "AboutDialogFragment")
                    return true
                }
                return false
            }
        }
    }
}
