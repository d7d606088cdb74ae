/*
 * A single function object whose behaviour is chosen by kind: two kinds hand a page of data to a
 * list adapter, and the others turn a search string into a cached paging flow for the English or
 * Sinhala view model. owner and argument are cast anew for each kind, so an owner or argument of
 * the wrong type throws ClassCastException when invoke runs.
 */
package app.billing.db

import androidx.lifecycle.n0_2
import app.billing.SwitchedTask
import app.sinhala.ui.AdapterDelegate
import app.sinhala.ui.SinhalaDictionaryFragment
import app.sinhala.ui.SinhalaFragmentViewModel
import app.task.TaskDispatcher
import dictionary.ui.EnglishViewModel
import dictionary.ui.WordListAdapter
import dictionary.ui.WordListFragment
import finder.AdapterFactory
import paging.PageData
import paging.PageLoader
import paging.PagingCache
import paging.SourceFactory
import util.FileUtils

/**
 * The word-list paging kinds of [ActionInvoker] (src/main/java/app/billing/db/ActionInvoker.kt) in
 * their compiled form. The built class holds kinds 12 and else; WordListFragment and WordListObserver
 * hand the pages to their adapters themselves (kinds 11 and 13).
 */
class ActionInvoker(
  val kind: Int,
  val owner: Any?,
  val argument: Any?,
) : (Any?) -> Any? {
  /**
   * p0 must be a PageData for kinds 11 and 13 and a String for every other kind; any other type
   * fails the cast.
   */
  override fun invoke(p0: Any?): Any? =
    when (kind) {
      // Pages are submitted against the fragment's view lifecycle, which ties the adapter's intake
      // to the fragment's views rather than to the fragment itself.
      11 ->
        (owner as WordListAdapter)
          .submitData(
            (argument as WordListFragment).viewLifecycleOwner.lifecycle,
            (p0 as PageData),
          )
      // An empty search string pages through the whole word list; any other string pages only the
      // matches for that text.
      12 ->
        if ((p0 as String) == "") {
          // The paging flow is cached in the view model's scope, so pages survive rotation and are
          // shared by collectors until that scope ends.
          PagingCache.cachedIn(
            n0_2.a(
              PageLoader(
                SourceFactory(AdapterFactory(argument as EnglishViewModel, 28), null),
                owner as FileUtils,
              ).flow,
            ),
            n0_2.h(argument),
          )
        } else {
          // A non-empty query builds its source from SwitchedTask with the view model and the
          // query text, so each new string gives a new flow; owner goes into PageLoader as
          // FileUtils in both branches.
          PagingCache.cachedIn(
            n0_2.a(
              PageLoader(
                SourceFactory(SwitchedTask(7, argument as EnglishViewModel, p0), null),
                owner as FileUtils,
              ).flow,
            ),
            n0_2.h(argument),
          )
        }
      // Same hand-off as kind 11, for the Sinhala fragment's adapter.
      13 ->
        (owner as AdapterDelegate)
          .submitData(
            (argument as SinhalaDictionaryFragment).viewLifecycleOwner.lifecycle,
            (p0 as PageData),
          )
      else ->
        if ((p0 as String) == "") {
          // Every unlisted kind mirrors kind 12 for SinhalaFragmentViewModel: the empty string
          // gets TaskDispatcher as its source, other strings the query-specific SwitchedTask.
          PagingCache.cachedIn(
            n0_2.a(
              PageLoader(
                SourceFactory(TaskDispatcher(argument as SinhalaFragmentViewModel, 1), null),
                owner as FileUtils,
              ).flow,
            ),
            n0_2.h(argument),
          )
        } else {
          PagingCache.cachedIn(
            n0_2.a(
              PageLoader(
                SourceFactory(SwitchedTask(8, argument as SinhalaFragmentViewModel, p0), null),
                owner as FileUtils,
              ).flow,
            ),
            n0_2.h(argument),
          )
        }    }
}
