/*
 * Runs one single-row write for HistoryDaoImpl on the connection Room gives it, using the DAO's
 * adapters. Inserting returns the new row id, while delete and update return whatever handle
 * reports.
 */
package app.billing.db

import androidx.sqlite.SQLiteConnection
import data.model.HistoryEntity

// action: 0 = delete, 1 = insert, anything else = update
internal class HistoryWriteAction(
    private val dao: HistoryDaoImpl,
    private val entity: HistoryEntity,
    private val action: Int
) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any = when(this.action) {
        0 -> dao.deletionAdapter.handle(connection, entity)
        1 -> dao.insertionAdapter.insertAndReturnId(connection, entity)
        else -> dao.updateAdapter.handle(connection, entity)
    }
}
