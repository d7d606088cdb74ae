/*
 * Runs the phrase reads shared by the favourites and history DAOs on a connection supplied by
 * Room, filtering either table by source and target. Two branches map every matching row into a
 * model list, highest id first. The other two pick one random phrase and throw when nothing
 * matches. Each branch prepares its own statement and closes it in finally, so the statement is
 * released even when binding, stepping or reading throws.
 */
package app.billing.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import data.model.FavouriteModel
import data.model.HistoryEntity
import java.util.ArrayList

// queryType: 0 = random favourite phrase, 1 = favourites, 2 = history, anything else = random history phrase
internal class PhraseQueryAction(
    private val source: String,
    private val target: String,
    private val queryType: Int
) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any {
        return when (queryType) {
            0 -> {
                // ORDER BY RANDOM() LIMIT 1 shuffles the matches and keeps one, so with three
                // matching phrases each call may return any of them.
                val statement = connection.prepare("SELECT phrase FROM favourite WHERE source = ? AND target = ? ORDER BY RANDOM() LIMIT 1 ")
                try {
                    statement.bindText(1, source)
                    statement.bindText(2, target)
                    // An empty result throws instead of returning null, so callers see an
                    // exception when no favourite matches.
                    if (!statement.step()) throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <kotlin.String>.")
                    statement.getText(0)
                } finally {
                    statement.close()
                }
            }
            1 -> {
                val statement = connection.prepare("SELECT * FROM favourite WHERE source= ? and target= ? ORDER BY id DESC")
                try {
                    statement.bindText(1, source)
                    statement.bindText(2, target)
                    // Column positions are looked up by name once before the loop, so the mapping
                    // does not depend on the column order SELECT * produces. A missing column
                    // throws.
                    val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                    val _columnIndexOfSource = getColumnIndexOrThrow(statement, "source")
                    val _columnIndexOfTarget = getColumnIndexOrThrow(statement, "target")
                    val _columnIndexOfPhrase = getColumnIndexOrThrow(statement, "phrase")
                    val list = ArrayList<FavouriteModel>()
                    // step() returns false once the rows run out. With no matching rows the loop
                    // never runs and an empty list is returned.
                    while (statement.step()) {
                        val _item: FavouriteModel
                        // The id is read as a 64-bit value and narrowed with toInt to fit the
                        // model's Int field.
                        val _tmpId: Int = statement.getLong(_columnIndexOfId).toInt()
                        val _tmpSource: String = statement.getText(_columnIndexOfSource)
                        val _tmpTarget: String = statement.getText(_columnIndexOfTarget)
                        val _tmpPhrase: String = statement.getText(_columnIndexOfPhrase)
                        _item = FavouriteModel(_tmpId, _tmpSource, _tmpTarget, _tmpPhrase)
                        list.add(_item)
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            2 -> {
                // Same mapping as the favourite branch, but over the history table. For ids 3, 7
                // and 5, ORDER BY id DESC gives the order 7, 5, 3.
                val statement = connection.prepare("SELECT * FROM history WHERE source= ? and target= ? ORDER BY id DESC")
                try {
                    statement.bindText(1, source)
                    statement.bindText(2, target)
                    val _columnIndexOfId = getColumnIndexOrThrow(statement, "id")
                    val _columnIndexOfSource = getColumnIndexOrThrow(statement, "source")
                    val _columnIndexOfTarget = getColumnIndexOrThrow(statement, "target")
                    val _columnIndexOfPhrase = getColumnIndexOrThrow(statement, "phrase")
                    val list = ArrayList<HistoryEntity>()
                    while (statement.step()) {
                        val _item: HistoryEntity
                        val _tmpId: Int = statement.getLong(_columnIndexOfId).toInt()
                        val _tmpSource: String = statement.getText(_columnIndexOfSource)
                        val _tmpTarget: String = statement.getText(_columnIndexOfTarget)
                        val _tmpPhrase: String = statement.getText(_columnIndexOfPhrase)
                        _item = HistoryEntity(_tmpId, _tmpSource, _tmpTarget, _tmpPhrase)
                        list.add(_item)
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            else -> {
                val statement = connection.prepare("SELECT phrase FROM history WHERE source = ? AND target = ? ORDER BY RANDOM() LIMIT 1 ")
                try {
                    statement.bindText(1, source)
                    statement.bindText(2, target)
                    // As in the favourite branch, no match throws IllegalStateException rather
                    // than yielding null.
                    if (!statement.step()) throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <kotlin.String>.")
                    statement.getText(0)
                } finally {
                    statement.close()
                }
            }
        }
    }
}
