/*
 * A Flow whose collect behaviour is chosen by an integer kind fixed at construction, with source
 * and context cast to the types that kind expects. The first constructor takes one source flow and
 * a context for kinds 0 to 3. The second always sets kind 4, with an array of flows and a
 * four-argument transform. Kinds 0 and 3 wrap the downstream collector in FlowEmitter, kind 2
 * wraps it in CollectorAdapter, kind 1 retries the source on failure, and kind 4 combines four
 * flows.
 */
package windowlayout

import app.dictionary.viewmodel.CollectorAdapter
import app.dictionary.viewmodel.FlowEmitter
import kotlin.jvm.internal.x_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.retryWhen

class FlowOperator : Flow<Any?> {
    val kind: Int
    val source: Any

    /**
     * The context must have the type that the chosen kind casts it to, such as a LayoutStateHolder
     * for kind 0, or collect fails with a ClassCastException.
     */
    constructor(source: Flow<*>, context: Any?, kind: Int) {
        this.kind = kind
        this.source = source
        this.context = context
    }

    val context: Any?

    constructor(source: Array<Flow<*>>, transform: suspend (Any?, Any?, Any?, Any?) -> Any?) {
        this.kind = 4
        this.source = source
        this.context = transform
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                val k = 1
                (source as Flow<Any?>).collect(FlowEmitter(k, collector, context as LayoutStateHolder))
            }
            1 -> {
                // collects the source again after a failure for as long as the predicate allows it
                val predicate = context as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean
                (source as Flow<Any?>).retryWhen(predicate).collect(collector)
            }
            2 -> {
                val lock = x_2()
                (source as Flow<Any?>).collect(CollectorAdapter(lock, collector, context as Any, 1))
            }
            3 -> (source as Flow<Any?>).collect(
                FlowEmitter(
                    3,
                    collector,
                    context
                )
            )
            else -> {
                // emits the transform of the latest values of all source flows
                val flows = source as Array<Flow<Any?>>
                val c = context as suspend (Any?, Any?, Any?, Any?) -> Any?
                combine(flows[0], flows[1], flows[2], flows[3], c).collect(collector)
            }
        }
    }
}
