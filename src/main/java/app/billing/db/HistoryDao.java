/*
 * Room data-access interface for lookup history, with the same source, target and phrase keying as
 * favourites. Writes and the triple lookup suspend, while the per-pair list is observed as
 * LiveData.
 */
package app.billing.db;

import androidx.lifecycle.LiveData;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import data.model.HistoryEntity;

public interface HistoryDao {
    /**
     * Resumes with the row id; REPLACE overwrites a row with the same key, so re-adding an entry
     * does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(HistoryEntity historyEntity, Continuation<? super Long> continuation);

    /**
     * Resumes with one id per element, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertMultiple(List<HistoryEntity> list, Continuation<? super long[]> continuation);

    @Update
    Object update(HistoryEntity historyEntity, Continuation<? super Integer> continuation);

    /**
     * Matches by primary key and resumes with the count removed.
     */
    @Delete
    Object delete(HistoryEntity historyEntity, Continuation<? super Integer> continuation);

    @Query("SELECT * FROM history ORDER BY id DESC")
    Object getHistoryList(Continuation<? super List<HistoryEntity>> continuation);

    /**
     * LIMIT 1 returns at most one entry even if the triple appears more than once.
     */
    @Query("SELECT * FROM history WHERE source = :mSource AND target = :mTarget AND phrase = :mQuery LIMIT 1")
    Object getHistory(String mSource, String mTarget, String mQuery, Continuation<? super HistoryEntity> continuation);

    @Query("SELECT * FROM history WHERE source= :mSource and target= :mTarget ORDER BY id DESC")
    LiveData<List<HistoryEntity>> getAllHistory(String mSource, String mTarget);

    /**
     * Blocking call returning the phrase text of one random entry for the pair.
     */
    @Query("SELECT phrase FROM history WHERE source = :mSource AND target = :mTarget ORDER BY RANDOM() LIMIT 1 ")
    String getRandomHistory(String mSource, String mTarget);

    /**
     * Removes history for every target under the given source.
     */
    @Query("DELETE FROM history WHERE source = :mSource")
    Object deleteAllHistory(String mSource, Continuation<? super Unit> continuation);
}
