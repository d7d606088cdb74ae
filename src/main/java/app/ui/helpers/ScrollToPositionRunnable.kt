package app.ui.helpers

import androidx.recyclerview.widget.RecyclerView
import prisavo.com.dictionary.offline.ui.history.HistoryFragment

/**
 * Scrolls [view] to the saved Sinhala ([kind] 0) or English (any other [kind])
 * list position of [fragment].
 */
class ScrollToPositionRunnable(
    private val view: RecyclerView,
    private val fragment: HistoryFragment,
    private val kind: Int,
) : Runnable {
    /**
     * The position is read from the view model when the runnable runs, so a change made after
     * posting is the one used.
     */
    override fun run() {
        when (kind) {
            0 -> view.scrollToPosition(fragment.viewModel.scrollPositionSinhala)
            else -> view.scrollToPosition(fragment.viewModel.scrollPositionEnglish)
        }
    }
}
