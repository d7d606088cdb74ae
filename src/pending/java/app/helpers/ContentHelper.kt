/*
 * Gathers unrelated helpers behind one class that implements many callback interfaces, with the
 * instance's kind picking which branch some overrides take. The companion object holds stateless
 * helpers: building a style object from theme attributes, relativizing paths with forward slashes,
 * sorting chat messages into complexity levels by keyword, building a straight-line Path, and
 * testing whether a path names a .class file. Instance methods feed a ByteBuffer to media readers,
 * report elapsed time, forward a database configuration, patch workspec rows after a migration,
 * read package signatures and turn server text results into other objects.
 */
package app.helpers

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.database.sqlite.SQLiteDatabase
import android.graphics.Path
import android.graphics.Rect
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.room.migration.AutoMigrationSpec
import com.google.android.gms.internal.mlkit_vision_text_common.zzbu
import com.google.android.gms.internal.mlkit_vision_text_common.zzl
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb
import com.google.android.gms.internal.mlkit_vision_text_common.zzy
import com.google.android.gms.tasks.OnFailureListener
import question.ComplexityLevel
import question.KeywordGroups
import java.io.IOException
import java.nio.ByteBuffer
import java.security.MessageDigest

class ContentHelper(val kind: Int) :
    u1.f_2, F0.d_2, D1.D_2, zzu, r2.a_2, AutoMigrationSpec,
    L0.e_2, R1.c_2, u0.b_2, J1.f_2, OnFailureListener {
        companion object {
            /**
             * Reads dimension and resource attributes from the style into locals, then returns a
             * new instance built with kind 22, which zza handles in its non-6 branch.
             */
            @JvmStatic
            fun createFromStyle(
                defaultStyleAttr: Int,
                context: Context
            ): ContentHelper {
                // The check is passed whether the style id is non-zero, with a message naming the
                // zero case; every attribute read below depends on a real style resource.
                a.a_2.f(
                    defaultStyleAttr != 0,
                    "Cannot create a CalendarItemStyle with a styleResId of 0"
                )
                // Each read passes 0 as the default, so an attribute missing from the style yields
                // 0 rather than failing.
                val attributes = context.obtainStyledAttributes(defaultStyleAttr, t2.a_2.w)
                val marginStart = attributes.getDimensionPixelOffset(0, 0)
                val marginEnd = attributes.getDimensionPixelOffset(2, 0)
                val leftSegmentEnd = attributes.getDimensionPixelOffset(1, 0)
                val rightSegmentStart = attributes.getDimensionPixelOffset(3, 0)
                // Rect takes left, top, right, bottom, so left comes from attribute index 0, top
                // from 2, right from 1 and bottom from 3.
                val insets = Rect(marginStart, marginEnd, leftSegmentEnd, rightSegmentStart)
                r1.a_2.n(context, attributes, 4)
                val itemFillColor = r1.a_2.n(context, attributes, 9)
                r1.a_2.n(context, attributes, 7)
                // getDimensionPixelSize rounds to whole pixels and keeps a non-zero size at least
                // 1, while the offset reads above truncate.
                val itemStrokeWidth = attributes.getDimensionPixelSize(8, 0)
                val itemShapeResId = attributes.getResourceId(5, 0)
                val itemShapeAppearanceResId = attributes.getResourceId(6, 0)
                val itemShapeModel =
                    W2.j_2.a(context, itemShapeResId, itemShapeAppearanceResId)
                        .a()
                // The TypedArray must not be read after recycle, so every attribute read comes
                // before this line.
                attributes.recycle()
                val style = ContentHelper(22)
                a.a_2.g(insets.left)
                a.a_2.g(insets.top)
                a.a_2.g(insets.right)
                a.a_2.g(insets.bottom)
                return style
            }

            /**
             * Computes the relative form of pathRef against base from their string forms.
             */
            @JvmStatic
            fun relativize(
                pathRef: z5.F_2,
                base: z5.F_2
            ) = run {
                val strPathRef = pathRef.a.r()
                val strBase = base.a.r()
                // Backslashes become forward slashes before the final wrap, so a relative string
                // such as a\b comes out as a/b.
                A5.j_2.d.d(b5.m_2.G0(strPathRef, strBase).replace('\\', '/'))
            }

            @JvmStatic
            fun classifyQuestion(
                message: String,
                isEnglish: Boolean
            ): ComplexityLevel {
                // Lowercasing makes the English keywords match any letter case; Sinhala script has
                // no case, so that branch is unaffected.
                val lowerText = message.lowercase()
                // Grammar/Language Help Patterns (English)
                val keywords = if (isEnglish) {
                    KeywordGroups(
                        grammarKeywords = listOf(
                            "how do i", "how to", "what is the rule", "grammar", "correct way",
                            "sentence structure", "why is it", "explain", "how to say", "what's the difference",
                            "is it correct", "should i say", "proper way", "right way", "conjugate",
                            "tense", "plural", "verb", "noun", "adjective", "syntax", "punctuation"
                        ),
                        cultureKeywords = listOf(
                            "sri lanka", "sinhala culture", "tradition", "festival", "custom",
                            "history", "buddhism", "temple", "food", "music", "dance",
                            "art", "religion", "ceremony", "celebration", "heritage"
                        ),
                        complexKeywords = listOf(
                            "explain in detail", "why", "how does", "what are all",
                            "comprehensive", "detailed", "analyze", "compare", "contrast",
                            "elaborate", "breakdown", "step by step", "thoroughly"
                        ),
                        translationKeywords = listOf(
                            "translate", "translation", "mean", "meaning", "convert",
                            "equivalent", "how do you say", "what does", "in english", "in sinhala"
                        ),
                        conversationKeywords = listOf(
                            "hello", "hi", "hey", "good morning", "good evening",
                            "how are you", "nice to meet", "thank you", "thanks", "bye", "goodbye"
                        )
                    )
                } else {
                    // Sinhala-specific keywords
                    KeywordGroups(
                        grammarKeywords = listOf(
                            "කොහොමද", "කොහොම", "නීතිය", "ව්‍යාකරණ", "නිවැරදි",
                            "වාක්‍ය", "ඇයි", "පැහැදිලි", "කියන්නේ කොහොමද", "හරිද",
                            "කියන්න ඕනේ", "නිවැරදි ආකාරය", "ක්‍රියාපද", "නාමපද"
                        ),
                        cultureKeywords = listOf(
                            "ශ්‍රී ලංකා", "සිංහල සංස්කෘතිය", "සම්ප්‍රදාය", "උත්සව",
                            "ඉතිහාස", "බුද්ධාගම", "පන්සල", "ආහාර", "සංගීත",
                            "නර්තන", "කලාව", "ආගම", "උපාසනා"
                        ),
                        complexKeywords = listOf(
                            "විස්තරයෙන්", "ඇයි", "කොහොමද", "සියල්ල", "සම්පූර්ණ",
                            "විශ්ලේෂණ", "සංසන්දන", "පියවරෙන්", "සම්පූර්ණයෙන්"
                        ),
                        translationKeywords = listOf(
                            "පරිවර්තන", "අර්ථය", "කියන්නේ", "ඉංග්‍රීසියෙන්",
                            "සිංහලෙන්", "මොකද්ද"
                        ),
                        conversationKeywords = listOf(
                            "ආයුබෝවන්", "හලෝ", "කොහොමද", "සුභ උදෑසනක්",
                            "සුභ සන්ධ්‍යාවක්", "ස්තූතියි", "ගිහින් එන්නම්", "හමුවෙමු"
                        )
                    )
                }
                // Check categories in priority order
                if (keywords.grammarKeywords.any { lowerText.contains(it) }) {
                    // The first matching group wins, so "how do i say thanks?" returns here
                    // through "how do i" even though "thanks" is a conversation keyword; in the
                    // Sinhala set, a word listed under grammar, complex and conversation always
                    // lands here.
                    return ComplexityLevel.GRAMMAR_HELP
                }
                // Matching is by plain substring, not whole words, so "party" contains "art" and
                // is classed as cultural.
                if (keywords.cultureKeywords.any { lowerText.contains(it) }) {
                    return ComplexityLevel.CULTURAL_QUESTION
                }
                if (keywords.complexKeywords.any { lowerText.contains(it) }) {
                    return ComplexityLevel.COMPLEX_EXPLANATION
                }
                if (keywords.translationKeywords.any { lowerText.contains(it) }) {
                    return ComplexityLevel.TRANSLATION_HELP
                }
                if (keywords.conversationKeywords.any { lowerText.contains(it) }) {
                    return ComplexityLevel.CONVERSATION
                }
                // Reached only when no keyword matched; "where is the bus?" has 17 characters and
                // returns SIMPLE_QUESTION, and an empty message also ends here with length 0.
                if (lowerText.length < 20) {
                    return ComplexityLevel.SIMPLE_QUESTION
                }
                return ComplexityLevel.UNKNOWN
            }

            /**
             * Returns a new Path on each call holding one segment from the start point to the end
             * point.
             */
            @JvmStatic
            fun makeLinePath(
                startX: Float,
                startY: Float,
                endX: Float,
                endY: Float
            ): Path {
                val path = Path()
                path.moveTo(startX, startY)
                path.lineTo(endX, endY)
                return path
            }

            // Name part of the path: the bytes after the last separator of either kind
            private val z5.F_2.classFileName: z5.m_2
                get() {
                    // The search for the first separator kind is used unless it returns -1, in
                    // which case the second kind is searched.
                    val slashIndex =
                        z5.m_2.k(a, A5.f_2.a).takeUnless { it == -1 }
                            ?: z5.m_2.k(a, A5.f_2.b)
                    val fileName = if (slashIndex != -1) {
                        z5.m_2.p(
                            a,
                            slashIndex + 1,
                            0,
                            2,
                        )
                    } else if (g() != null && a.d() == 2) {
                        // With no separator found, this value is used only when g() is non-null
                        // and a.d() equals 2; otherwise the whole path is returned.
                        z5.m_2.d
                    } else {
                        a
                    }
                    return fileName
                }

            @JvmStatic
            fun isNotClassFile(path: z5.F_2): Boolean {
                val className = path.classFileName
                // The suffix test ignores case, so Foo.CLASS counts as a class file and
                // isNotClassFile returns false.
                val isClassFile = className.r().endsWith(".class", ignoreCase = true)
                return !isClassFile
            }
        }


    fun isSpanned(it: CharSequence): Boolean = it is S.f_2

    /**
     * Casting first means a null or non-list argument throws instead of being ignored.
     */
    override fun e(list: Any?) {
        (list as MutableList<*>).clear()
    }

    /**
     * g and h share the same steps: cast the data to ByteBuffer, wrap it in D1.C_2 and pass the
     * wrapper as the data source; a non-ByteBuffer argument throws ClassCastException.
     */
    @Throws(IOException::class)
    override fun g(
        extractor: MediaExtractor,
        data: Any?
    ) {
        val buf = data as ByteBuffer
        extractor.setDataSource(D1.C_2(buf))
    }

    override fun h(
        retriever: MediaMetadataRetriever,
        data: Any?
    ) {
        val buf = data as ByteBuffer
        retriever.setDataSource(D1.C_2(buf))
    }

    /**
     * elapsedRealtime counts milliseconds since boot, including deep sleep, and is not changed by
     * wall-clock adjustments.
     */
    override fun b(): Long {
        return SystemClock.elapsedRealtime()
    }

    /**
     * Passes the configuration's five fields a to e to M0.h_2 unchanged and in the same order.
     */
    override fun create(configuration: L0.d_2): L0.f_2 {
        with(configuration) {
            return M0.h_2(a, b, c, d, e)
        }
    }

    /**
     * SQLite table names ignore case, so workspec and WorkSpec name the same table. Rows with an
     * interval_duration of 0 are never touched.
     */
    override fun onPostMigrate(db: L0.a_2) {
        db.execSQL(
            "UPDATE workspec SET period_count = 1 WHERE " +
                    "last_enqueue_time <> 0 AND " +
                    "interval_duration <> 0",
        )
        // Must run after the period_count update: if these rows got a non-zero last_enqueue_time
        // first, the earlier statement would also set their period_count to 1.
        val contentValues = ContentValues(1)
        contentValues.put("last_enqueue_time", System.currentTimeMillis())
        // Stamps rows that were never enqueued with the current wall-clock time; the empty
        // argument array matches the where clause, which has no placeholders.
        db.update(
            "WorkSpec",
            SQLiteDatabase.CONFLICT_FAIL,
            contentValues,
            "last_enqueue_time = 0 AND " +
                    "interval_duration <> 0 ",
            arrayOfNulls(0),
        )
    }

    /**
     * Throws NameNotFoundException when no package with that name is installed, and can return
     * null when the package info carries no signatures.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(
        packageManager: PackageManager,
        fromPackageName: String
    ): Array<Signature>? {
        val flags = PackageManager.GET_SIGNATURES
        return packageManager.getPackageInfo(fromPackageName, flags).signatures
    }

    override fun zza(input: Any?): Any? {

        // Kind 6 treats input as a zzvb; any other kind, including the 22 that createFromStyle
        // uses, treats it as a zzl. Input of the other type throws ClassCastException.
        return when (kind) {
            6 -> {
                val serverResult = input as zzvb
                F3.a_2(serverResult)
            }

            else -> {
                // Builds the corner points from zzb first, because the bounding box is derived
                // from those points rather than read separately.
                val serverTextData = input as zzl
                val defaults = G3.d_2.a
                val points = r1.a_2.b0(serverTextData.zzb)
                val text =
                    if (zzy.zzb(serverTextData.zze)) "" else serverTextData.zze
                val boundingBox = r1.a_2.a0(points)
                // When the check on zzg holds, the language falls back to "und", the BCP 47 tag
                // for an undetermined language; text falls back to an empty string in the same
                // way.
                val langTag =
                    if (zzy.zzb(serverTextData.zzg)) "und" else serverTextData.zzg
                val lines =
                    zzbu.zza(
                        serverTextData.zza.asList(),
                        z3.a_2(7)
                    )
                val value = serverTextData.zzb.zze

                F3.b_2(text, boundingBox, points, langTag, lines)
            }

        }
    }

    override fun onFailure(e: Exception) {
    }

    override fun a(
        data: ByteArray,
        options: Any?,
        messageDigest: MessageDigest
    ) {
    }

    override fun d(activity: FragmentActivity) {
    }

    override fun c(index: Int, second: Any?) {
    }

}
