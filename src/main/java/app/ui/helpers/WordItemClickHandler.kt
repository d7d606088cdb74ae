/*
 * Dispatches a view click to one of several actions chosen by kind, casting target and argument to
 * the types that kind expects, so a mismatched pair throws ClassCastException only when the view
 * is clicked. Some kinds write to or delete from the database on Dispatchers.IO inside a view
 * model's scope. Others forward the argument to an adapter's listener or a fragment method, and
 * one navigates up. The secondary constructor builds the kind 1 case from an entry and its
 * adapter.
 */
package app.ui.helpers

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.favourites.FavouritesAdapter
import app.search.results.PhraseCallback
import app.search.results.SearchResultsAdapter
import app.sinhala.ui.SinhalaAdapter
import app.sinhala.ui.SinhalaItemAdapter
import finder.ResultAdapter
import data.model.DictionaryModel
import data.model.FavouriteModel
import data.model.HistoryEntity
import data.model.TranslationHistory
import app.usage.CharacterObject
import app.usage.DataMuseQueryObject
import dictionary.ui.WordListAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.ui.dictionary.definition.DefinitionFragment
import prisavo.com.dictionary.offline.ui.favourites.FavouriteFragment
import prisavo.com.dictionary.offline.ui.finder.DataMuseFinderFragment
import prisavo.com.dictionary.offline.ui.history.HistoryFragment
import prisavo.com.dictionary.offline.ui.translator.TranslatorFragment

/**
 * Click listener shared by several screens; [kind] selects the action,
 * [target] and [argument] are the objects it works on.
 */
class WordItemClickHandler(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> {
                val fragment = target as HistoryFragment
                val item = argument as HistoryEntity
                // Undo of a swiped delete: the entry is written back on Dispatchers.IO in the view
                // model's scope. It outlives the fragment's view and is cancelled only when the view
                // model is cleared.
                fragment.viewModel.viewModelScope.launch(Dispatchers.IO) { fragment.viewModel.insertHistoryEntry(item) }
            }

            // A null entry is ignored rather than passed to the adapter's listener.
            1 -> {
                val item = argument as HistoryEntity?
                val adapter = target as SearchableListAdapter
                if (item != null) adapter.listener.invoke(item)
            }

            // Deletes a translation history item in the background. As with kind 0, the job
            // belongs to the view model's scope, not to the fragment's view.
            2 -> {
                val fragment = target as TranslatorFragment
                val item = argument as TranslationHistory
                fragment.viewModel.viewModelScope.launch(Dispatchers.IO) { fragment.viewModel.deleteHistoryItem(item) }
            }

            5 -> {
                // The Boolean result of navigateUp is dropped. With an AppBarConfiguration, it may
                // open a drawer at a top-level destination instead of moving up.
                NavigationUI.navigateUp(target as NavController, argument as AppBarConfiguration)
            }

            6 -> {
                val fragment = target as DefinitionFragment
                // The phrase shown on the definition screen.
                val hypernymsText = argument as String
                val viewModel = fragment.viewModel
                val ctx = fragment.requireContext()
                // Sharing goes through the view model's helper with the fragment's context, which
                // requireContext() demands be attached.
                viewModel.shareHelper.share(ctx, hypernymsText)
            }

            // Here target is the phrase and argument is the adapter, the reverse of kinds 8 to 10.
            // A null phrase is dropped.
            7 -> {
                val phrase = target as String?
                val adapter = argument as SearchResultsAdapter
                // The adapter's helper must be a PhraseCallback, or this cast throws.
                if (phrase != null) (adapter.helper as PhraseCallback).invoke(phrase)
            }

            8 -> {
                val adapter = target as WordListAdapter
                val item = argument as DictionaryModel
                adapter.onItemClick(item)
            }

            9 -> {
                val adapter = target as SinhalaAdapter
                val item = argument as CharacterObject
                // Only the item's Sinhala character, not the whole object, is passed to the click
                // listener.
                adapter.clickListener(item.sinhalaCharacter)
            }

            10 -> {
                val adapter = target as SinhalaItemAdapter
                val item = argument as DictionaryModel
                // Only the model's Sinhala text reaches onItemClick, unlike kind 8, which passes
                // the whole model.
                adapter.onItemClick(item.getSinhala)
            }

            // Writes the favourite back through the view model on Dispatchers.IO, the favourites
            // counterpart of kind 0.
            11 -> {
                val fragment = target as FavouriteFragment
                val item = argument as FavouriteModel
                fragment.viewModel.viewModelScope.launch(Dispatchers.IO) { fragment.viewModel.insertFavourite(item) }
            }

            // As in kind 7, the item is target and the adapter is argument. A null item is
            // skipped.
            12 -> {
                val item = target as FavouriteModel?
                val adapter = argument as FavouritesAdapter
                if (item != null) adapter.listener.invoke(item)
            }

            13 -> {
                val fragment = target as DataMuseFinderFragment
                val item = argument as DataMuseQueryObject
                fragment.addSelectedItem(item)
            }

            else -> {
                // Kind 14, the finder result's button; every kind not matched above lands here.
                val adapter = target as ResultAdapter
                val item = argument as DataMuseQueryObject
                adapter.listener(item)
            }
        }
    }

    /**
     * Convenience form for kind 1 that puts the adapter in target and the entry in argument, the
     * same order in which the kind 1 branch casts them.
     */
    constructor(item: HistoryEntity, adapter: SearchableListAdapter) : this(
        kind = 1,
        target = adapter,
        argument = item
    )
}
