/*
 * Runs one of sixteen fixed jobs chosen by the integer passed at construction, taking a single
 * untyped argument and returning an untyped result. Ids 0 to 8 expect a SQLiteConnection and read
 * or clear the billing_purchase, billing_sku, en_si_dictionary, favourite, history and
 * translation_history tables. Each of these prepares its statement and closes it in a finally
 * block within the same call. Ids 9 to 11 pull one trimmed text field out of a JSON response
 * string, and 12 sets a flag on a kotlinx JsonBuilder. The remaining ids turn a Sequence or
 * Iterable into an iterator, pass the argument through, or test it for null. No state is kept
 * between calls apart from the id, so callers must pair each id with the right argument type and
 * cast the result themselves.
 */
package app.billing.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import kotlinx.serialization.json.JsonBuilder
import data.model.BillingPurchaseModel
import data.model.BillingSkuModel
import data.model.FavouriteModel
import data.model.HistoryEntity
import data.model.TranslationHistory
import org.json.JSONObject

// Single function object whose behaviour is selected by [id].
class NoArgQueryAction(val id: Int) : (Any?) -> Any? {
    /**
     * The result type depends on the branch: Unit for 0 and 12, a list for 1, 2, 6, 7 and 8, Int?
     * for 3, String? for 4 and 5, String for 9 to 11, an Iterator for 13 and 14, the argument
     * itself for 15, and a Boolean otherwise.
     */
    override fun invoke(arg: Any?): Any? {
        // Any id outside 0–15, negative ones included, falls through to the last branch, the null
        // check. Each branch casts arg to the type it needs, so an id paired
        // with the wrong argument type throws ClassCastException instead of returning null.
        when (id) {
            0 -> {
                val connection = arg as SQLiteConnection
                // There is no WHERE clause, so every purchase row is removed. A single step() is
                // enough because DELETE produces no result rows.
                val stmt = connection.prepare("DELETE FROM billing_purchase")
                try {
                    // The Boolean from step() is ignored, since a DELETE never has a row to
                    // report.
                    stmt.step()
                } finally {
                    // Closing in finally releases the prepared statement even when step() throws,
                    // so a failed delete does not leave it open on the connection.
                    stmt.close()
                }
                // Unit gives callers a non-null value that marks completion, in the same way as
                // branch 12.
                return Unit
            }
            1 -> {
                val connection = arg as SQLiteConnection
                val stmt = connection.prepare("SELECT * FROM billing_purchase")
                try {
                    // Indices are looked up by name once, before the row loop, because SELECT *
                    // takes its column order from the table definition. getColumnIndexOrThrow
                    // throws if a name is absent, so a table missing any of these twelve columns
                    // fails before any row is read.
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfDeveloperPayload = getColumnIndexOrThrow(stmt,
                            "developerPayload")
                    val _columnIndexOfOrderId = getColumnIndexOrThrow(stmt, "orderId")
                    val _columnIndexOfOriginalJson = getColumnIndexOrThrow(stmt, "originalJson")
                    val _columnIndexOfPackageName = getColumnIndexOrThrow(stmt, "packageName")
                    val _columnIndexOfPurchaseState = getColumnIndexOrThrow(stmt, "purchaseState")
                    val _columnIndexOfPurchaseTime = getColumnIndexOrThrow(stmt, "purchaseTime")
                    val _columnIndexOfPurchaseToken = getColumnIndexOrThrow(stmt, "purchaseToken")
                    val _columnIndexOfSignature = getColumnIndexOrThrow(stmt, "signature")
                    val _columnIndexOfSku = getColumnIndexOrThrow(stmt, "sku")
                    val _columnIndexOfAcknowledged = getColumnIndexOrThrow(stmt, "acknowledged")
                    val _columnIndexOfAutoRenewing = getColumnIndexOrThrow(stmt, "autoRenewing")
                    val _result: MutableList<BillingPurchaseModel> = mutableListOf()
                    // step() moves to the next row and returns false after the last one, so an
                    // empty table yields an empty list rather than null.
                    while (stmt.step()) {
                        val _item: BillingPurchaseModel
                        val _tmpId: Int
                        // The integer column is read as a 64-bit Long and narrowed with toInt,
                        // which keeps only the low 32 bits; for example, 4294967297 becomes 1.
                        _tmpId = stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpDeveloperPayload: String?
                        if (stmt.isNull(_columnIndexOfDeveloperPayload)) {
                            _tmpDeveloperPayload = null
                        } else {
                            _tmpDeveloperPayload = stmt.getText(_columnIndexOfDeveloperPayload)
                        }
                        val _tmpOrderId: String?
                        if (stmt.isNull(_columnIndexOfOrderId)) {
                            _tmpOrderId = null
                        } else {
                            _tmpOrderId = stmt.getText(_columnIndexOfOrderId)
                        }
                        val _tmpOriginalJson: String?
                        if (stmt.isNull(_columnIndexOfOriginalJson)) {
                            _tmpOriginalJson = null
                        } else {
                            _tmpOriginalJson = stmt.getText(_columnIndexOfOriginalJson)
                        }
                        val _tmpPackageName: String?
                        if (stmt.isNull(_columnIndexOfPackageName)) {
                            _tmpPackageName = null
                        } else {
                            _tmpPackageName = stmt.getText(_columnIndexOfPackageName)
                        }
                        val _tmpPurchaseState: Int
                        // purchaseState and purchaseTime are read with no isNull check. Under
                        // SQLite's conversion rules, a NULL stored here would come back as 0.
                        _tmpPurchaseState = stmt.getLong(_columnIndexOfPurchaseState).toInt()
                        val _tmpPurchaseTime: Long
                        _tmpPurchaseTime = stmt.getLong(_columnIndexOfPurchaseTime)
                        val _tmpPurchaseToken: String?
                        if (stmt.isNull(_columnIndexOfPurchaseToken)) {
                            _tmpPurchaseToken = null
                        } else {
                            _tmpPurchaseToken = stmt.getText(_columnIndexOfPurchaseToken)
                        }
                        val _tmpSignature: String?
                        if (stmt.isNull(_columnIndexOfSignature)) {
                            _tmpSignature = null
                        } else {
                            _tmpSignature = stmt.getText(_columnIndexOfSignature)
                        }
                        val _tmpSku: String?
                        if (stmt.isNull(_columnIndexOfSku)) {
                            _tmpSku = null
                        } else {
                            _tmpSku = stmt.getText(_columnIndexOfSku)
                        }
                        val _tmpAcknowledged: Boolean
                        val _tmp: Int
                        // The flag is stored as an integer, and any nonzero value counts as true,
                        // so 2 gives true and 0 gives false.
                        _tmp = stmt.getLong(_columnIndexOfAcknowledged).toInt()
                        _tmpAcknowledged = _tmp != 0
                        val _tmpAutoRenewing: Boolean
                        val _tmp_1: Int
                        _tmp_1 = stmt.getLong(_columnIndexOfAutoRenewing).toInt()
                        _tmpAutoRenewing = _tmp_1 != 0
                        // The arguments are positional, so their order must match
                        // BillingPurchaseModel's parameter order. Because most of them are
                        // String?, swapping two would still compile but fill the wrong fields.
                        _item = BillingPurchaseModel(_tmpId,_tmpDeveloperPayload,_tmpOrderId,_tmpOriginalJson,_tmpPackageName,_tmpPurchaseState,_tmpPurchaseTime,_tmpPurchaseToken,_tmpSignature,_tmpSku,_tmpAcknowledged,_tmpAutoRenewing)
                        _result.add(_item)
                    }
                    // Returning from inside try still runs the finally block, so the statement is
                    // closed before the caller receives the list.
                    return _result
                } finally {
                    stmt.close()
                }
            }
            2 -> {
                val connection = arg as SQLiteConnection
                // This branch follows the same pattern as branch 1, but reads all nineteen columns
                // of billing_sku into BillingSkuModel.
                val stmt = connection.prepare("SELECT * FROM billing_sku")
                try {
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
                    val _columnIndexOfFreeTrialPeriod = getColumnIndexOrThrow(stmt,
                            "freeTrialPeriod")
                    val _columnIndexOfIconUrl = getColumnIndexOrThrow(stmt, "iconUrl")
                    val _columnIndexOfIntroductoryPrice = getColumnIndexOrThrow(stmt,
                            "introductoryPrice")
                    val _columnIndexOfIntroductoryPriceAmountMicros =
                            getColumnIndexOrThrow(stmt, "introductoryPriceAmountMicros")
                    val _columnIndexOfIntroductoryPriceCycles = getColumnIndexOrThrow(stmt,
                            "introductoryPriceCycles")
                    val _columnIndexOfIntroductoryPricePeriod = getColumnIndexOrThrow(stmt,
                            "introductoryPricePeriod")
                    val _columnIndexOfOriginalJson = getColumnIndexOrThrow(stmt, "originalJson")
                    val _columnIndexOfOriginalPrice = getColumnIndexOrThrow(stmt, "originalPrice")
                    val _columnIndexOfOriginalPriceAmountMicros =
                            getColumnIndexOrThrow(stmt, "originalPriceAmountMicros")
                    val _columnIndexOfPrice = getColumnIndexOrThrow(stmt, "price")
                    val _columnIndexOfPriceAmountMicros = getColumnIndexOrThrow(stmt,
                            "priceAmountMicros")
                    val _columnIndexOfPriceCurrencyCode = getColumnIndexOrThrow(stmt,
                            "priceCurrencyCode")
                    val _columnIndexOfSku = getColumnIndexOrThrow(stmt, "sku")
                    val _columnIndexOfSubscriptionPeriod = getColumnIndexOrThrow(stmt,
                            "subscriptionPeriod")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(stmt, "title")
                    val _columnIndexOfType = getColumnIndexOrThrow(stmt, "type")
                    val _columnIndexOfRewarded = getColumnIndexOrThrow(stmt, "rewarded")
                    val _result: MutableList<BillingSkuModel> = mutableListOf()
                    while (stmt.step()) {
                        val _item: BillingSkuModel
                        val _tmpId: Int
                        _tmpId = stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpDescription: String?
                        if (stmt.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null
                        } else {
                            _tmpDescription = stmt.getText(_columnIndexOfDescription)
                        }
                        val _tmpFreeTrialPeriod: String?
                        if (stmt.isNull(_columnIndexOfFreeTrialPeriod)) {
                            _tmpFreeTrialPeriod = null
                        } else {
                            _tmpFreeTrialPeriod = stmt.getText(_columnIndexOfFreeTrialPeriod)
                        }
                        val _tmpIconUrl: String?
                        if (stmt.isNull(_columnIndexOfIconUrl)) {
                            _tmpIconUrl = null
                        } else {
                            _tmpIconUrl = stmt.getText(_columnIndexOfIconUrl)
                        }
                        val _tmpIntroductoryPrice: String?
                        if (stmt.isNull(_columnIndexOfIntroductoryPrice)) {
                            _tmpIntroductoryPrice = null
                        } else {
                            _tmpIntroductoryPrice = stmt.getText(_columnIndexOfIntroductoryPrice)
                        }
                        // The micros amounts stay as Long without toInt, so their full 64-bit
                        // range is kept. Like the other numeric columns, they have no isNull
                        // check.
                        val _tmpIntroductoryPriceAmountMicros: Long
                        _tmpIntroductoryPriceAmountMicros =
                                stmt.getLong(_columnIndexOfIntroductoryPriceAmountMicros)
                        val _tmpIntroductoryPriceCycles: String?
                        if (stmt.isNull(_columnIndexOfIntroductoryPriceCycles)) {
                            _tmpIntroductoryPriceCycles = null
                        } else {
                            _tmpIntroductoryPriceCycles =
                                    stmt.getText(_columnIndexOfIntroductoryPriceCycles)
                        }
                        val _tmpIntroductoryPricePeriod: String?
                        if (stmt.isNull(_columnIndexOfIntroductoryPricePeriod)) {
                            _tmpIntroductoryPricePeriod = null
                        } else {
                            _tmpIntroductoryPricePeriod =
                                    stmt.getText(_columnIndexOfIntroductoryPricePeriod)
                        }
                        val _tmpOriginalJson: String?
                        if (stmt.isNull(_columnIndexOfOriginalJson)) {
                            _tmpOriginalJson = null
                        } else {
                            _tmpOriginalJson = stmt.getText(_columnIndexOfOriginalJson)
                        }
                        val _tmpOriginalPrice: String?
                        if (stmt.isNull(_columnIndexOfOriginalPrice)) {
                            _tmpOriginalPrice = null
                        } else {
                            _tmpOriginalPrice = stmt.getText(_columnIndexOfOriginalPrice)
                        }
                        val _tmpOriginalPriceAmountMicros: Long
                        _tmpOriginalPriceAmountMicros =
                                stmt.getLong(_columnIndexOfOriginalPriceAmountMicros)
                        val _tmpPrice: String?
                        if (stmt.isNull(_columnIndexOfPrice)) {
                            _tmpPrice = null
                        } else {
                            _tmpPrice = stmt.getText(_columnIndexOfPrice)
                        }
                        val _tmpPriceAmountMicros: Long
                        _tmpPriceAmountMicros = stmt.getLong(_columnIndexOfPriceAmountMicros)
                        val _tmpPriceCurrencyCode: String?
                        if (stmt.isNull(_columnIndexOfPriceCurrencyCode)) {
                            _tmpPriceCurrencyCode = null
                        } else {
                            _tmpPriceCurrencyCode = stmt.getText(_columnIndexOfPriceCurrencyCode)
                        }
                        val _tmpSku: String?
                        if (stmt.isNull(_columnIndexOfSku)) {
                            _tmpSku = null
                        } else {
                            _tmpSku = stmt.getText(_columnIndexOfSku)
                        }
                        val _tmpSubscriptionPeriod: String?
                        if (stmt.isNull(_columnIndexOfSubscriptionPeriod)) {
                            _tmpSubscriptionPeriod = null
                        } else {
                            _tmpSubscriptionPeriod = stmt.getText(_columnIndexOfSubscriptionPeriod)
                        }
                        val _tmpTitle: String?
                        if (stmt.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = stmt.getText(_columnIndexOfTitle)
                        }
                        val _tmpType: String?
                        if (stmt.isNull(_columnIndexOfType)) {
                            _tmpType = null
                        } else {
                            _tmpType = stmt.getText(_columnIndexOfType)
                        }
                        val _tmpRewarded: Boolean
                        val _tmp: Int
                        // rewarded follows the same integer-to-Boolean rule as the purchase flags:
                        // nonzero is true.
                        _tmp = stmt.getLong(_columnIndexOfRewarded).toInt()
                        _tmpRewarded = _tmp != 0
                        // There are nineteen positional arguments, and their order has to line up
                        // with BillingSkuModel's constructor. Many are String?, so a misordering
                        // would not be caught by the compiler.
                        _item = BillingSkuModel(_tmpId,_tmpDescription,_tmpFreeTrialPeriod,_tmpIconUrl,_tmpIntroductoryPrice,_tmpIntroductoryPriceAmountMicros,_tmpIntroductoryPriceCycles,_tmpIntroductoryPricePeriod,_tmpOriginalJson,_tmpOriginalPrice,_tmpOriginalPriceAmountMicros,_tmpPrice,_tmpPriceAmountMicros,_tmpPriceCurrencyCode,_tmpSku,_tmpSubscriptionPeriod,_tmpTitle,_tmpType,_tmpRewarded)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
            3 -> {
                val connection = arg as SQLiteConnection
                // COUNT is an aggregate that returns one row even for an empty table, so an empty
                // dictionary gives 0. Only rows with a non-null id are counted.
                val stmt = connection.prepare("SELECT COUNT(id) FROM en_si_dictionary")
                try {
                    val _result: Int?
                    if (stmt.step()) {
                        val _tmp: Int?
                        if (stmt.isNull(0)) {
                            _tmp = null
                        } else {
                            // The count is narrowed from Long to Int with toInt, keeping only the
                            // low 32 bits.
                            _tmp = stmt.getLong(0).toInt()
                        }
                        _result = _tmp
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
            4 -> {
                val connection = arg as SQLiteConnection
                // ORDER BY RANDOM() LIMIT 1 shuffles the whole table on each call and keeps one
                // row. An empty table makes step() return false, giving null, and a chosen row
                // whose sinhala value is NULL also gives null, so callers cannot tell these two
                // cases apart.
                val stmt = connection.prepare("SELECT sinhala FROM en_si_dictionary ORDER BY RANDOM() LIMIT 1 ")
                try {
                    val _result: String?
                    if (stmt.step()) {
                        val _tmp: String?
                        if (stmt.isNull(0)) {
                            _tmp = null
                        } else {
                            _tmp = stmt.getText(0)
                        }
                        _result = _tmp
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
            5 -> {
                val connection = arg as SQLiteConnection
                // This is the same random single-row pick as branch 4, but it reads the english
                // column. It returns null for an empty table or a NULL value.
                val stmt = connection.prepare("SELECT english FROM en_si_dictionary ORDER BY RANDOM() LIMIT 1 ")
                try {
                    val _result: String?
                    if (stmt.step()) {
                        val _tmp: String?
                        if (stmt.isNull(0)) {
                            _tmp = null
                        } else {
                            _tmp = stmt.getText(0)
                        }
                        _result = _tmp
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
            6 -> {
                val connection = arg as SQLiteConnection
                // Rows come back highest id first. Unlike the billing branches, the three text
                // columns are read without an isNull check into non-null String values.
                val stmt = connection.prepare("SELECT * FROM favourite ORDER BY id DESC")
                try {
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfSource = getColumnIndexOrThrow(stmt, "source")
                    val _columnIndexOfTarget = getColumnIndexOrThrow(stmt, "target")
                    val _columnIndexOfPhrase = getColumnIndexOrThrow(stmt, "phrase")
                    val _result: MutableList<FavouriteModel> = mutableListOf()
                    while (stmt.step()) {
                        val _item: FavouriteModel
                        val _tmpId: Int
                        _tmpId = stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpSource: String
                        // getText is called directly here, so these columns are assumed to hold
                        // text in every row.
                        _tmpSource = stmt.getText(_columnIndexOfSource)
                        val _tmpTarget: String
                        _tmpTarget = stmt.getText(_columnIndexOfTarget)
                        val _tmpPhrase: String
                        _tmpPhrase = stmt.getText(_columnIndexOfPhrase)
                        _item = FavouriteModel(_tmpId,_tmpSource,_tmpTarget,_tmpPhrase)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
            7 -> {
                val connection = arg as SQLiteConnection
                // This has the same column set and descending id order as branch 6, but reads from
                // the history table into HistoryEntity.
                val stmt = connection.prepare("SELECT * FROM history ORDER BY id DESC")
                try {
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfSource = getColumnIndexOrThrow(stmt, "source")
                    val _columnIndexOfTarget = getColumnIndexOrThrow(stmt, "target")
                    val _columnIndexOfPhrase = getColumnIndexOrThrow(stmt, "phrase")
                    val _result: MutableList<HistoryEntity> = mutableListOf()
                    while (stmt.step()) {
                        val _item: HistoryEntity
                        val _tmpId: Int
                        _tmpId = stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpSource: String
                        _tmpSource = stmt.getText(_columnIndexOfSource)
                        val _tmpTarget: String
                        _tmpTarget = stmt.getText(_columnIndexOfTarget)
                        val _tmpPhrase: String
                        _tmpPhrase = stmt.getText(_columnIndexOfPhrase)
                        _item = HistoryEntity(_tmpId,_tmpSource,_tmpTarget,_tmpPhrase)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
            8 -> {
                val connection = arg as SQLiteConnection
                val stmt =
                        connection.prepare("SELECT * FROM translation_history WHERE isTranslation=1 ORDER BY id DESC LIMIT 20")
                try {
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfSource = getColumnIndexOrThrow(stmt, "source")
                    val _columnIndexOfTarget = getColumnIndexOrThrow(stmt, "target")
                    val _columnIndexOfPhrase = getColumnIndexOrThrow(stmt, "phrase")
                    val _columnIndexOfTranslation = getColumnIndexOrThrow(stmt, "translation")
                    val _columnIndexOfIsTranslation = getColumnIndexOrThrow(stmt, "isTranslation")
                    val _result: MutableList<TranslationHistory> = mutableListOf()
                    while (stmt.step()) {
                        val _item: TranslationHistory
                        val _tmpId: Int
                        _tmpId = stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpSource: String
                        _tmpSource = stmt.getText(_columnIndexOfSource)
                        val _tmpTarget: String
                        _tmpTarget = stmt.getText(_columnIndexOfTarget)
                        val _tmpPhrase: String
                        _tmpPhrase = stmt.getText(_columnIndexOfPhrase)
                        val _tmpTranslation: String
                        _tmpTranslation = stmt.getText(_columnIndexOfTranslation)
                        val _tmpIsTranslation: Int
                        // isTranslation is kept as a raw Int rather than converted to Boolean.
                        // Given the WHERE clause, every row returned here holds 1.
                        _tmpIsTranslation = stmt.getLong(_columnIndexOfIsTranslation).toInt()
                        _item =
                                TranslationHistory(_tmpId,_tmpSource,_tmpTarget,_tmpPhrase,_tmpTranslation,_tmpIsTranslation)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
            9 -> {
                // org.json throws JSONException when a key is missing, a value has the wrong type,
                // or the array is empty. A malformed body therefore raises an exception rather
                // than returning null. For example, {"content":[{"text":" hi "}]} yields "hi".
                val responseBody = arg as String
                return JSONObject(responseBody)
                    .getJSONArray("content")
                    .getJSONObject(0)
                    .getString("text")
                    .trim()
            }
            10 -> {
                val responseBody = arg as String
                // Only the first element of choices is read, and any further choices are ignored.
                // For example, {"choices":[{"message":{"content":"ok\n"}}]} yields "ok".
                return JSONObject(responseBody)
                    .getJSONArray("choices")
                    .getJSONObject(0)
                    .getJSONObject("message")
                    .getString("content")
                    .trim()
            }
            11 -> {
                val responseBody = arg as String
                // Only the first candidate and its first part are read, so text split across later
                // parts is dropped. For example, {"candidates":[{"content":{"parts":[{"text":" a
                // "}]}}]} yields "a".
                return JSONObject(responseBody)
                    .getJSONArray("candidates")
                    .getJSONObject(0)
                    .getJSONObject("content")
                    .getJSONArray("parts")
                    .getJSONObject(0)
                    .getString("text")
                    .trim()
            }
            12 -> {
                // The argument is the receiver of a kotlinx Json { } configuration block. Setting
                // ignoreUnknownKeys makes decoding skip properties the target class lacks, instead
                // of throwing SerializationException.
                val builder = arg as JsonBuilder
                builder.ignoreUnknownKeys = true
                return Unit
            }
            // The iterator is returned without being consumed. A sequence limited to one iteration
            // throws IllegalStateException if iterator() is called on it a second time.
            13 -> return (arg as Sequence<*>).iterator()
            // An Iterable can usually hand out a fresh iterator each time, so calling this branch
            // again restarts from the first element.
            14 -> return (arg as Iterable<*>).iterator()
            // The argument is returned unchanged, including null. Every id not matched above, such
            // as 16 or -1, instead returns true only when the argument is null.
            15 -> return arg
            else -> return arg == null
        }
    }
}
