/*
 * Runs one translation-history insert or delete on a given SQLite connection through the DAO's
 * adapters.
 */
package app.billing.db

import androidx.sqlite.SQLiteConnection
import data.model.TranslationHistory

// action: 0 = insert (returns the row id), anything else = delete (returns the deleted-row count)
internal class TranslationHistoryWriteAction(
    private val dao: TranslationHistoryDaoImpl,
    private val entity: TranslationHistory,
    private val action: Int
) : (SQLiteConnection) -> Any {
    /**
     * The result is typed Any, so callers must cast it to the type the chosen adapter returns.
     */
    override fun invoke(connection: SQLiteConnection): Any = when (this.action) {
        0 -> dao.__insertionAdapterOfTranslationHistory.insertAndReturnId(connection, entity)
        else -> dao.__deletionAdapterOfTranslationHistory.handle(connection, entity)
    }
}
