/*
 * Hand-written implementation of the translation-history DAO. Each suspending method wraps its
 * work in an action object and passes it to Room's DBUtil.performSuspending with the stored
 * database. The recent-list query is exposed as LiveData through the database's invalidation
 * tracker. The two adapters are created once in the constructor and kept for the life of the DAO.
 */
package app.billing.db;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

import data.model.TranslationHistory;

public final class TranslationHistoryDaoImpl implements TranslationHistoryDao {
    /**
     * The database that every operation in this class runs against.
     */
    public final RoomDatabase __db;
    public final DeleteOrUpdateAdapter<TranslationHistory> __deletionAdapterOfTranslationHistory;
    public final InsertAdapter<TranslationHistory> __insertionAdapterOfTranslationHistory;

    public TranslationHistoryDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfTranslationHistory = new InsertAdapter<>(5);
        this.__deletionAdapterOfTranslationHistory = new DeleteOrUpdateAdapter<>(8);
    }

    @Override // app.billing.db.TranslationHistoryDao
    public Object insert(TranslationHistory translationHistory, Continuation continuation) {
        // Write action in mode 0 is used for insert; delete uses mode 1 of the same action class.
        TranslationHistoryWriteAction writeAction = new TranslationHistoryWriteAction(this, translationHistory, 0);
        // Runs as a writable transaction, so the row change is committed or rolled back as a unit.
        return DBUtil.performSuspending(this.__db, false, true, writeAction, continuation);
    }

    @Override // app.billing.db.TranslationHistoryDao
    public LiveData getTranslationHistoryAll() {
        // The tracker re-runs the query whenever translation_history is invalidated. The false
        // argument means the query is not wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"translation_history"}, false, new NoArgQueryAction(8));
    }

    @Override // app.billing.db.TranslationHistoryDao
    public Object getTranslationHistory(String mSource, String mTarget, String mPhrase, Continuation continuation) {
        // Carries the three bind values for the source, target and phrase lookup.
        WordEntryOperation queryAction = new WordEntryOperation(5, mSource, mTarget, mPhrase);
        // Read-only, with no transaction, matching the other single lookups.
        return DBUtil.performSuspending(this.__db, true, false, queryAction, continuation);
    }

    @Override // app.billing.db.TranslationHistoryDao
    public Object delete(TranslationHistory translationHistory, Continuation continuation) {
        // Same write path as insert, in mode 1.
        TranslationHistoryWriteAction writeAction = new TranslationHistoryWriteAction(this, translationHistory, 1);
        return DBUtil.performSuspending(this.__db, false, true, writeAction, continuation);
    }
}
