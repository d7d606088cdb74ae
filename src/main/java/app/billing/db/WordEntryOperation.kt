/*
 * Carries out one of six fixed SQL statements on a SQLite connection, chosen by variant, with the
 * three text values bound in order as the statement's parameters. Variants 0 and 1 delete or
 * update en_si_dictionary rows that match all three values, and they return the affected-row
 * count. Variants 2 and 3 look up a favourite, 4 looks up a history row, and every other value
 * looks up a translation_history row, each mapped to its model or null. Each branch prepares its
 * own statement and closes it in finally, so a failed bind, a missing column or a thrown
 * empty-result error still releases it.
 */
package app.billing.db

import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import data.model.FavouriteModel
import data.model.HistoryEntity
import data.model.TranslationHistory

/**
 * primaryText, secondaryText and tertiaryText fill the placeholders in that order. For variants 0
 * and 1 they are english, sinhala and abbreviation; for the lookups they are source, target and
 * phrase.
 */
class WordEntryOperation(val variant: Int, val primaryText: String?, val secondaryText: String?, val tertiaryText: String?) : (Any?) -> Any? {
    override fun invoke(connection: Any?): Any? {
        val connection = connection as SQLiteConnection
        // variant selects the statement: delete, update, favourite lookup (nullable / required), history lookup, translation history lookup
        when (variant) {
            0 -> {
                // Every condition compares with =, and in SQL a comparison with a bound NULL is
                // never true. So if any of the three values is null, the delete matches no row and
                // returns 0.
                val _stmtDelete: SQLiteStatement = connection.prepare("DELETE FROM en_si_dictionary WHERE english=? AND sinhala = ? and abbreviation = ?")
                try {
                    var _argIndex = 1
                    if (primaryText == null) {
                        _stmtDelete.bindNull(_argIndex)
                    } else {
                        _stmtDelete.bindText(_argIndex, primaryText)
                    }
                    _argIndex = 2
                    if (secondaryText == null) {
                        _stmtDelete.bindNull(_argIndex)
                    } else {
                        _stmtDelete.bindText(_argIndex, secondaryText)
                    }
                    _argIndex = 3
                    if (tertiaryText == null) {
                        _stmtDelete.bindNull(_argIndex)
                    } else {
                        _stmtDelete.bindText(_argIndex, tertiaryText)
                    }
                    // step() runs the delete once. The change count is read immediately afterwards
                    // on the same connection, so it reflects this statement.
                    _stmtDelete.step()
                    return getTotalChangedRows(connection)
                } finally {
                    _stmtDelete.close()
                }
            }
            1 -> {
                // The same three values are bound to both the SET list (1–3) and the WHERE list
                // (4–6), so each matching row is written back with the content it already has. As
                // with the delete, a null value makes the WHERE match nothing.
                val _stmtUpdate: SQLiteStatement = connection.prepare("UPDATE en_si_dictionary SET english = ?, sinhala = ?, abbreviation = ? WHERE english=? AND sinhala = ? and abbreviation = ?")
                try {
                    var _argIndex = 1
                    if (primaryText == null) {
                        _stmtUpdate.bindNull(_argIndex)
                    } else {
                        _stmtUpdate.bindText(_argIndex, primaryText)
                    }
                    _argIndex = 2
                    if (secondaryText == null) {
                        _stmtUpdate.bindNull(_argIndex)
                    } else {
                        _stmtUpdate.bindText(_argIndex, secondaryText)
                    }
                    _argIndex = 3
                    if (tertiaryText == null) {
                        _stmtUpdate.bindNull(_argIndex)
                    } else {
                        _stmtUpdate.bindText(_argIndex, tertiaryText)
                    }
                    // Indexes 4 to 6 repeat the bindings of 1 to 3 because SQLite numbers each ?
                    // separately, even when the same value is meant.
                    _argIndex = 4
                    if (primaryText == null) {
                        _stmtUpdate.bindNull(_argIndex)
                    } else {
                        _stmtUpdate.bindText(_argIndex, primaryText)
                    }
                    _argIndex = 5
                    if (secondaryText == null) {
                        _stmtUpdate.bindNull(_argIndex)
                    } else {
                        _stmtUpdate.bindText(_argIndex, secondaryText)
                    }
                    _argIndex = 6
                    if (tertiaryText == null) {
                        _stmtUpdate.bindNull(_argIndex)
                    } else {
                        _stmtUpdate.bindText(_argIndex, tertiaryText)
                    }
                    _stmtUpdate.step()
                    return getTotalChangedRows(connection)
                } finally {
                    _stmtUpdate.close()
                }
            }
            2 -> {
                // LIMIT 1 keeps only the first matching row, so duplicate favourites with the same
                // three values yield just one model.
                val _stmtGetByData: SQLiteStatement = connection.prepare("SELECT * FROM favourite WHERE source = ? AND target = ? AND phrase = ? LIMIT 1")
                try {
                    var _argIndex = 1
                    // Unlike the delete and update branches, the lookups apply !! to all three
                    // texts. A null throws NullPointerException before the query runs, and the
                    // finally block still closes the statement.
                    _stmtGetByData.bindText(_argIndex, primaryText!!)
                    _argIndex = 2
                    _stmtGetByData.bindText(_argIndex, secondaryText!!)
                    _argIndex = 3
                    _stmtGetByData.bindText(_argIndex, tertiaryText!!)
                    // Column indexes are resolved after binding but before step(). Because the
                    // query is SELECT *, they depend on the table's own column set, not on a fixed
                    // order.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtGetByData, "id")
                    val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmtGetByData, "source")
                    val _columnIndexOfTarget: Int = getColumnIndexOrThrow(_stmtGetByData, "target")
                    val _columnIndexOfPhrase: Int = getColumnIndexOrThrow(_stmtGetByData, "phrase")
                    val _result: FavouriteModel?
                    if (_stmtGetByData.step()) {
                        val _tmpId: Int
                        // id is read as a 64-bit integer and narrowed with toInt(), which keeps
                        // the low 32 bits; for example, 4294967297 becomes 1.
                        _tmpId = _stmtGetByData.getLong(_columnIndexOfId).toInt()
                        val _tmpSource: String
                        _tmpSource = _stmtGetByData.getText(_columnIndexOfSource)
                        val _tmpTarget: String
                        _tmpTarget = _stmtGetByData.getText(_columnIndexOfTarget)
                        val _tmpPhrase: String
                        _tmpPhrase = _stmtGetByData.getText(_columnIndexOfPhrase)
                        _result = FavouriteModel(_tmpId, _tmpSource, _tmpTarget, _tmpPhrase)
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmtGetByData.close()
                }
            }
            3 -> {
                // Same query and mapping as variant 2, but the result type is non-null.
                val _stmtGetByData: SQLiteStatement = connection.prepare("SELECT * FROM favourite WHERE source = ? AND target = ? AND phrase = ? LIMIT 1")
                try {
                    var _argIndex = 1
                    _stmtGetByData.bindText(_argIndex, primaryText!!)
                    _argIndex = 2
                    _stmtGetByData.bindText(_argIndex, secondaryText!!)
                    _argIndex = 3
                    _stmtGetByData.bindText(_argIndex, tertiaryText!!)
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtGetByData, "id")
                    val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmtGetByData, "source")
                    val _columnIndexOfTarget: Int = getColumnIndexOrThrow(_stmtGetByData, "target")
                    val _columnIndexOfPhrase: Int = getColumnIndexOrThrow(_stmtGetByData, "phrase")
                    val _result: FavouriteModel
                    if (_stmtGetByData.step()) {
                        val _tmpId: Int
                        _tmpId = _stmtGetByData.getLong(_columnIndexOfId).toInt()
                        val _tmpSource: String
                        _tmpSource = _stmtGetByData.getText(_columnIndexOfSource)
                        val _tmpTarget: String
                        _tmpTarget = _stmtGetByData.getText(_columnIndexOfTarget)
                        val _tmpPhrase: String
                        _tmpPhrase = _stmtGetByData.getText(_columnIndexOfPhrase)
                        _result = FavouriteModel(_tmpId, _tmpSource, _tmpTarget, _tmpPhrase)
                    } else {
                        // An empty result throws IllegalStateException instead of returning null.
                        // The finally block still closes the statement on the way out.
                        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <prisavo.com.dictionary.offline.persistance.model.FavouriteModel>.")
                    }
                    return _result
                } finally {
                    _stmtGetByData.close()
                }
            }
            4 -> {
                // Reads the history table with the same three-value match and LIMIT 1, and maps
                // the row to HistoryEntity.
                val _stmtGetByData: SQLiteStatement = connection.prepare("SELECT * FROM history WHERE source = ? AND target = ? AND phrase = ? LIMIT 1")
                try {
                    var _argIndex = 1
                    _stmtGetByData.bindText(_argIndex, primaryText!!)
                    _argIndex = 2
                    _stmtGetByData.bindText(_argIndex, secondaryText!!)
                    _argIndex = 3
                    _stmtGetByData.bindText(_argIndex, tertiaryText!!)
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtGetByData, "id")
                    val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmtGetByData, "source")
                    val _columnIndexOfTarget: Int = getColumnIndexOrThrow(_stmtGetByData, "target")
                    val _columnIndexOfPhrase: Int = getColumnIndexOrThrow(_stmtGetByData, "phrase")
                    val _result: HistoryEntity
                    if (_stmtGetByData.step()) {
                        val _tmpId: Int
                        _tmpId = _stmtGetByData.getLong(_columnIndexOfId).toInt()
                        val _tmpSource: String
                        _tmpSource = _stmtGetByData.getText(_columnIndexOfSource)
                        val _tmpTarget: String
                        _tmpTarget = _stmtGetByData.getText(_columnIndexOfTarget)
                        val _tmpPhrase: String
                        _tmpPhrase = _stmtGetByData.getText(_columnIndexOfPhrase)
                        _result = HistoryEntity(_tmpId, _tmpSource, _tmpTarget, _tmpPhrase)
                    } else {
                        // As in variant 3, an empty result throws instead of yielding null.
                        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <prisavo.com.dictionary.offline.persistance.model.HistoryModel>.")
                    }
                    return _result
                } finally {
                    _stmtGetByData.close()
                }
            }
            else -> {
                // Every variant other than 0 to 4, including negative values, falls here and
                // queries translation_history.
                val _stmtGetByData: SQLiteStatement = connection.prepare("SELECT * FROM translation_history WHERE source = ? AND target = ? AND phrase = ? LIMIT 1")
                try {
                    var _argIndex = 1
                    _stmtGetByData.bindText(_argIndex, primaryText!!)
                    _argIndex = 2
                    _stmtGetByData.bindText(_argIndex, secondaryText!!)
                    _argIndex = 3
                    _stmtGetByData.bindText(_argIndex, tertiaryText!!)
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtGetByData, "id")
                    val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmtGetByData, "source")
                    val _columnIndexOfTarget: Int = getColumnIndexOrThrow(_stmtGetByData, "target")
                    val _columnIndexOfPhrase: Int = getColumnIndexOrThrow(_stmtGetByData, "phrase")
                    // This table has two more columns than favourite and history. Both are
                    // resolved by name and must exist, or getColumnIndexOrThrow throws.
                    val _columnIndexOfTranslation: Int = getColumnIndexOrThrow(_stmtGetByData, "translation")
                    val _columnIndexOfIsTranslation: Int = getColumnIndexOrThrow(_stmtGetByData, "isTranslation")
                    val _result: TranslationHistory?
                    if (_stmtGetByData.step()) {
                        val _tmpId: Int
                        _tmpId = _stmtGetByData.getLong(_columnIndexOfId).toInt()
                        val _tmpSource: String
                        _tmpSource = _stmtGetByData.getText(_columnIndexOfSource)
                        val _tmpTarget: String
                        _tmpTarget = _stmtGetByData.getText(_columnIndexOfTarget)
                        val _tmpPhrase: String
                        _tmpPhrase = _stmtGetByData.getText(_columnIndexOfPhrase)
                        val _tmpTranslation: String
                        _tmpTranslation = _stmtGetByData.getText(_columnIndexOfTranslation)
                        val _tmpIsTranslation: Int
                        // isTranslation is read as an integer, narrowed to Int and passed through
                        // unchanged. The code attaches no meaning to its values.
                        _tmpIsTranslation = _stmtGetByData.getLong(_columnIndexOfIsTranslation).toInt()
                        _result = TranslationHistory(_tmpId, _tmpSource, _tmpTarget, _tmpPhrase, _tmpTranslation, _tmpIsTranslation)
                    } else {
                        // A missing row returns null, as in variant 2.
                        _result = null
                    }
                    return _result
                } finally {
                    _stmtGetByData.close()
                }
            }
        }
    }
}
