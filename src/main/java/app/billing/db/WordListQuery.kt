/*
 * Fetches one page of en_si_dictionary rows for browsing, ordered by either the English or the
 * Sinhala column, and maps each row to a DictionaryModel. limit and offset are bound as the
 * query's two parameters, rows are read until step() returns false, and the statement is closed in
 * finally. The two branches differ only in the grouping and ordering column.
 */
package app.billing.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import data.model.DictionaryModel

/**
 * limit caps the page size and offset skips that many grouped rows. With limit 50 and offset 100,
 * a page holds the 101st to 150th distinct words, and an offset past the end gives an empty list.
 */
class WordListQuery(val limit: Int, val offset: Int, val variant: Int) : (Any?) -> Any? {
    override fun invoke(connection: Any?): Any? {
        val connection = connection as SQLiteConnection
        // variant 0 pages by the English word, any other value by the Sinhala word
        when (variant) {
            0 -> {
                // GROUP BY english collapses all entries for one English word into a single row.
                // Because SELECT * names columns that are not aggregated, SQLite fills id, sinhala
                // and abbreviation from one row of that group, so the word's other entries are not
                // returned.
                val _stmtGetWordsForEnPage: SQLiteStatement = connection.prepare("SELECT * FROM en_si_dictionary GROUP BY english ORDER BY english LIMIT ? OFFSET ?")
                try {
                    var _argIndex = 1
                    // Parameters are numbered from 1: LIMIT takes index 1 and OFFSET takes index
                    // 2, both widened to Long for bindLong.
                    _stmtGetWordsForEnPage.bindLong(_argIndex, limit.toLong())
                    _argIndex = 2
                    _stmtGetWordsForEnPage.bindLong(_argIndex, offset.toLong())
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtGetWordsForEnPage, "id")
                    val _columnIndexOfEnglish: Int = getColumnIndexOrThrow(_stmtGetWordsForEnPage, "english")
                    val _columnIndexOfSinhala: Int = getColumnIndexOrThrow(_stmtGetWordsForEnPage, "sinhala")
                    val _columnIndexOfAbbreviation: Int = getColumnIndexOrThrow(_stmtGetWordsForEnPage, "abbreviation")
                    val _result: MutableList<DictionaryModel> = mutableListOf<DictionaryModel>()
                    while (_stmtGetWordsForEnPage.step()) {
                        val _item: DictionaryModel
                        val _tmpId: Int
                        _tmpId = _stmtGetWordsForEnPage.getLong(_columnIndexOfId).toInt()
                        val _tmpEnglish: String
                        _tmpEnglish = _stmtGetWordsForEnPage.getText(_columnIndexOfEnglish)
                        val _tmpSinhala: String
                        _tmpSinhala = _stmtGetWordsForEnPage.getText(_columnIndexOfSinhala)
                        val _tmpAbbreviation: String?
                        if (_stmtGetWordsForEnPage.isNull(_columnIndexOfAbbreviation)) {
                            _tmpAbbreviation = null
                        } else {
                            _tmpAbbreviation = _stmtGetWordsForEnPage.getText(_columnIndexOfAbbreviation)
                        }
                        _item = DictionaryModel(_tmpId,_tmpEnglish,_tmpSinhala,_tmpAbbreviation)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmtGetWordsForEnPage.close()
                }
            }
            else -> {
                // Same paging, but grouped and ordered by sinhala, so one row stands for each
                // distinct Sinhala word and the English fields come from one of its entries.
                val _stmtGetWordsForSiPage: SQLiteStatement = connection.prepare("SELECT * FROM en_si_dictionary GROUP BY sinhala ORDER BY sinhala LIMIT ? OFFSET ?")
                try {
                    var _argIndex = 1
                    _stmtGetWordsForSiPage.bindLong(_argIndex, limit.toLong())
                    _argIndex = 2
                    _stmtGetWordsForSiPage.bindLong(_argIndex, offset.toLong())
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtGetWordsForSiPage, "id")
                    val _columnIndexOfEnglish: Int = getColumnIndexOrThrow(_stmtGetWordsForSiPage, "english")
                    val _columnIndexOfSinhala: Int = getColumnIndexOrThrow(_stmtGetWordsForSiPage, "sinhala")
                    val _columnIndexOfAbbreviation: Int = getColumnIndexOrThrow(_stmtGetWordsForSiPage, "abbreviation")
                    val _result: MutableList<DictionaryModel> = mutableListOf<DictionaryModel>()
                    while (_stmtGetWordsForSiPage.step()) {
                        val _item: DictionaryModel
                        val _tmpId: Int
                        // id is narrowed from Long to Int with toInt(), which keeps its low 32
                        // bits.
                        _tmpId = _stmtGetWordsForSiPage.getLong(_columnIndexOfId).toInt()
                        val _tmpEnglish: String
                        _tmpEnglish = _stmtGetWordsForSiPage.getText(_columnIndexOfEnglish)
                        val _tmpSinhala: String
                        _tmpSinhala = _stmtGetWordsForSiPage.getText(_columnIndexOfSinhala)
                        val _tmpAbbreviation: String?
                        if (_stmtGetWordsForSiPage.isNull(_columnIndexOfAbbreviation)) {
                            _tmpAbbreviation = null
                        } else {
                            _tmpAbbreviation = _stmtGetWordsForSiPage.getText(_columnIndexOfAbbreviation)
                        }
                        _item = DictionaryModel(_tmpId,_tmpEnglish,_tmpSinhala,_tmpAbbreviation)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmtGetWordsForSiPage.close()
                }
            }
        }
    }
}
