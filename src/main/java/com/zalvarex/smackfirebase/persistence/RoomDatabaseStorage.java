/*
 * Room database holding five entity tables at schema version 1; Room generates the implementation,
 * and each abstract accessor returns the DAO that reads and writes one of those tables.
 */
package com.zalvarex.smackfirebase.persistence;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zalvarex.smackfirebase.model.ExamInfo;
import com.zalvarex.smackfirebase.model.ExamItem;
import com.zalvarex.smackfirebase.model.FirebaseGradeEbook;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.model.VersionInfo;

/**
 * Any change to these entities' columns needs a higher version number, because Room checks the
 * stored schema against it when the database opens.
 */
@Database(entities = {ExamItem.class, ExamInfo.class, FirebaseGradeEbook.class, VersionInfo.class, LocalSettings.class}, version = 1, exportSchema = false)
public abstract class RoomDatabaseStorage  extends RoomDatabase {

    public abstract DaoExamItem daoExamItem();
    public abstract DaoExamInfo daoExamInfo();
    public abstract DaoCrdpEbook daoCrdpEbook();
    public abstract DaoVersionInfo daoVersionInfo();
    public abstract DaoLocalSettings daoLocalSettings();
}
