package app.json

object JsonEscaper {

    val escapeTable: Array<String?> = Array(93) { i ->
        when {
            i < 32 ->
                "\\u" + hexDigit(i shr 12) + hexDigit(i shr 8) + hexDigit(i shr 4) + hexDigit(i)
            else -> null
        }
    }.apply {
        this['"'.code] = "\\\""
        this['\\'.code] = "\\\\"
        this['\t'.code] = "\\t"
        this['\b'.code] = "\\b"
        this['\n'.code] = "\\n"
        this['\r'.code] = "\\r"
        // 0x0C
        this['\u000C'.code] = "\\f"
    }

    /**
     * For each code this holds the letter after the backslash for short escapes, 1 for other codes
     * below 32, and 0 otherwise.
     */
    val escapeFlags: ByteArray = ByteArray(93) { i ->
        when (i) {
            '"'.code -> '"'.code.toByte()
            '\\'.code -> '\\'.code.toByte()
            '\t'.code -> 't'.code.toByte()
            '\b'.code -> 'b'.code.toByte()
            '\n'.code -> 'n'.code.toByte()
            '\r'.code -> 'r'.code.toByte()
            '\u000C'.code -> 'f'.code.toByte()
            else -> if (i < 32) 1 else 0
        }
    }

    fun appendEscaped(sb: StringBuilder, value: String) {
        sb.append('"')
        // Marks where the pending unescaped run begins; for a"b the run a is copied, then \", then
        // b after the loop.
        var safeStart = 0
        for (i in value.indices) {
            val c = value[i]
            if (c.code < escapeTable.size && escapeTable[c.code] != null) {
                sb.append(value, safeStart, i)
                sb.append(escapeTable[c.code])
                safeStart = i + 1
            }
        }
        if (safeStart == 0) {
            sb.append(value)
        } else {
            sb.append(value, safeStart, value.length)
        }
        sb.append('"')
    }

    fun hexDigit(value: Int): Char {
        val v = value and 0xF
        return (if (v < 10) '0' + v else 'a' + (v - 10))
    }
}
