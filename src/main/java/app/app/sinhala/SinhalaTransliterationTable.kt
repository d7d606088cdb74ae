package app.sinhala

import android.text.TextUtils
import strings.StringReplacer
import java.util.regex.Pattern
import kotlin.math.min

object SinhalaTransliterationTable {
    // Addition is sequential
    val replacements: LinkedHashMap<String, String> = LinkedHashMap()

    /**
     * This converts phonetically spelled English words to Sinhala.
     *
     * @param text The text to be transliterated.
     * @return The transliterated text.
     */
    @Suppress("KotlinConstantConditions")
    fun transliterate(text: String): String {
        // An "ng" that is not followed by a vowel becomes an anusvara
        val consticOGNG = "n"
        val halantaExpanded = consticOGNG + "g" + "(?![aAeiIou])"
        // The character before "ng" must be a word character other than "n", so an "ng" at the
        // very start of the text or right after an "n" is left alone. That character is captured
        // and written back through $1.
        val pattern = Pattern.compile("([^" + "n" + "\\W])" + halantaExpanded)
        val matcher = pattern.matcher(text)
        var mString = matcher.replaceAll("$1\u0D82")

        mString = StringReplacer.replace(mString, "\\n", "\u0D82")
        mString = StringReplacer.replace(mString, "\\h", "\u0D83")


        // Keys are joined without escaping, so each key is read as regex syntax. Regex alternation
        // takes the first branch that matches, in insertion order. A key that is a prefix of a
        // longer key must therefore be added after it, or the longer key will never match.
        val patternString = "(" + TextUtils.join("|", replacements.keys) + ")"
        val pattern2 = Pattern.compile(patternString)
        val matcher2 = pattern2.matcher(mString)
        val buffer = StringBuffer()
        while (matcher2.find()) {
            // The lookup uses the exact text that matched. When a key holding regex metacharacters
            // matches something other than itself, the lookup returns null and nothing is appended
            // here. The matched text is still copied out by the next appendReplacement or by
            // appendTail. With an empty map the pattern is "()", which matches only empty strings,
            // so the text comes back unchanged.
            val replacement = replacements[matcher2.group(1)]
            if (replacement != null) {
                // appendReplacement gives "$" and "\" special meaning, so map values containing
                // them are not inserted literally.
                matcher2.appendReplacement(buffer, replacement)
            }
        }

        // This copies everything after the last match. Without it the end of the text would be
        // lost.
        matcher2.appendTail(buffer)
        return buffer.toString()
    }


    /**
     * Computes the Levenshtein distance between two strings. The edit distance is defined with unit costs for
     * insertion, deletion and substitution.
     *
     * @param str1  a non-null string.
     * @param str2  a non-null string.
     * @return the levenshtein distance between the two strings.
     */
    fun editDistance(str1: String?, str2: String?): Int {
        // Only str2 is checked here. A null str1 fails at the !! below with a NullPointerException
        // instead.
        if (str2 == null) {
            throw IllegalArgumentException("Strings must not be null")
        }

        val n = str1!!.length
        val m = str2.length

        if (n == 0) {
            return m
        } else if (m == 0) {
            return n
        }

        // indexed on str1 by inner loop
        var p = IntArray(n + 1)
        var d = IntArray(n + 1)
        // 'temp' is used in assignment below
        var temp: IntArray

        for (i in 0..n) {
            p[i] = i
        }

        // indexed on the string, str1, by inner loop
        var t_j: Char
        var cost: Int
        for (j in 1..m) {
            t_j = str2.get(j - 1)
            d[0] = j

            for (i in 1..n) {
                cost = if (str1.get(i - 1) == t_j) 0 else 1
                // The three terms are insertion (left cell), deletion (cell above) and
                // substitution or match (diagonal).
                d[i] = min(min(d[i - 1] + 1, p[i] + 1), p[i - 1] + cost)
            }

            // copy current distance counts to 'previous row' distance counts: swap p and d
            temp = p
            p = d
            d = temp
        }

        // our last action in the above double-loop was to switch d and p, so p now
        // actually has the most recent cost counts
        return p[n]
    }

    /**
     * This converts sinhala text to romanized equivelant
     *
     * @param mText The text to be transliterated.
     * @return The transliterated text.
     */
    fun romanizeSinhala(mText: String): String {
        var modifiedString = mText

        // This must run before any vowel sign or virama is rewritten. A consonant gets an inherent
        // "a" only when no sign in that range follows it, and once the signs are replaced that
        // test no longer works.
        val pattern1 = Pattern.compile("([\u0D9A-\u0DC6])(?![\u0DCA-\u0DF3])")
        modifiedString = pattern1.matcher(modifiedString).replaceAll("$1a")
        val patternAA = Pattern.compile("[\u0D86\u0DCF]")
        modifiedString = patternAA.matcher(modifiedString).replaceAll("aa")
        val patternA = Pattern.compile("[\u0D87\u0DD0]")
        modifiedString = patternA.matcher(modifiedString).replaceAll("A")
        val patternAE = Pattern.compile("[\u0D88\u0DD1]")
        modifiedString = patternAE.matcher(modifiedString).replaceAll("Ae")
        val patternEE = Pattern.compile("[\u0D8A\u0DD3]")
        modifiedString = patternEE.matcher(modifiedString).replaceAll("ee")
        val patternUU = Pattern.compile("[\u0D8C\u0DD6]")
        modifiedString = patternUU.matcher(modifiedString).replaceAll("uu")
        val patternRI = Pattern.compile("\u0D8D")
        modifiedString = patternRI.matcher(modifiedString).replaceAll("ri")
        val patternRU = Pattern.compile("\u0DD8")
        modifiedString = patternRU.matcher(modifiedString).replaceAll("ru")
        val patternRIE = Pattern.compile("\u0D8E")
        modifiedString = patternRIE.matcher(modifiedString).replaceAll("rie")
        val patternRUU = Pattern.compile("\u0DF2")
        modifiedString = patternRUU.matcher(modifiedString).replaceAll("ruu")
        val patternLI = Pattern.compile("[\u0D8F\u0DDF]")
        modifiedString = patternLI.matcher(modifiedString).replaceAll("li")
        val patternLEE = Pattern.compile("[\u0D90\u0DF3]")
        modifiedString = patternLEE.matcher(modifiedString).replaceAll("lee")
        val patternEI = Pattern.compile("[\u0D92\u0DDA]")
        modifiedString = patternEI.matcher(modifiedString).replaceAll("ei")
        val patternIE = Pattern.compile("[\u0D93\u0DDB]")
        modifiedString = patternIE.matcher(modifiedString).replaceAll("ie")
        val patternOE = Pattern.compile("[\u0D95\u0DDD]")
        modifiedString = patternOE.matcher(modifiedString).replaceAll("oe")
        val patternOU = Pattern.compile("[\u0D96\u0DDE]")
        modifiedString = patternOU.matcher(modifiedString).replaceAll("ou")
        val patternK = Pattern.compile("\u0D9B")
        modifiedString = patternK.matcher(modifiedString).replaceAll("K")
        val patternG = Pattern.compile("\u0D9D")
        modifiedString = patternG.matcher(modifiedString).replaceAll("G")
        val patternNG = Pattern.compile("\u0D9F")
        modifiedString = patternNG.matcher(modifiedString).replaceAll("ng")
        val patternCH = Pattern.compile("\u0DA0")
        modifiedString = patternCH.matcher(modifiedString).replaceAll("ch")
        val patternCHIH = Pattern.compile("\u0DA1")
        modifiedString = patternCHIH.matcher(modifiedString).replaceAll("Ch")
        val patternJ = Pattern.compile("\u0DA2")
        modifiedString = patternJ.matcher(modifiedString).replaceAll("j")
        val patternJBlend = Pattern.compile("\u0DA3")
        modifiedString = patternJBlend.matcher(modifiedString).replaceAll("j")
        val patternNJ = Pattern.compile("\u0DA6")
        modifiedString = patternNJ.matcher(modifiedString).replaceAll("nj")
        val patternT = Pattern.compile("\u0DA8")
        modifiedString = patternT.matcher(modifiedString).replaceAll("T")
        val patternD = Pattern.compile("\u0DAA")
        modifiedString = patternD.matcher(modifiedString).replaceAll("D")
        val patternND = Pattern.compile("\u0DAC")
        modifiedString = patternND.matcher(modifiedString).replaceAll("nd")
        val patternTH = Pattern.compile("\u0DAE")
        modifiedString = patternTH.matcher(modifiedString).replaceAll("Th")
        val patternDH = Pattern.compile("\u0DB0")
        modifiedString = patternDH.matcher(modifiedString).replaceAll("Dh")
        val patternND2 = Pattern.compile("\u0DB3")
        modifiedString = patternND2.matcher(modifiedString).replaceAll("nd")
        val patternP = Pattern.compile("\u0DB5")
        modifiedString = patternP.matcher(modifiedString).replaceAll("P")
        val patternB = Pattern.compile("\u0DB7")
        modifiedString = patternB.matcher(modifiedString).replaceAll("B")
        val patternMB = Pattern.compile("\u0DB9")
        modifiedString = patternMB.matcher(modifiedString).replaceAll("mb")
        // The joined-consonant sequences start with the virama, so they must be matched before the
        // bare virama is removed below.
        val patternR = Pattern.compile("\u0DCA\u200D\u0DBB")
        modifiedString = patternR.matcher(modifiedString).replaceAll("r")
        val patternY1Y2 = Pattern.compile("(?:\u0DCA\u200D\u0DBA){1,2}")
        modifiedString = patternY1Y2.matcher(modifiedString).replaceAll("y")
        val patternR2 = Pattern.compile("\u0DBB\u0DCA\u200D")
        modifiedString = patternR2.matcher(modifiedString).replaceAll("r")
        // Any virama still left after the joined forms are handled carries no sound and is
        // deleted.
        val patternRemove = Pattern.compile("\u0DCA") // Remove
        modifiedString = patternRemove.matcher(modifiedString).replaceAll("")
        val patternTH2 = Pattern.compile("\u0DAD")
        modifiedString = patternTH2.matcher(modifiedString).replaceAll("th")
        val patternDH2 = Pattern.compile("\u0DAF")
        modifiedString = patternDH2.matcher(modifiedString).replaceAll("dh")
        val patternNG2 = Pattern.compile("\u0D82")
        modifiedString = patternNG2.matcher(modifiedString).replaceAll("ng")
        val patternNG3 = Pattern.compile("\u0D9E")
        modifiedString = patternNG3.matcher(modifiedString).replaceAll("ng")
        val patternSH = Pattern.compile("\u0DC1")
        modifiedString = patternSH.matcher(modifiedString).replaceAll("sh")
        val patternSHI = Pattern.compile("\u0DC2")
        modifiedString = patternSHI.matcher(modifiedString).replaceAll("Sh")
        val patternL = Pattern.compile("\u0DA5")
        modifiedString = patternL.matcher(modifiedString).replaceAll("GN")
        val patternN = Pattern.compile("\u0DA4")
        modifiedString = patternN.matcher(modifiedString).replaceAll("KN")

        // The escape string below and the Latin string "aiueohkgtdNnpbmyrlvshLfaiueo" both have 28
        // characters and are matched by position. An entry added to one must be added to the other
        // at the same index.
        val builder = StringBuilder(modifiedString)
        val length = builder.length
        for (i in 0 until length) {
            val ch = builder[i]
            val idx: Int = "\u0D85\u0D89\u0D8B\u0D91\u0D94\u0D83\u0D9A\u0D9C\u0DA7\u0DA9\u0DAB\u0DB1\u0DB4\u0DB6\u0DB8\u0DBA\u0DBB\u0DBD\u0DC0\u0DC3\u0DC4\u0DC5\u0DC6\u0DD0\u0DD2\u0DD4\u0DD9\u0DDC".indexOf(ch)
            if (idx != -1) {
                // Each character is replaced by exactly one character, so the length never changes
                // and the loop bound stays valid.
                builder.replace(i, i + 1, "aiueohkgtdNnpbmyrlvshLfaiueo".substring(idx, idx + 1))
            }
        }

        modifiedString = builder.toString()

        return modifiedString
    }
}
