/*
 * Room data-access interface for saved translations. It supports suspending insert, delete and
 * triple lookup, plus a LiveData feed of recent entries.
 */
package app.billing.db;

import androidx.lifecycle.LiveData;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import kotlin.coroutines.Continuation;

import data.model.TranslationHistory;

public interface TranslationHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(TranslationHistory translationHistory, Continuation<? super Long> continuation);

    /**
     * Keeps only rows flagged isTranslation=1 and caps the feed at the 20 highest ids.
     */
    @Query("SELECT * FROM translation_history WHERE isTranslation=1 ORDER BY id DESC LIMIT 20")
    LiveData<List<TranslationHistory>> getTranslationHistoryAll();

    /**
     * Exact match on all three columns, at most one row.
     */
    @Query("SELECT * FROM translation_history WHERE source = :mSource AND target = :mTarget AND phrase = :mPhrase LIMIT 1")
    Object getTranslationHistory(String mSource, String mTarget, String mPhrase, Continuation<? super TranslationHistory> continuation);

    /**
     * Resumes with the number of rows deleted, matched by primary key.
     */
    @Delete
    Object delete(TranslationHistory translationHistory, Continuation<? super Integer> continuation);
}
