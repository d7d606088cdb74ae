package app.billing.db;

import androidx.room.RawQuery;

import app.coroutine.Continuation2;

import db.config.SqliteQuery;

public interface VacuumDao {
    /**
     * Any SQL passed in is run as written, and Room cannot check it when compiling.
     */
    @RawQuery
    Object vacuumDb(SqliteQuery supportQuery, Continuation2<? super Integer> continuation);
}
