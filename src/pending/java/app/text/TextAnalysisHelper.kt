/*
 * Gathers several unrelated behaviours into one class, and the constructor integer picks which
 * branch some shared overrides take. The companion holds two standalone utilities. One scores text
 * difficulty with ordered rules. The other deletes text around the caret in an Editable, counting
 * in code points or chars and widening the range to cover overlapping spans. Instance members open
 * media sources from asset or parcel descriptors, write a buffer to a file, lazily create a shared
 * preference helper, sync card padding and map text-recognition results, while several interface
 * overrides return fixed values. The only state held is variant.
 */
package app.text

import A1.F_2
import A1.x_2
import D1.D_2
import J1.m_2
import U.z_2
import analysis.Priority
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.text.Editable
import android.text.Selection
import android.util.Log
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.O0_2
import com.google.android.gms.internal.mlkit_vision_text_common.zzbk
import com.google.android.gms.internal.mlkit_vision_text_common.zzr
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzv
import com.google.android.gms.internal.mlkit_vision_text_common.zzvj
import com.google.android.gms.internal.mlkit_vision_text_common.zzy
import d0.c_2
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlin.math.ceil
import o.l_2
import o.w_2
import prefs.SharedPreferenceHelper
import u0.b_2
import u1.h_2
import u1.k
import w1.C_2

// variant selects which behaviour the shared members run
class TextAnalysisHelper(val variant: Int) : x_2, D_2, zzu, k, m_2, R1.a_2, z_2, b_2, c_2, w_2 {

    /**
     * The two extra arguments are discarded; only variant is kept.
     */
    constructor(variant: Int, first: Any?, second: Any?) : this(variant)

    companion object {
        // Rules are checked in order and the first match wins, so the length checks outrank every
        // keyword check.
        @JvmStatic
        fun estimateDifficulty(input: String): Priority {
            // Filtering blanks drops the empty token produced by leading whitespace, so "  Hi
            // there." counts 2 words.
            val words = input.split("\\s+".toRegex()).filter { it.isNotBlank() }
            // A run of terminators such as "?!" is one break, and text without any terminator
            // still yields one sentence; only blank input yields none.
            val sentences = input.split("[.!?]+".toRegex()).filter { it.isNotBlank() }
            // The guard avoids dividing by zero; for example, 30 words in 2 sentences gives 15.0,
            // which does not pass the > 15 test below.
            val avgSentenceLength = if (sentences.isNotEmpty()) {
                words.size.toDouble() / sentences.size
            } else 0.0
            // Matching is substring containment on lowercased text, so "how" also matches inside
            // "show" and "however".
            val lowerInput = input.lowercase()
            val hasQuestionWords = listOf(
                "why", "how", "what", "when", "where", "which", "who", "whose",
                "ඇයි", "කොහොමද", "මොකද", "කවදා", "කොහේද", "කවුද", "කුමක්ද"
            ).any { lowerInput.contains(it) }
            val hasComplexConnectors = listOf(
                "because", "although", "however", "therefore", "moreover",
                "furthermore", "nevertheless", "consequently", "meanwhile", "whereas",
                "නමුත්", "කෙසේ වෙතත්", "එබැවින්", "ඒ නිසා", "මේ නිසා"
            ).any { lowerInput.contains(it) }
            // True with more than one '?' or at least two distinct listed keywords; "how and why?"
            // has one '?' but two keywords, so it is true.
            val hasMultipleQuestions = input.count { it == '?' } > 1 ||
                    listOf("why", "how", "what", "when", "where", "ඇයි", "කොහොමද", "මොකද")
                        .count { lowerInput.contains(it) } > 1
            val hasTechnicalTerms = listOf(
                "grammar", "syntax", "morphology", "phonology", "semantics", "pragmatics",
                "conjugation", "declension", "inflection", "ව්‍යාකරණ", "වාක්‍ය විද්‍යාව",
                "ශබ්ද විද්‍යාව", "අර්ථ විද්‍යාව", "anthropology", "sociology",
                "etymology", "linguistics", "සමාජ විද්‍යාව", "භාෂා විද්‍යාව",
                "ඉතිහාසය"
            ).any { lowerInput.contains(it) }
            // Example: "What is this?" has 3 words and 1 sentence and contains "what", so LOW is
            // blocked and the result is MEDIUM; "Good morning" has no keywords and gives LOW.
            return when {
                words.size > 20 || sentences.size > 2 || avgSentenceLength > 15 -> Priority.HIGH
                hasQuestionWords && hasComplexConnectors -> Priority.HIGH
                hasMultipleQuestions -> Priority.HIGH
                hasTechnicalTerms && words.size > 10 -> Priority.HIGH
                words.size <= 8 && !hasQuestionWords && !hasComplexConnectors && !hasTechnicalTerms -> Priority.LOW
                else -> Priority.MEDIUM
            }
        }
        // Acts only on a collapsed caret and returns true only when it actually deleted something.
        @JvmStatic
        fun deleteAroundCursor(
            connection: n0.b_2,
            editable: Editable?,
            before: Int,
            after: Int,
            wordDeletion: Boolean
        ): Boolean {
            // A null editable or a negative count rejects the call before any selection is read.
            if (editable == null || before < 0 || after < 0) return false
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // -1 means the editable has no selection, and a non-empty selection is refused rather
            // than deleted.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) return false
            var startPos: Int
            var endPos: Int
            if (wordDeletion) {
                // With wordDeletion the counts are code points, so a surrogate pair is never
                // split; -1 from a helper means a broken pair and aborts.
                startPos = moveBackward(editable, selectionStart, before.coerceAtLeast(0))
                endPos = moveForward(editable, selectionEnd, after.coerceAtLeast(0))
                if (startPos == -1 || endPos == -1) return false
            } else {
                // Otherwise counts are chars, clamped to the text; with the caret at 3 and before
                // = 5, the start becomes 0.
                startPos = (selectionStart - before).coerceAtLeast(0)
                endPos = (selectionEnd + after).coerceAtMost(editable.length)
            }
            // Deletion happens only if at least one span of this type overlaps the range, and the
            // range grows so that every such span is removed whole.
            val spans = editable.getSpans(startPos, endPos, l0.w_2::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    startPos = minOf(spanStart, startPos)
                    endPos = maxOf(spanEnd, endPos)
                }
                // Re-clamping keeps the range inside the text after merging span bounds, since
                // getSpanStart returns -1 for a detached span.
                startPos = startPos.coerceAtLeast(0)
                endPos = endPos.coerceAtMost(editable.length)
                connection.beginBatchEdit()
                editable.delete(startPos, endPos)
                connection.endBatchEdit()
                return true
            }
            return false
        }
        // Steps back over maxCodePoints code points and returns the new index; reaching the start
        // returns 0 instead of failing. For "a" followed by an emoji with the caret at 3, one step
        // reads the low surrogate at 2 and the high surrogate at 1, then returns 1.
        private fun moveBackward(text: Editable, startPos: Int, maxCodePoints: Int): Int {
            if (startPos < 0 || startPos > text.length || maxCodePoints < 0) return -1
            var pos = startPos
            var remaining = maxCodePoints
            while (remaining != 0) {
                pos--
                if (pos < 0) return 0
                val c = text[pos]
                if (!Character.isSurrogate(c)) {
                    remaining--
                } else {
                    if (Character.isHighSurrogate(c)) return -1  // Lone high surrogate
                    pos--
                    if (pos < 0 || !Character.isHighSurrogate(text[pos])) return -1
                    remaining--
                }
            }
            return pos
        }
        // Mirrors moveBackward going forward; running past the end returns text.length, while a
        // high surrogate without its low partner returns -1.
        private fun moveForward(text: Editable, startPos: Int, maxCodePoints: Int): Int {
            if (startPos < 0 || startPos > text.length || maxCodePoints < 0) return -1
            var pos = startPos
            var remaining = maxCodePoints
            while (remaining != 0) {
                if (pos >= text.length) return text.length
                val c = text[pos]
                if (!Character.isSurrogate(c)) {
                    remaining--
                    pos++
                } else {
                    if (Character.isLowSurrogate(c)) return -1  // Lone low surrogate
                    pos++
                    if (pos >= text.length || !Character.isLowSurrogate(text[pos])) return -1
                    remaining--
                    pos++
                }
            }
            return pos
        }
    }

    /**
     * Returns 1 whatever options are passed.
     */
    override fun a(options: h_2): Int = 1

    override fun b(menu: l_2?, allMenusAreClosing: Boolean) = Unit

    /**
     * Rethrows the given error unchanged, so this method never returns normally.
     */
    override fun c(error: d0.b_2): Nothing {
        throw error
    }

    /**
     * asReadOnlyBuffer shares the content but has its own position, so writing leaves the source
     * buffer's position untouched; an IOException yields false.
     */
    override fun d(data: Any, file: File, options: h_2): Boolean {
        val drawable = (data as C_2<*>).get() as H1.c_2
        return try {
            Q1.b_2.d((drawable.a.b as H1.h_2).a.d.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            Log.isLoggable("GifEncoder", Log.WARN)
            false
        }
    }

    override fun e(): Any = ArrayList<Any?>()

    override fun f(factory: A1.C_2): A1.w_2 {
        return F_2(factory.a(A1.m_2::class.java, InputStream::class.java), 1)
    }

    @Throws(IOException::class)
    override fun g(extractor: MediaExtractor, source: Any) {
        when (variant) {
            2 -> {
                val descriptor = source as AssetFileDescriptor
                extractor.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
            }
            else -> extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
        }
    }

    /**
     * Same descriptor handling as g, applied to a MediaMetadataRetriever.
     */
    override fun h(retriever: MediaMetadataRetriever, source: Any) {
        when (variant) {
            2 -> {
                val descriptor = source as AssetFileDescriptor
                retriever.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
            }
            else -> retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
        }
    }

    fun computeRatio(targetHeight: Float, targetWidth: Float): Float {
        return 1f
    }

    /**
     * Reads the instance without locking, then checks again inside synchronized before creating
     * it; using applicationContext keeps the helper from holding a shorter-lived context.
     */
    fun getPreferenceHelper(context: Context): SharedPreferenceHelper {
        return SharedPreferenceHelper.instance ?: synchronized(this) {
            SharedPreferenceHelper.instance
                ?: SharedPreferenceHelper(context.applicationContext).also { SharedPreferenceHelper.instance = it }
        }
    }

    fun updatePadding(delegate: O0_2, padding: Float) {
        val background = delegate.b as v.a_2
        val cardView = delegate.c as CardView
        val useCompatPadding = cardView.useCompatPadding
        val preventCornerOverlap = cardView.preventCornerOverlap
        // The drawable is updated and invalidated only when padding or one of the two card flags
        // differs from what it already stores.
        if (padding != background.e || background.f != useCompatPadding || background.g != preventCornerOverlap) {
            background.e = padding
            background.f = useCompatPadding
            background.g = preventCornerOverlap
            background.b(null)
            background.invalidateSelf()
        }
        // Without compat padding, the content padding is zeroed and no inset is computed.
        if (!cardView.useCompatPadding) {
            delegate.u(0, 0, 0, 0)
            return
        }
        val drawable = delegate.b as v.a_2
        val currentPadding = drawable.e
        val radius = drawable.a
        // ceil rounds a fractional inset up to a whole value, so 4.2 becomes 5; the horizontal and
        // vertical values are each applied to both opposite sides.
        val horizontal = ceil(v.b_2.a(currentPadding, radius, cardView.preventCornerOverlap).toDouble()).toInt()
        val vertical = ceil(v.b_2.b(currentPadding, radius, cardView.preventCornerOverlap).toDouble()).toInt()
        delegate.u(horizontal, vertical, horizontal, vertical)
    }

    override fun n(menu: l_2?): Boolean = false

    override fun onScrollLimit(count: Int, rx: Int, tx: Int, top: Boolean) = Unit

    override fun onScrollProgress(dx: Int, dy: Int, orientation: Int, bottom: Int) = Unit

    /**
     * Variant 5 expects a zzvj, variant 6 an F3.d_2, and any other value a zzr; input of the wrong
     * type throws ClassCastException.
     */
    override fun zza(input: Any?): Any? {
        val empty = ""
        return when (variant) {
            5 -> {
                val block = input as zzvj
                val text = block.zzd()
                val rect = block.zzc()
                val points = block.zze()
                val line = F3.c_2(text, rect, points, "")
                block.zzb()
                block.zza()
                line
            }
            // A null field maps to the empty string.
            6 -> (input as F3.d_2).a as String? ?: empty
            else -> {
                val source = input as zzr
                val recognizer: zzv = G3.d_2.a
                val points = r1.a_2.b0(source.zzb)
                val text = if (!zzy.zzb(source.zzd)) source.zzd else empty
                val rect = r1.a_2.a0(points)
                // When zzy.zzb accepts source.zzf, the language becomes "und", the BCP 47 tag for
                // an undetermined language.
                val language = if (zzy.zzb(source.zzf)) "und" else source.zzf
                val confidence = source.zzb.zze
                val entries = zzbk.zzh()
                F3.a_2(text, rect, points, language, entries)
            }
        }
    }
}
