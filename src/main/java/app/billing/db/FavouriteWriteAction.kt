/*
 * Runs one single-row write for FavouriteDaoImpl on the connection Room gives it, using the DAO's
 * adapters. Insert yields the new row id, while delete and update yield the result of handle.
 */
package app.billing.db

import androidx.sqlite.SQLiteConnection
import data.model.FavouriteModel

// action: 0 = insert, 1 = delete, anything else = update
internal class FavouriteWriteAction(
    private val dao: FavouriteDaoImpl,
    private val entity: FavouriteModel,
    private val action: Int
) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any = when(this.action) {
        0 -> dao.insertionAdapter.insertAndReturnId(connection, entity)
        1 -> dao.deletionAdapter.handle(connection, entity)
        else -> dao.updateAdapter.handle(connection, entity)
    }
}
