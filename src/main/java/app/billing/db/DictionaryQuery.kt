/*
 * Runs one of fourteen numbered database actions against a single string argument, or joins that
 * string with a second one, depending on the kind fixed at construction. Most kinds receive an
 * open SQLiteConnection, prepare their own statement, bind the argument as parameter 1, run it,
 * and close it in a finally block. Two binder kinds instead receive a statement prepared elsewhere
 * and only bind the argument into it. Lookups return a neighbouring word, a list of words or full
 * dictionary rows, while the two delete kinds return Unit. The instance keeps no mutable state.
 */
package app.billing.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import data.model.DictionaryModel

/**
 * Dictionary statements and small callbacks bound to one string [argument];
 * [queryKind] selects which one runs on the given input.
 */
internal class DictionaryQuery(
    private val argument: String?,
    private val queryKind: Int,
) : Function1<Any, Any?> {
    /**
     * The runtime type of p1 depends on the kind: a connection for the query and delete kinds, a
     * statement for kinds 1 and 4, and a String for the fallback. A mismatched type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any): Any? {
        return when (queryKind) {
            0 -> {
                // Finds the next distinct Sinhala word after the argument in column order. With
                // words apple, bat and cat stored in that column, "bat" yields "cat". The
                // self-join requires the argument to exist as a row, so an absent word yields
                // null.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT DISTINCT a.sinhala  FROM en_si_dictionary AS a JOIN en_si_dictionary AS b  ON b.sinhala = ? AND a.sinhala > b.sinhala  ORDER BY a.sinhala LIMIT 1")
                try {
                    var _argIndex: Int = 1
                    // The argument must be non-null here: a null throws before the statement is
                    // stepped, and the finally block still closes the statement.
                    _stmt.bindText(_argIndex, argument!!)
                    // step() is false when the argument is not in the table or has no larger
                    // neighbour, giving null.
                    val _result: String? = if (_stmt.step()) {
                        if (_stmt.isNull(0)) null else _stmt.getText(0)
                    } else {
                        null
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            1 -> {
                // Only binds the statement; the caller owns its preparation, execution and
                // closing, and this branch returns Unit.
                val _stmt: SQLiteStatement = p1 as SQLiteStatement
                var _argIndex: Int = 1
                // A null argument binds SQL NULL instead of throwing, unlike the neighbour
                // lookups.
                if (argument == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, argument)
                }
            }
            2 -> {
                // Returns every row whose sinhala equals the argument. A NULL binding compares
                // unknown in SQL, so a null argument yields an empty list.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM en_si_dictionary WHERE sinhala = ?")
                try {
                    var _argIndex: Int = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    // Column positions are resolved once before the loop; a missing column throws
                    // instead of reading the wrong field.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfEnglish: Int = getColumnIndexOrThrow(_stmt, "english")
                    val _columnIndexOfSinhala: Int = getColumnIndexOrThrow(_stmt, "sinhala")
                    val _columnIndexOfAbbreviation: Int = getColumnIndexOrThrow(_stmt, "abbreviation")
                    val _result: MutableList<DictionaryModel> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: DictionaryModel
                        val _tmpId: Int
                        // The 64-bit id is narrowed to Int, so values outside the Int range would
                        // wrap.
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        val _tmpEnglish: String
                        _tmpEnglish = _stmt.getText(_columnIndexOfEnglish)
                        val _tmpSinhala: String
                        _tmpSinhala = _stmt.getText(_columnIndexOfSinhala)
                        // Only abbreviation is checked for NULL; english and sinhala are read
                        // directly as non-null text.
                        val _tmpAbbreviation: String?
                        if (_stmt.isNull(_columnIndexOfAbbreviation)) {
                            _tmpAbbreviation = null
                        } else {
                            _tmpAbbreviation = _stmt.getText(_columnIndexOfAbbreviation)
                        }
                        _item = DictionaryModel(_tmpId,_tmpEnglish,_tmpSinhala,_tmpAbbreviation)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            3 -> {
                // Same query and mapping as kind 2, returned as an independent list.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM en_si_dictionary WHERE sinhala = ?")
                try {
                    var _argIndex: Int = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfEnglish: Int = getColumnIndexOrThrow(_stmt, "english")
                    val _columnIndexOfSinhala: Int = getColumnIndexOrThrow(_stmt, "sinhala")
                    val _columnIndexOfAbbreviation: Int = getColumnIndexOrThrow(_stmt, "abbreviation")
                    val _result: MutableList<DictionaryModel> = mutableListOf()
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
                        _item = DictionaryModel(_tmpId,_tmpEnglish,_tmpSinhala,_tmpAbbreviation)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            4 -> {
                // Same binding as kind 1, for a statement prepared by the caller.
                val _stmt: SQLiteStatement = p1 as SQLiteStatement
                var _argIndex: Int = 1
                if (argument == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, argument)
                }
            }
            5 -> {
                // Next distinct English word after the argument. With apple, bat and cat stored,
                // "bat" gives "cat", while "cat" gives null because nothing is larger.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT DISTINCT a.english  FROM en_si_dictionary AS a JOIN en_si_dictionary AS b  ON b.english = ? AND a.english > b.english  ORDER BY a.english LIMIT 1")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, argument!!)
                    val _result: String? = if (_stmt.step()) {
                        if (_stmt.isNull(0)) null else _stmt.getText(0)
                    } else {
                        null
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            6 -> {
                // Previous English word: the comparison is reversed and the order descending, so
                // LIMIT 1 takes the nearest smaller word; "bat" gives "apple".
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT DISTINCT a.english  FROM en_si_dictionary AS a JOIN en_si_dictionary AS b  ON b.english = ? AND a.english < b.english  ORDER BY a.english DESC LIMIT 1")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, argument!!)
                    val _result: String? = if (_stmt.step()) {
                        if (_stmt.isNull(0)) null else _stmt.getText(0)
                    } else {
                        null
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            7 -> {
                // The argument is used as the LIKE pattern exactly as given, with no wildcard
                // added here. SQLite LIKE ignores ASCII case by default. GROUP BY removes
                // duplicate words and ORDER BY sorts them.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT english FROM en_si_dictionary WHERE english LIKE ? GROUP BY english ORDER BY english")
                try {
                    var _argIndex: Int = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    val _result: MutableList<String> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: String
                        _item = _stmt.getText(0)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            8 -> {
                // Sinhala counterpart of kind 7, returning distinct matching Sinhala words in
                // column order.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT sinhala FROM en_si_dictionary WHERE sinhala LIKE ? GROUP BY sinhala ORDER BY sinhala")
                try {
                    var _argIndex: Int = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    val _result: MutableList<String> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: String
                        _item = _stmt.getText(0)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            9 -> {
                // Nearest Sinhala word before the argument, found with the same descending
                // self-join as kind 6.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT DISTINCT a.sinhala  FROM en_si_dictionary AS a JOIN en_si_dictionary AS b  ON b.sinhala = ? AND a.sinhala < b.sinhala  ORDER BY a.sinhala DESC LIMIT 1")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, argument!!)
                    val _result: String? = if (_stmt.step()) {
                        if (_stmt.isNull(0)) null else _stmt.getText(0)
                    } else {
                        null
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            10 -> {
                // Returns every row whose english equals the argument; kinds 10 and 11 run this
                // identical query.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM en_si_dictionary WHERE english = ?")
                try {
                    var _argIndex: Int = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfEnglish: Int = getColumnIndexOrThrow(_stmt, "english")
                    val _columnIndexOfSinhala: Int = getColumnIndexOrThrow(_stmt, "sinhala")
                    val _columnIndexOfAbbreviation: Int = getColumnIndexOrThrow(_stmt, "abbreviation")
                    val _result: MutableList<DictionaryModel> = mutableListOf()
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
                        _item = DictionaryModel(_tmpId,_tmpEnglish,_tmpSinhala,_tmpAbbreviation)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            11 -> {
                // Identical to kind 10, including the empty result for a null argument.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("SELECT * FROM en_si_dictionary WHERE english = ?")
                try {
                    var _argIndex: Int = 1
                    if (argument == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, argument)
                    }
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfEnglish: Int = getColumnIndexOrThrow(_stmt, "english")
                    val _columnIndexOfSinhala: Int = getColumnIndexOrThrow(_stmt, "sinhala")
                    val _columnIndexOfAbbreviation: Int = getColumnIndexOrThrow(_stmt, "abbreviation")
                    val _result: MutableList<DictionaryModel> = mutableListOf()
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
                        _item = DictionaryModel(_tmpId,_tmpEnglish,_tmpSinhala,_tmpAbbreviation)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
            12 -> {
                // Removes every favourite row whose source equals the argument; the argument must
                // be non-null.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("DELETE FROM favourite WHERE source = ?")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, argument!!)
                    // A single step executes the DELETE; it produces no rows, so the return value
                    // is ignored.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // Returned after the finally block closes the statement, so callers get Unit
                // whether zero or many rows were deleted.
                Unit
            }
            13 -> {
                // Same as kind 12 but for the history table.
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("DELETE FROM history WHERE source = ?")
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, argument!!)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                Unit
            }
            else -> {
                // Fallback for any kind outside 0 to 13: p1 is a second string combined with the
                // argument, not a database object.
                val r: String = p1 as String
                when (r.isBlank()) {
                    true -> {
                        // For a blank r, returns the longer of the two and keeps r on a tie. For
                        // example, r = two spaces and argument "abc" gives "abc", while r = three
                        // spaces and argument "ab" gives r. The argument must be non-null here.
                        if (r.length < argument!!.length) {
                            argument
                        } else {
                            r
                        }
                    }
                    else -> {
                        // A non-blank r is appended after the argument, so argument "ab" and r
                        // "cd" give "abcd".
                        argument + r
                    }
                }
            }
        }
    }
}
