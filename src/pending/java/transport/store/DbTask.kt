/*
 * Packs several single-method callbacks into one class whose behaviour depends on target and mode:
 * an event-listener factory, a three-way execute, a reflective no-argument instance creator and a
 * list-mapping function. Each mode must be paired with a target of the matching type, because
 * every branch casts target and a mismatch throws ClassCastException. Each execute branch begins a
 * transaction, marks it successful only after its work finishes, and ends it in finally, so a
 * thrown exception skips the success mark.
 */
package transport.store

import android.util.Base64
import i2.j_2
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import app.ads.RowMapper
import transport.store.i_2
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal._UtilJvmKt
import q3.t_2

class DbTask(val target: Any, val mode: Int) :
    q2.b_2<Any?>,
    q3.o_2<Any?>,
    s.a_2<Any?, Any?>,
    EventListener.Factory {

    // EventListener.Factory.create — target is the EventListener
    override fun create(call: Call): EventListener =
        _UtilJvmKt.b(target as EventListener, call)

    // Runs one of three event store operations inside a database transaction
    override fun execute(): Any? = when (mode) {
        // Reads the dropped-event counts into the client metrics
        0 -> {
            target as p2.c_2
            target as p2.i_2
            l2.a_2.e
            val metrics = F.h_2()
            metrics.a_5 = null
            metrics.c = ArrayList<Any?>()
            metrics.b = null
            metrics.d = ""
            val droppedEvents = HashMap<Any?, Any?>()
            target.a().let { db ->
                db.beginTransaction()
                try {
                    val result = p2.i_2.E(
                        db.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf()
                        ),
                        RowMapper(target, droppedEvents, metrics, 12)
                    ) as l2.a_2

                    // Success is marked only after RowMapper has walked the cursor, so a failure
                    // while reading rows leaves the transaction unmarked.
                    db.setTransactionSuccessful()
                    result
                } finally {
                    db.endTransaction()
                }
            }
        }

        // Records and deletes events older than the configured age, returns the deleted count
        1 -> {
            target as p2.d_2
            target as p2.i_2

            val clock = target.b.b()
            // The cutoff is target.b.b() minus target.d.d. For example, 10000 minus 3000 gives
            // 7000, so events stamped below 7000 qualify.
            val cutoffTime = clock - target.d.d

            target.a().let { db ->
                db.beginTransaction()
                try {
                    val cursor = db.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        arrayOf(cutoffTime.toString())
                    )
                    // Counts are reported for each transport name before the delete runs, because
                    // the rows are gone afterwards. The use block closes the cursor even if
                    // reporting throws.
                    cursor.use { c ->
                        while (c.moveToNext()) {
                            val count = c.getInt(0)
                            val name = c.getString(1)
                            target.n(count, l2.c_2.MESSAGE_TOO_OLD, name)
                        }
                    }

                    // The delete uses the same cutoff and strict less-than as the count query, so
                    // it removes the rows just counted within one transaction. It returns the
                    // number of deleted rows.
                    val deleted = db.delete(
                        "events",
                        "timestamp_ms < ?",
                        arrayOf(cutoffTime.toString())
                    )

                    db.setTransactionSuccessful()
                    deleted
                } finally {
                    db.endTransaction()
                }
            }
        }

        // Reschedules every transport context that still has stored events
        else -> {
            val holder = target as i_2

            val loaded = (holder.b as p2.i_2).a().let { db ->
                db.beginTransaction()
                try {
                    val events = ArrayList<j_2>()
                    // The join with events keeps only contexts that have at least one event.
                    // DISTINCT collapses the repeats that several events for one context would
                    // produce.
                    val sql = "SELECT distinct t._id, t.backend_name, t.priority, t.extras " +
                            "FROM transport_contexts AS t, events AS e " +
                            "WHERE e.context_id = t._id"

                    db.rawQuery(sql, arrayOf()).use { cursor ->
                        while (cursor.moveToNext()) {
                            val next = j_2.a()
                            val backendName = cursor.getString(1)
                            next.B(backendName)
                            next.d = s2.a_2.b(cursor.getInt(2))
                            val encoded = cursor.getString(3)
                            // A null extras column stays null. Otherwise the column is
                            // Base64-decoded with default flags (0).
                            next.c = if (encoded == null) null else Base64.decode(encoded, 0)
                            events.add(next.f())
                        }
                    }
                    db.setTransactionSuccessful()
                    events
                } finally {
                    db.endTransaction()
                }
            }
            // Each loaded item goes to holder.c.a only after the transaction has ended, so those
            // calls run outside it.
            for (event in loaded) {
                holder.c.a(event, 1, false)
            }
            null
        }
    }

    // ObjectConstructor.construct — Java reflection for instance creation
    // target is a Constructor (mode 3) or a Class (any other mode)
    override fun construct(): Any? = when (mode) {
        // Mode 3 calls the no-argument constructor and wraps each failure in a RuntimeException.
        // For InvocationTargetException the cause passed on is the constructor's own exception,
        // not the wrapper.
        3 -> {
            val cons = target as Constructor<*>
            try {
                cons.newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException(
                    "Failed to invoke constructor '${t3.c_2.b(cons)}' with no args", e
                )
            } catch (e: InvocationTargetException) {
                throw RuntimeException(
                    "Failed to invoke constructor '${t3.c_2.b(cons)}' with no args", e.cause
                )
            } catch (e: IllegalAccessException) {
                t3.c_2.a
                throw RuntimeException(
                    "Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e
                )
            }
        }
        else -> {
            // Any mode other than 3 treats target as a Class and creates the instance through
            // t_2.a.a. Any exception is rethrown with a message that names the class.
            val clazz = target as Class<*>
            try {
                t_2.a.a(clazz)
            } catch (e: Exception) {
                throw RuntimeException(
                    "Unable to create instance of $clazz. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                    e
                )
            }
        }
    }

    // Function.apply — target is the function, input is a List
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any?): Any? {
        // The local target shadows the property, cast to the function. The input must be a List,
        // and the result is a new list with the function applied to each element in order, or an
        // empty list for empty input.
        val target = target as s.a_2<Any?, Any?>
        val source = t as List<*>
        val vn = source.map { item -> target.apply(item) }
        return vn
    }
}
