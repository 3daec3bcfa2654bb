/*
 * Declares the drama table's queries: two observed lists for history and follows, and a
 * synchronous lookup and upsert by id.
 */
package com.tools.app.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

@Dao
public interface DramaDao {
    /** Watched dramas, the most recent first. */
    @Query("SELECT * FROM drama WHERE playTime > 0 ORDER BY playTime DESC")
    Flow<List<Drama>> history();

    /** Followed dramas, the most recently watched first. */
    @Query("SELECT * FROM drama WHERE isFollow = 1 ORDER BY playTime DESC")
    Flow<List<Drama>> favorites();

    /**
     * Returns null when no row has the id, which DramaMapper turns into a new Drama.
     */
    @Query("SELECT * FROM drama WHERE id = :id")
    Drama select(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(Drama drama);
}
