/*
 * Runs a caller-supplied Room raw query on a SQLite connection and turns each result row into a
 * DictionaryModel, returning them as a list in the order the query yields them. The statement is
 * prepared, bound through the raw query's own binding function, stepped row by row, and closed in
 * a finally block even when mapping throws.
 */
package app.billing.db

import androidx.room.RoomRawQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import data.model.DictionaryModel

class RawWordListQuery(val rawQuery: RoomRawQuery, val variant: Int) : (Any?) -> Any? {
    override fun invoke(connection: Any?): Any? {
        val connection = connection as SQLiteConnection
        // every variant runs the same raw query and maps rows to dictionary entries
        val _sql: String = rawQuery.sql
        val _stmt: SQLiteStatement = connection.prepare(_sql)
        // Binding must happen before the first step(). The raw query carries its own arguments, so
        // this class never handles parameter indexes itself.
        rawQuery.getBindingFunction().invoke(_stmt)
        try {
            // Column positions are looked up by name once, so the query may select columns in any
            // order. Each of the four names must be present, or this throws before any row is
            // read.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfEnglish: Int = getColumnIndexOrThrow(_stmt, "english")
            val _columnIndexOfSinhala: Int = getColumnIndexOrThrow(_stmt, "sinhala")
            val _columnIndexOfAbbreviation: Int = getColumnIndexOrThrow(_stmt, "abbreviation")
            val _result: MutableList<DictionaryModel> = mutableListOf<DictionaryModel>()
            while (_stmt.step()) {
                val _item: DictionaryModel
                val _tmpId: Int
                _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                val _tmpEnglish: String
                _tmpEnglish = _stmt.getText(_columnIndexOfEnglish)
                val _tmpSinhala: String
                _tmpSinhala = _stmt.getText(_columnIndexOfSinhala)
                val _tmpAbbreviation: String?
                if (_stmt.isNull(_columnIndexOfAbbreviation)) {
                    _tmpAbbreviation = null
                } else {
                    _tmpAbbreviation = _stmt.getText(_columnIndexOfAbbreviation)
                }
                _item = DictionaryModel(_tmpId, _tmpEnglish,	_tmpSinhala,	_tmpAbbreviation,)
                _result.add(_item)
            }
            return _result
        }
        finally {
            _stmt.close()
        }
    }
}
