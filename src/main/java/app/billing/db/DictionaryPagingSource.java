/*
 * Paging source for dictionary rows that lets Room's limit/offset paging build each page query. It
 * hands row conversion to a reader chosen by queryKind, which is fixed at construction. Each page
 * is read through the owning DAO's database.
 */
package app.billing.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;

import data.model.DictionaryModel;
import kotlin.coroutines.Continuation;

public final class DictionaryPagingSource extends LimitOffsetPagingSource<DictionaryModel> {
    // selects which row conversion is used
    public final int queryKind;
    /**
     * Supplies the database handle used when each page is converted.
     */
    public final DictionaryDaoImpl dao;

    public DictionaryPagingSource(RoomRawQuery roomRawQuery, DictionaryDaoImpl dictionaryDaoImpl, RoomDatabase roomDatabase, String[] tables, int queryKind) {
        // The table names let the base class invalidate this source when any of those tables
        // change, so the pager reloads.
        super(roomRawQuery, roomDatabase, tables);
        this.queryKind = queryKind;
        this.dao = dictionaryDaoImpl;
    }

    @Override // androidx.room.paging.LimitOffsetPagingSource
    public Object convertRows(RoomRawQuery roomRawQuery, int itemCount, Continuation continuation) {
        int kind = this.queryKind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    return DBUtil.performSuspending(this.dao.__db, true, false, new RawWordListQuery(roomRawQuery, 3), continuation);
                }
                return DBUtil.performSuspending(this.dao.__db, true, false, new RawWordListQuery(roomRawQuery, 2), continuation);
            }
            return DBUtil.performSuspending(this.dao.__db, true, false, new RawWordListQuery(roomRawQuery, 1), continuation);
        }
        return DBUtil.performSuspending(this.dao.__db, true, false, new RawWordListQuery(roomRawQuery, 0), continuation);
    }
}
