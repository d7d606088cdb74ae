/*
 * Room data-access interface for the English–Sinhala dictionary table. It offers paged and
 * limit/offset word lists keyed on either language, LIKE-based filters and suggestions, and
 * exact-match definition lookups in blocking and suspending forms. It also offers random words and
 * neighbour navigation through self-joins. The English and Sinhala methods mirror each other,
 * differing only in the column they group, sort or match on.
 */
package app.billing.db;

import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import kotlin.coroutines.Continuation;

import data.model.DictionaryModel;

import androidx.paging.PagingSource;

public interface EnSiDictionaryDao {
    /**
     * The default conflict strategy applies here, so an insert that breaks a key constraint fails
     * instead of replacing a row.
     */
    @Insert
    void insert(DictionaryModel dictionaryModel);

    @Insert
    void insertMultiple(Iterable<DictionaryModel> iterable);

    @Query("SELECT COUNT(id) FROM en_si_dictionary")
    Object getRowCount(Continuation<? super Integer> continuation);

    /**
     * GROUP BY english collapses rows that share a headword into one row. The other columns of
     * that row come from whichever grouped row SQLite picks.
     */
    @Query("SELECT * FROM en_si_dictionary GROUP BY english ORDER BY english")
    PagingSource<Integer, DictionaryModel> getAllEnglishWords();

    /**
     * Manual paging over the same ordering: limit 50 with offset 100 returns the 101st to 150th
     * distinct English words.
     */
    @Query("SELECT * FROM en_si_dictionary GROUP BY english ORDER BY english LIMIT :limit OFFSET :offset")
    Object getAllEnglishWords(int limit, int offset, Continuation<? super List<DictionaryModel>> continuation);

    @Query("SELECT * FROM en_si_dictionary GROUP BY sinhala ORDER BY sinhala")
    PagingSource<Integer, DictionaryModel> getAllSinhalaWords();

    @Query("SELECT * FROM en_si_dictionary GROUP BY sinhala ORDER BY sinhala LIMIT :limit OFFSET :offset")
    Object getAllSinhalaWords(int limit, int offset, Continuation<? super List<DictionaryModel>> continuation);

    /**
     * mFilter goes straight into LIKE, so the caller supplies the wildcards, for example "ab%" for
     * a prefix match. SQLite LIKE ignores case only for ASCII letters.
     */
    @Query("SELECT * FROM en_si_dictionary WHERE english LIKE :mFilter GROUP BY english ORDER BY english")
    PagingSource<Integer, DictionaryModel> getFilteredEnglishWords(String mFilter);

    @Query("SELECT * FROM en_si_dictionary WHERE sinhala LIKE :mFilter GROUP BY sinhala ORDER BY sinhala")
    PagingSource<Integer, DictionaryModel> getFilteredSinhalaWords(String mFilter);

    /**
     * Returns only the distinct Sinhala strings that match, not whole rows.
     */
    @Query("SELECT sinhala FROM en_si_dictionary WHERE sinhala LIKE :mFilter GROUP BY sinhala ORDER BY sinhala")
    Object getSinhalaSuggestions(String mFilter, Continuation<? super List<String>> continuation);

    @Query("SELECT english FROM en_si_dictionary WHERE english LIKE :mFilter GROUP BY english ORDER BY english")
    Object getEnglishSuggestions(String mFilter, Continuation<? super List<String>> continuation);

    /**
     * This blocking version has no continuation, so it must be called from a thread that may
     * block. Unlike the list queries, it returns every row for the exact word without grouping.
     */
    @Query("SELECT * FROM en_si_dictionary WHERE english = :mQuery")
    List<DictionaryModel> getSinhalaDefinitionsForWidgetEnglish(String mQuery);

    @Query("SELECT * FROM en_si_dictionary WHERE sinhala = :mQuery")
    List<DictionaryModel> getEnglishDefinitionsForWidgetSinhala(String mQuery);

    @Query("SELECT * FROM en_si_dictionary WHERE english = :mQuery")
    Object getSinhalaDefinitionsForEnglish(String mQuery, Continuation<? super List<DictionaryModel>> continuation);

    @Query("SELECT * FROM en_si_dictionary WHERE sinhala = :mQuery")
    Object getEnglishDefinitionsForSinhala(String mQuery, Continuation<? super List<DictionaryModel>> continuation);

    /**
     * ORDER BY RANDOM() shuffles the whole table to pick one word, so the cost grows with the
     * table size.
     */
    @Query("SELECT english FROM en_si_dictionary ORDER BY RANDOM() LIMIT 1 ")
    String getRandomEnglishWord();

    @Query("SELECT sinhala FROM en_si_dictionary ORDER BY RANDOM() LIMIT 1 ")
    String getRandomSinhalaWord();

    @Query("UPDATE en_si_dictionary SET english = :mEnglish, sinhala = :mSinhala, abbreviation = :mAbbreviation WHERE english=:mEnglish AND sinhala = :mSinhala and abbreviation = :mAbbreviation")
    int updateDictionaryItem(String mEnglish, String mSinhala, String mAbbreviation);

    /**
     * Returns how many rows matched all three columns, so duplicate triples are all removed
     * together.
     */
    @Query("DELETE FROM en_si_dictionary WHERE english=:mEnglish AND sinhala = :mSinhala and abbreviation = :mAbbreviation")
    int deleteDictionaryItem(String mEnglish, String mSinhala, String mAbbreviation);

    /**
     * The self-join keeps only words strictly after mQuery, and LIMIT 1 then takes the nearest
     * one. For "cat", "dog" and "eel" with mQuery "dog", the result is "eel". There is no result
     * when mQuery is the last word or absent.
     */
    @Query("SELECT DISTINCT a.english  FROM en_si_dictionary AS a JOIN en_si_dictionary AS b  ON b.english = :mQuery AND a.english > b.english  ORDER BY a.english LIMIT 1")
    String getNextEnglishWord(String mQuery);

    /**
     * Same join with < and a descending order, so the largest word before mQuery wins. With "dog"
     * as the anchor, the result is "cat".
     */
    @Query("SELECT DISTINCT a.english  FROM en_si_dictionary AS a JOIN en_si_dictionary AS b  ON b.english = :mQuery AND a.english < b.english  ORDER BY a.english DESC LIMIT 1")
    String getPreviousEnglishWord(String mQuery);

    @Query("SELECT DISTINCT a.sinhala  FROM en_si_dictionary AS a JOIN en_si_dictionary AS b  ON b.sinhala = :mQuery AND a.sinhala > b.sinhala  ORDER BY a.sinhala LIMIT 1")
    String getNextSinhalaWord(String mQuery);

    @Query("SELECT DISTINCT a.sinhala  FROM en_si_dictionary AS a JOIN en_si_dictionary AS b  ON b.sinhala = :mQuery AND a.sinhala < b.sinhala  ORDER BY a.sinhala DESC LIMIT 1")
    String getPreviousSinhalaWord(String mQuery);
}
