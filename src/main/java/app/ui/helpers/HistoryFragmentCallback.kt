package app.ui.helpers

import app.sorting.SortOrder
import data.model.HistoryEntity
import prisavo.com.dictionary.offline.ui.history.HistoryFragment

/**
 * Callback of [HistoryFragment]: [kind] 0 and 1 open a clicked history entry,
 * 2 shows the English history list and any other value the Sinhala one.
 */
class HistoryFragmentCallback(
    private val fragment: HistoryFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * value must be a HistoryEntity for kinds 0 and 1 and a List<HistoryEntity> for every other
     * kind; any other type throws ClassCastException here.
     */
    override operator fun invoke(value: Any?) {
        when (kind) {
            0, 1 -> {
                val historyEntity = value as HistoryEntity
                fragment.navigateToSearchPhrase(historyEntity.source, historyEntity.target, historyEntity.phrase)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val historyEntities = (value as List<HistoryEntity>)

                with(fragment) {
                    // The adapter gets the new list before the stored sort order is applied to it.
                    adapterEnglish.items = historyEntities
                    // The stored number maps 1 to ascending, 2 to descending and anything else to
                    // default. If getInt returns null, no sort order is applied to the new
                    // list.
                    val sortOrderNumber = sharedPreferenceHelper.getInt(0, "pref_key_local_sort_order_method_history")
                    if (sortOrderNumber != null) {
                        applySortOrder(
                            when (sortOrderNumber.toInt()) {
                                1 -> SortOrder.ASCENDING
                                2 -> SortOrder.DESCENDING
                                else -> SortOrder.DEFAULT
                            },
                        )
                    }
                    binding?.recyclerEnglish?.let { recyclerView ->
                        if (recyclerView.adapter != null) {
                            val scrollPos: Int = viewModel.scrollPositionEnglish
                            // The saved position is restored only if it falls inside the list just
                            // handed to the adapter (its own count follows only once the async diff
                            // ends) and the view is attached. For example, a saved position of 12
                            // with 10 items is skipped.
                            if (scrollPos < historyEntities.size &&
                                recyclerView.isAttachedToWindow
                            ) {
                                // post runs the scroll after this call returns. Kind 1 makes the
                                // runnable read scrollPositionEnglish.
                                recyclerView.post(
                                    ScrollToPositionRunnable(recyclerView, this, 1),
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val historyEntities = (value as List<HistoryEntity>)

                with(fragment) {
                    adapterSinhala.items = historyEntities
                    val sortOrderNumber = sharedPreferenceHelper.getInt(0, "pref_key_local_sort_order_method_history")
                    if (sortOrderNumber != null) {
                        applySortOrder(
                            when (sortOrderNumber.toInt()) {
                                1 -> SortOrder.ASCENDING
                                2 -> SortOrder.DESCENDING
                                else -> SortOrder.DEFAULT
                            },
                        )
                    }
                    binding?.recyclerSinhala?.let { recyclerView ->
                        if (recyclerView.adapter != null) {
                            val scrollPos: Int = viewModel.scrollPositionSinhala
                            if (scrollPos < historyEntities.size &&
                                recyclerView.isAttachedToWindow
                            ) {
                                // Kind 0 makes the runnable read scrollPositionSinhala.
                                recyclerView.post(
                                    ScrollToPositionRunnable(recyclerView, this, 0),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
