/*
 * Implements the raw-query DAO by converting the caller's query into Room's raw form. It then runs
 * that query through DBUtil on the stored database.
 */
package app.billing.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class VacuumDaoImpl implements VacuumDao {
    public final RoomDatabase __db;

    public VacuumDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
    }

    @Override // app.billing.db.VacuumDao
    public Object vacuumDb(SupportSQLiteQuery supportQuery, Continuation continuation) {
        // Copies the SQL and its bound arguments into a Room query, then turns that into a raw
        // query whose SQL and bindings are read below.
        RoomRawQuery query = RoomSQLiteQuery.Companion.copyFrom(supportQuery).toRoomRawQuery();
        // Runs read-only and outside a transaction.
        return DBUtil.performSuspending(this.__db, true, false, new ActionInvoker(6, query.getSql(), query), continuation);
    }
}
