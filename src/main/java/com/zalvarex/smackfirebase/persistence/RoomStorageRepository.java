/*
 * Wraps a Room database file named db_storage.db in RxJava Observables, so callers can read and
 * write version info, local settings, exam info, exam items and grade ebooks. Each method builds a
 * cold Observable with fromCallable. The DAO call runs only when someone subscribes, and it runs
 * again for each subscriber. Most methods subscribe on the io scheduler and deliver on the Android
 * main thread; the two filtering exam item queries set no schedulers. Any exception thrown by a
 * DAO call reaches the subscriber's onError instead of being thrown to the caller.
 */
package com.zalvarex.smackfirebase.persistence;

import android.content.Context;

import androidx.room.Room;

import com.zalvarex.smackfirebase.model.ExamInfo;
import com.zalvarex.smackfirebase.model.ExamItem;
import com.zalvarex.smackfirebase.model.FirebaseGradeEbook;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.model.VersionInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RoomStorageRepository {
    private static final String TAG = "RoomRepository";
    private RoomDatabaseStorage roomDatabaseStorage;
    private String DB_NAME = "db_storage.db";

    private Context mContext;

    /**
     * Each repository builds its own database object over the same file name. Activities that each
     * construct a repository, as ChangeGradeActivity does, therefore hold separate database
     * instances.
     */
    public RoomStorageRepository(Context context) {
        this.mContext = context;
        this.roomDatabaseStorage = Room.databaseBuilder(context, RoomDatabaseStorage.class, DB_NAME).build();
    }

    public RoomDatabaseStorage getRoomDatabaseStorage() {
        return roomDatabaseStorage;
    }

    /**
     * The entity is filled in right away, before anyone subscribes; only the insert waits for
     * subscription. The emitted Long is whatever the DAO insert returns.
     */
    public Observable<Long> insertVersionInfo(String versionName, long versionCode, String priority) {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setVersionName(versionName);
        versionInfo.setVersionCode(versionCode);
        versionInfo.setPriority(priority);
        return Observable.fromCallable(() -> roomDatabaseStorage.daoVersionInfo().insertVersionInfo(versionInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Assembles a LocalSettings from its parts, then inserts it the same way as the overload
     * below.
     */
    public Observable<Long> insertLocalSettings(boolean registered, String userId, String grade, String language) {
        LocalSettings localSettings = new LocalSettings();
        localSettings.setRegistered(registered);
        localSettings.setUserId(userId);
        localSettings.setGrade(grade);
        localSettings.setLang(language);
        return Observable.fromCallable(() -> roomDatabaseStorage.daoLocalSettings().insertLocalSettings(localSettings))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<Long> insertLocalSettings(LocalSettings localSettings) {
        return Observable.fromCallable(() -> roomDatabaseStorage.daoLocalSettings().insertLocalSettings(localSettings))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always reads the row with id 1, so the settings are treated as a single row. If the DAO
     * returns null, fromCallable signals onError with a NullPointerException, because RxJava does
     * not allow null items.
     */
    public Observable<LocalSettings> getLocalSettings() {
        return Observable.fromCallable(() -> roomDatabaseStorage.daoLocalSettings().getLocalSettingsById(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits true once the DAO update returns. Any result from the DAO is dropped, so true does not
     * mean a row changed. ChangeGradeActivity moves on to the next screen only when this true
     * arrives in onNext.
     */
    public Observable<Boolean> updateLocalSettings(LocalSettings localSettings) {
        return Observable.fromCallable(() -> {
            roomDatabaseStorage.daoLocalSettings().updateLocalSettings(localSettings);
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<ExamInfo>> getExamInfoByGrade(String grade) {
        return Observable.fromCallable(() -> roomDatabaseStorage.daoExamInfo().getExamInfoByGrade(grade))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<Long> insertExamInfo(ExamInfo examInfo) {
        return Observable.fromCallable(() -> roomDatabaseStorage.daoExamInfo().insertExamInfo(examInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<Boolean> updateExamInfo(ExamInfo examInfo) {
        return Observable.fromCallable(() -> true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<ExamItem>> getExamItemsBySession(String sessionName) {
        return Observable.fromCallable(() -> roomDatabaseStorage.daoExamItem().getExamItemsBySession(sessionName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<List<ExamItem>> getExamItemsByGradeNameSession(String grade, String name, String sessionName) {
        return Observable.fromCallable(() -> roomDatabaseStorage.daoExamItem().getExamItemsByGradeNameSession(grade, name, sessionName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the whole grade/name/session list and filters it in memory. An item is kept unless
     * its page count is exactly the string "0": "12" stays and "0" is dropped. A null page count
     * throws inside the callable and ends in onError. The emitted list is a new ArrayList, built
     * apart from the DAO's list.
     */
    public Observable<List<ExamItem>> getDownloadableExamItems(String grade, String name, String sessionName) {
        return Observable.fromCallable(() -> {
            List<ExamItem> all = roomDatabaseStorage.daoExamItem().getExamItemsByGradeNameSession(grade, name, sessionName);
            List<ExamItem> items = new ArrayList<>();
            for (ExamItem i : all) {
                if (!i.getNumOfPages().equals("0")) {
                    items.add(i);
                }
            }
            return items;
        });
    }
    /**
     * Keeps items whose status is "DOWNLOADED". Like the method above, it has no schedulers, so
     * the caller decides the thread. A null status ends in onError.
     */
    public Observable<List<ExamItem>> getDownloadedExamItems(String grade, String name, String sessionName) {
        return Observable.fromCallable(() -> {
            List<ExamItem> all = roomDatabaseStorage.daoExamItem().getExamItemsByGradeNameSession(grade, name, sessionName);
            List<ExamItem> items = new ArrayList<>();
            for (ExamItem i : all) {
                if (i.getStatus().equals("DOWNLOADED")) {
                    items.add(i);
                }
            }
            return items;
        });
    }

    public Observable<Long> insertExamItem(ExamItem examItem) {
        return Observable.fromCallable(() -> roomDatabaseStorage.daoExamItem().insertExamItem(examItem))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hands the whole list to the DAO in one call and emits one list of results for the batch, not
     * one item per entity.
     */
    public Observable<List<Long>> insertExamItemList(List<ExamItem> examItems) {
        return Observable.fromCallable(() -> roomDatabaseStorage.daoExamItem().insertExamItemList(examItems))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits true after the delete returns. A DAO failure goes to onError instead.
     */
    public Observable<Boolean> deleteExamItem(ExamItem examItem) {
        return Observable.fromCallable(() -> {
            roomDatabaseStorage.daoExamItem().deleteExamItem(examItem);
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> updateExamItem(ExamItem examItem) {
        return Observable.fromCallable(() -> {
            roomDatabaseStorage.daoExamItem().updateExamItem(examItem);
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Sends the batch to the DAO in one call. Like the single-item update, it emits true once that
     * call returns.
     */
    public Observable<Boolean> updateExamItemList(List<ExamItem> examItems) {
        return Observable.fromCallable(() -> {
            roomDatabaseStorage.daoExamItem().updateExamItemList(examItems);
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Queries by both grade and language, so the same grade in the other language gives a separate
     * result list.
     */
    public Observable<List<FirebaseGradeEbook>> getCrdpEbooksByGradeLang(String grade, String lang) {
        return Observable.fromCallable(() -> roomDatabaseStorage.daoCrdpEbook().getCrdpEBooksByGradeAndLanguage(grade, lang))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the DAO's results for the whole ebook list as a single item.
     */
    public Observable<List<Long>> insertCrdpEbooksList(List<FirebaseGradeEbook> crdpEbooks) {
        return Observable.fromCallable(() -> roomDatabaseStorage.daoCrdpEbook().insertCrdpEBookList(crdpEbooks))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<Boolean> updateCrdpEbook(FirebaseGradeEbook crdpEbook) {
        return Observable.fromCallable(() -> {
                    roomDatabaseStorage.daoCrdpEbook().updateCrdpEBook(crdpEbook);
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
