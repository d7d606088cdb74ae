/*
 * Room data-access interface for saved favourites, keyed by source, target and phrase. Writes and
 * most reads suspend; a single favourite or the per-pair list can also be observed as LiveData.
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

import data.model.FavouriteModel;

public interface FavouriteDao {
    /**
     * Resumes with the new row id; REPLACE overwrites a row with a clashing key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(FavouriteModel favouriteModel, Continuation<? super Long> continuation);

    /**
     * Resumes with one row id per list element, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertMultiple(List<FavouriteModel> list, Continuation<? super long[]> continuation);

    /**
     * Update and delete match by primary key and resume with the number of rows affected, which is
     * 0 when nothing matched.
     */
    @Update
    Object update(FavouriteModel favouriteModel, Continuation<? super Integer> continuation);

    @Delete
    Object delete(FavouriteModel favouriteModel, Continuation<? super Integer> continuation);

    /**
     * Highest id first.
     */
    @Query("SELECT * FROM favourite ORDER BY id DESC")
    Object getFavouriteList(Continuation<? super List<FavouriteModel>> continuation);

    /**
     * Observable form of the triple lookup; LIMIT 1 caps it at one row even when duplicates exist.
     */
    @Query("SELECT * FROM favourite WHERE source = :mSource AND target = :mTarget AND phrase = :mQuery LIMIT 1")
    LiveData<FavouriteModel> getFavouriteLiveData(String mSource, String mTarget, String mQuery);

    @Query("SELECT * FROM favourite WHERE source = :mSource AND target = :mTarget AND phrase = :mQuery LIMIT 1")
    Object getFavourite(String mSource, String mTarget, String mQuery, Continuation<? super FavouriteModel> continuation);

    @Query("SELECT * FROM favourite WHERE source= :mSource and target= :mTarget ORDER BY id DESC")
    LiveData<List<FavouriteModel>> getAllFavourite(String mSource, String mTarget);

    /**
     * Blocking call that returns only the phrase text of one random favourite for the pair.
     */
    @Query("SELECT phrase FROM favourite WHERE source = :mSource AND target = :mTarget ORDER BY RANDOM() LIMIT 1 ")
    String getRandomFavourite(String mSource, String mTarget);

    /**
     * Filters on source only, so favourites for every target of that source are removed.
     */
    @Query("DELETE FROM favourite WHERE source = :mSource")
    Object deleteAllFavourite(String mSource, Continuation<? super Unit> continuation);
}
