/*
 * Room raw-query interface whose single suspending method runs caller-supplied SQL and resumes
 * with an Integer.
 */
package app.billing.db;

import androidx.room.RawQuery;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteQuery;

public interface VacuumDao {
    @RawQuery
    Object vacuumDb(SupportSQLiteQuery supportQuery, Continuation<? super Integer> continuation);
}
