package com.zalvarex.smackfirebase.persistence;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zalvarex.smackfirebase.model.ExamInfo;

import java.util.List;

/**
 * Room DAO for ExamInfo. An insert aborts on a constraint conflict instead of replacing the row.
 */
@Dao
public interface DaoExamInfo {

    /**
     * Returns the rowid of the inserted row. A persist ID of 0 lets SQLite choose one.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Long insertExamInfo(ExamInfo examInfo);

    /**
     * Returns an empty list when the grade has no rows.
     */
    @Query("SELECT * FROM ExamInfo WHERE grade = :grade")
    List<ExamInfo> getExamInfoByGrade(String grade);
}
