/*
 * Stateless helpers: extension functions that map integer codes to names or to fragment view
 * states, string and StringBuilder concatenation helpers, and a general closer for resources and
 * executor services. No state is shared between calls; each helper works only on its receiver and
 * its arguments.
 */
package app.fragment.util

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import enums.EnumOrdinals
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object AppUtils {

    /**
     * Codes 1 to 9 map to names; any other value, 0 included, throws NullPointerException.
     */
    fun Int.stateName(): String = when (this) {
        1 -> "NONE"
        2 -> "LEFT"
        3 -> "TOP"
        4 -> "RIGHT"
        5 -> "BOTTOM"
        6 -> "BASELINE"
        7 -> "CENTER"
        8 -> "CENTER_X"
        9 -> "CENTER_Y"
        else -> throw NullPointerException()
    }

    /**
     * The branch depends on what EnumOrdinals.ordinal returns for the receiver. Result 0 detaches
     * the view from its parent. Result 1 attaches the view to container if it has no parent, then
     * shows it. Result 2 sets GONE and 3 sets INVISIBLE. Any other result does nothing.
     */
    fun Int.applyVisibilityState(view: View, container: ViewGroup) {
        FragmentManager.isLoggingEnabled(2)
        when (EnumOrdinals.ordinal(this)) {
            0 -> {
                val parent = view.parent as? ViewGroup
                if (parent != null) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        view.toString()
                        parent.toString()
                    }
                    parent.removeView(view)
                }
            }

            1 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    view.toString()
                }
                val parent = view.parent as? ViewGroup
                // The view is added only when it has no parent, because ViewGroup.addView rejects
                // a child that already has one.
                if (parent == null) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        view.toString()
                        container.toString()
                    }
                    container.addView(view)
                }
                view.visibility = View.VISIBLE
            }

            2 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    view.toString()
                }
                view.visibility = View.GONE
            }

            3 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    view.toString()
                }
                view.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Codes 4 and 5 give true, 1 to 3 give false, and any other value throws NullPointerException.
     */
    fun Int.isTransitionState(): Boolean = when (this) {
        1, 2, 3 -> false
        4, 5 -> true
        else -> throw NullPointerException()
    }

    /**
     * Example: 7L.hashCode() is 7, so offset 3 and multiplier 31 give (7 + 3) * 31 = 310. The Int
     * arithmetic wraps on overflow.
     */
    fun Long.hashLong(offset: Int, multiplier: Int): Int = (hashCode() + offset) * multiplier

    /**
     * Moves the iterator forward once. It throws if that element is null or no element is left;
     * otherwise it returns a new ClassCastException without throwing it.
     */
    fun Iterator<Any?>.newElementCastException(): ClassCastException {
        next()!!
        return ClassCastException()
    }

    fun Int.concatIntString(s1: String, s2: String): String = "$s1${this}$s2"

    fun randomUuidString(message: String): String {
        val uuid: String? = UUID.randomUUID().toString()
        return uuid ?: throw NullPointerException(message)
    }

    fun concatIntsAndStrings(s1: String, i: Int, s2: String, j: Int): String =
        "$s1$i$s2$j"

    fun concatLong(s1: String, l: Long): String = "$s1$l"
    fun concatFragment(s1: String, f: Fragment, s2: String): String = "$s1$f$s2"
    fun concatPair(s1: String, s2: String): String = "$s1$s2"
    fun concatTriple(s1: String, s2: String, s3: String): String = "$s1$s2$s3"
    fun concatQuad(s1: String, s2: String, s3: String, s4: String) = "$s1$s2$s3$s4"

    /**
     * Appends to the receiver itself, then returns the whole contents of the builder, not just the
     * part appended.
     */
    fun StringBuilder.appendIntAndString(i: Int, s: String): String {
        append(i)
        append(s)
        return toString()
    }

    fun StringBuilder.appendLongAndString(l: Long, s: String): String {
        append(l)
        append(s)
        return toString()
    }

    fun StringBuilder.appendQuadToBuilder(
        s1: String,
        s2: String,
        s3: String,
        s4: String
    ): String {
        append(s1)
        append(s2)
        append(s3)
        append(s4)
        return toString()
    }

    // localeName and resultName only serve as null-check messages
    fun Locale.toLowerWithLocale(localeName: String, text: String, locale: Locale, resultName: String): String =
        text.lowercase(locale)

    /**
     * Example: 5.newBuilderIntString("a", "b") gives a builder holding "a5b".
     */
    fun Int.newBuilderIntString(s1: String, s2: String): StringBuilder = StringBuilder(s1).append(this).append(s2)

    fun newBuilderLongString(s1: String, s2: String, l: Long): StringBuilder = StringBuilder(s1).append(l).append(s2)


    /**
     * Checks the runtime type in order. AutoCloseable comes first, so an ExecutorService that is
     * also AutoCloseable is closed through close(). Any type not listed throws
     * IllegalArgumentException.
     */
    @Throws(Exception::class)
    fun Any.closeResource() = when (this) {
        is AutoCloseable -> this.close()
        is ExecutorService -> {
            // The common pool is never shut down, and a service that has already terminated is
            // left alone.
            if (this !== ForkJoinPool.commonPool() && !this.isTerminated) {
                this.shutdown()
                var interrupted = false
                var terminated = false
                // Waits in one-day slices until the service terminates. The first interrupt
                // switches to shutdownNow; later interrupts just keep the wait going.
                while (!terminated) {
                    try {
                        terminated = this.awaitTermination(1, TimeUnit.DAYS)
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            this.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                // Restores the interrupt status that the catch swallowed, so callers can still see
                // it.
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        is TypedArray -> this.recycle()
        is MediaMetadataRetriever -> this.release()
        is MediaDrm -> this.release()
        else -> throw IllegalArgumentException()
    }

    /**
     * Throws only for a non-null receiver; null passes silently.
     */
    fun Any?.checkNullCast() {
        if (this != null) throw ClassCastException()
    }

    /**
     * Unlike appendQuadToBuilder, these change the builder and return nothing.
     */
    fun StringBuilder.appendTriple(
        s1: String,
        s2: String,
        s3: String
    ) {
        append(s1)
        append(s2)
        append(s3)
    }

    fun StringBuilder.appendQuadVoid(
        s1: String,
        s2: String,
        s3: String,
        s4: String
    ) {
        append(s1)
        append(s2)
        append(s3)
        append(s4)
    }

    /**
     * The result depends only on key.
     */
    fun Bundle.bundleContainsKey(bundleName: String, value: String, valueName: String, key: String): Boolean =
        containsKey(key)

    fun concatPlain(left: String, str: String): String = left + str
    fun concatPlainTriple(left: String, str1: String, str2: String): String = left + str1 + str2
}
