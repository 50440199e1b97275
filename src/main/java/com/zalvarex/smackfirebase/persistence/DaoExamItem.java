package com.zalvarex.smackfirebase.persistence;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zalvarex.smackfirebase.model.ExamItem;

import java.util.List;

/**
 * Room DAO for ExamItem. Inserts and updates abort on a constraint conflict instead of replacing
 * the row.
 */
@Dao
public interface DaoExamItem {

    /**
     * Returns the rowid of the inserted row. A persist ID of 0 lets SQLite choose one.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Long insertExamItem(ExamItem examItem);

    /**
     * Returns one rowid per item, in the list's order.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    List<Long> insertExamItemList(List<ExamItem> examItems);

    /**
     * Deletes by persistID only; the item's other fields are ignored.
     */
    @Delete
    void deleteExamItem(ExamItem examItem);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateExamItem(ExamItem examItem);

    /**
     * Each item is matched by its persistID; items not yet inserted are skipped without error.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateExamItemList(List<ExamItem> examItems);

    /**
     * Does not filter on grade or exam, so every exam's items in that session come back together.
     */
    @Query("SELECT * FROM ExamItem WHERE session = :sessionName")
    List<ExamItem> getExamItemsBySession(String sessionName);

    /**
     * The name is matched exactly, so a stored name carrying a language suffix needs the same
     * suffix here.
     */
    @Query("SELECT * FROM ExamItem WHERE grade = :grade AND examName = :name AND session = :sessionName")
    List<ExamItem> getExamItemsByGradeNameSession(String grade, String name, String sessionName);
}
