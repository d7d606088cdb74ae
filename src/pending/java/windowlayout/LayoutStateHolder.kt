/*
 * Shares a tracker and an executor, plus mutable callback and windowInfo slots that callers set
 * later.
 */
package windowlayout

import androidx.window.layout.u_2
import app.widget.WidgetAdapter
import e5.u0_2
import java.util.concurrent.Executor

class LayoutStateHolder(
    val tracker: u_2,
    val executor: Executor
) {
    var callback: WidgetAdapter<*>? = null
    var windowInfo: u0_2? = null
}
