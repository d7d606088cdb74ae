/*
 * Reads the word table's row count and stores it in the shared IntRef, so the caller can read it
 * after the suspend call returns. Then posts a matching status and sets hasData on the view model.
 */
package app.dictionary.viewmodel

import kotlin.jvm.internal.Ref

class RowCountLoader(
    private val countRef: Ref.IntRef,
    private val viewModel: DictionaryViewModel
) {
    suspend operator fun invoke() {
        val provider = viewModel.repository
        var dao = provider.dao
        // If the DAO returns null, !! throws NullPointerException and no status is posted.
        countRef.element = dao.getRowCount()!!
        if (countRef.element == 0) {
            viewModel.hasData = false
            viewModel.statusData.postValue(DictionaryStatus.EMPTY)
        } else if (countRef.element > 0) {
            viewModel.hasData = true
            viewModel.statusData.postValue(DictionaryStatus.SUCCESSFUL)
        } else {
            viewModel.hasData = true
            viewModel.statusData.postValue(DictionaryStatus.UNSUCCESSFUL)
        }
    }
}
