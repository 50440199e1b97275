package com.zalvarex.smackfirebase.persistence;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zalvarex.smackfirebase.model.FirebaseGradeEbook;

import java.util.List;

/**
 * Room DAO for the CRDP ebooks, stored in the CrdpEbook table. Inserts and updates abort on a
 * constraint conflict instead of replacing the row.
 */
@Dao
public interface DaoCrdpEbook {

    /**
     * Returns one rowid per ebook, in the list's order.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    List<Long> insertCrdpEBookList(List<FirebaseGradeEbook> crdpEbooks);

    /**
     * Matches the row by persistID; an ebook that was never inserted has id 0 and updates nothing.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateCrdpEBook(FirebaseGradeEbook crdpEbook);

    /**
     * Returns an empty list, not null, when nothing matches.
     */
    @Query("SELECT * FROM CrdpEbook WHERE grade = :grade AND lang = :lang")
    List<FirebaseGradeEbook> getCrdpEBooksByGradeAndLanguage(String grade, String lang);
}
