/*
 * Builds, by kind, a value from an ad-services manager fetched through the stored context. Kind 0
 * passes MeasurementManager to D0.d_2, and other kinds pass TopicsManager to E0.f_2 with 0 for
 * kind 1, else 1.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.adservices.topics.TopicsManager
import android.content.Context

class MeasurementTopicsFactory(
    val context: Context,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(it: Any?): Any =
        when (kind) {
            0 -> {
                // The argument is only cast, so a non-Context throws ClassCastException.
                it as Context
                val manager = MeasurementManager.get(context)
                D0.d_2(manager)
            }
            1 -> {
                it as Context
                val manager = TopicsManager.get(context)
                E0.f_2(manager, 0)
            }
            else -> {
                it as Context
                val manager = TopicsManager.get(context)
                E0.f_2(manager, 1)
            }
        }
}
