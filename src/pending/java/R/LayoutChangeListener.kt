/*
 * Serves two layout-change jobs picked by constructor. Mode 0 hands a splash host's pending exit
 * callback to a widget's container once the view is attached. Mode 1 tells a handler each time a
 * watched view is laid out while visible.
 */
package R

import android.view.View
import app.callbacks.ActionRunnable
import app.network.MultiHolder
import app.view.VisibleViewHandler
import app.widget.WidgetAdapter

class LayoutChangeListener private constructor(
    private val mode: Int,
    private val target: Any,
    private val payload: Any
) : View.OnLayoutChangeListener {

    constructor(host: SplashBase, adapter: WidgetAdapter) : this(0, host, adapter)

    /**
     * Argument order is swapped here: the view becomes target and the handler becomes payload.
     */
    constructor(reader: VisibleViewHandler, finish: View) : this(1, finish, reader)

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (mode) {
            0 -> {
                val host = target as SplashBase
                val view = v!!
                if (
                    view.isAttachedToWindow
                ) {
                    // The listener is removed before running, so the callback is posted at most
                    // once. A layout while detached leaves the listener in place to try again.
                    view.removeOnLayoutChangeListener(this)
                    val self = payload as WidgetAdapter
                    // The callback is taken and cleared before posting. A null callback posts
                    // nothing, and a later layout cannot post it again.
                    host.exitCallback?.let { runnable ->
                        host.exitCallback = null
                        val target = (self.target as MultiHolder).container
                        target.postOnAnimation(
                            ActionRunnable(
                                5,
                                self,
                                runnable
                            )
                        )
                    }
                }
            }
            else -> {
                // This branch never unregisters, so onVisible runs on every layout pass while the
                // view is visible.
                if (
                    (target as View).visibility == View.VISIBLE
                ) {
                    (payload as VisibleViewHandler).onVisible(target)
                }
            }
        }
    }
}
