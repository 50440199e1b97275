/*
 * Room data-access interface for VersionInfo rows: insert, update and delete act on a passed
 * entity matched by its primary key, and the two queries read every row or the one row whose id
 * matches.
 */
package com.zalvarex.smackfirebase.persistence;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zalvarex.smackfirebase.model.VersionInfo;

import java.util.List;

@Dao
public interface DaoVersionInfo {

    /**
     * With ABORT a constraint conflict throws instead of replacing the row; the returned Long is
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Long insertVersionInfo(VersionInfo versionInfo);

    @Delete
    void deleteVersionInfo(VersionInfo versionInfo);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateVersionInfo(VersionInfo versionInfo);

    @Query("SELECT * FROM VersionInfo")
    List<VersionInfo> fetchAllVersionInfos();

    @Query("SELECT * FROM VersionInfo WHERE id =:id")
    VersionInfo getVersionInfo(int id);
}
