/*
 * Defers a five-argument call in a Runnable, and kind chooses the work. Kinds 0 and 1 forward p1
 * to p5 to a fixed call. Any other kind runs the thunk in p3 and reports its outcome to both p4
 * and p5, optionally inside a trace section named from p2.
 */
package app.callbacks

import android.os.Handler
import android.os.Trace
import android.webkit.WebView
import androidx.lifecycle.V_2
import com.inmobi.media.i2_2
import com.inmobi.media.n2_2
import com.inmobi.media.o2_2
import com.vungle.ads.internal.load.f_2
import continuations.GenerateContinuation
import work.OperationFailure
import work.TrackedOperation

/** Tarea diferida de 5 argumentos; [kind] elige la lógica que se ejecuta. */
class DeferredTask(@JvmField val p1: Any?, @JvmField val p2: Any?, @JvmField val p3: Any?, @JvmField val p4: Any?, @JvmField val p5: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> { val n2 = p1 as n2_2?; val host = p2 as i2_2?; val handler = p3 as Handler?; val slot = p4 as o2_2?; val webView = p5 as WebView?; n2_2.a(n2, host, handler, slot, webView) }
            1 -> { val request = p1 as com.vungle.ads.internal.load.e_2?; val continuation = p2 as GenerateContinuation?; val utility = p3 as com.vungle.ads.internal.util.m_2?; val downloader = p4 as com.vungle.ads.internal.downloader.k?; val executor = p5 as com.vungle.ads.internal.executor.e_2?; f_2.a(request, continuation, utility, downloader, executor) }
            else -> {
                val name = p2 as String?
                val thunk = p3 as () -> Any?
                val liveData = p4 as V_2
                val future = p5 as androidx.concurrent.futures.k
                // The flag is read once, so beginSection and the endSection in finally stay paired
                // even if the flag changes while the thunk runs.
                val needsTrace = com.bumptech.glide.d_2.u()
                try {
                    if (needsTrace) Trace.beginSection(com.bumptech.glide.d_2.F(name))
                    try {
                        thunk()
                        val updateValue = TrackedOperation.SUCCESS
                        liveData.postValue(updateValue)
                        future.a(updateValue)
                    } catch (e1: Throwable) {
                        liveData.postValue(OperationFailure(e1))
                        future.b(e1)
                    }
                } finally {
                    if (needsTrace) Trace.endSection()
                }
            }
        }
    }
}
