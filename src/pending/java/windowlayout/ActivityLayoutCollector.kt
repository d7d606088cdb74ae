/*
 * A suspend function object that collects the holder tracker's window-layout flow for one
 * activity, wrapped in FlowOperator kind 0 and passed through r0_2.m, into a LayoutCollector.
 */
package windowlayout

import android.app.Activity
import app.dictionary.viewmodel.LayoutCollector
import h5.r0_2
import kotlinx.coroutines.CoroutineScope

internal class ActivityLayoutCollector(
    private val holder: LayoutStateHolder,
    private val activity: Activity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow =
            r0_2.m(FlowOperator(holder.tracker.windowLayoutInfo(activity), holder, 0))
        val collector = LayoutCollector(holder, 1)
        flow.collect(collector)
    }

}
