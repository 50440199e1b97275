package com.zalvarex.smackfirebase.persistence;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zalvarex.smackfirebase.model.LocalSettings;

import java.util.List;

/**
 * Room DAO for LocalSettings. Both insert and update abort on a constraint conflict instead of
 * replacing the row.
 */
@Dao
public interface DaoLocalSettings {

    /**
     * Returns the rowid of the inserted row. An id of 0 lets SQLite choose one.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Long insertLocalSettings(LocalSettings localSettings);

    @Delete
    void deleteLocalSettings(LocalSettings localSettings);

    /**
     * Matches by id; a settings object with id 0 that was never inserted changes no row.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateLocalSettings(LocalSettings localSettings);

    /**
     * Empty when no settings row exists; there can be several rows, because each insert with id 0
     * adds one.
     */
    @Query("SELECT * FROM LocalSettings")
    List<LocalSettings> fetchAllLocalSettings();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM LocalSettings WHERE id =:id")
    LocalSettings getLocalSettingsById(int id);
}
