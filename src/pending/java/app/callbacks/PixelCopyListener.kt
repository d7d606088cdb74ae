/*
 * Forwards a PixelCopy result code unchanged to S9.a, together with the captured callback and
 * holder.
 */
package app.callbacks

import android.view.PixelCopy
import com.inmobi.media.S9

class PixelCopyListener(@JvmField val callback: kotlin.jvm.internal.x_2?, @JvmField val holder: S9?) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        S9.a(callback, holder, copyResult)
    }
}
