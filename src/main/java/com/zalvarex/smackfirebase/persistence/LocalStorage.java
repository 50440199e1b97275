package com.zalvarex.smackfirebase.persistence;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.zalvarex.smackfirebase.model.ReleaseInfo;

/**
 * Wrapper over the app's default SharedPreferences. Every save uses apply(), so the write is
 * asynchronous and a read straight after sees the in-memory value.
 */
public class LocalStorage {
    private static String TAG = LocalStorage.class.getSimpleName();
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;


    private Context _context;

    // constructor
    public LocalStorage(Context context) {
        this._context = context;
        pref = PreferenceManager
                .getDefaultSharedPreferences(_context);
    }

    /**
     * Storing firstRun in SharedPreferences
     */
    public void saveFirstRun(boolean isFirtRun){

        editor = pref.edit();
        editor.putBoolean("first_run", isFirtRun);
        editor.apply();
    }

    public boolean loadFirstRun() {
        // Defaults to true, so a fresh install counts as a first run until false is saved.
        return pref.getBoolean("first_run", true);
    }

    /**
     * Storing the condition of the exam infos for each grade
     * in SharedPreferences
     */
    public void saveExamInfosDownloaded(String grade, String examName, boolean loaded){
        editor = pref.edit();
        // The key joins the parts with underscores, so different grade and name pairs can collide.
        // For example, grade "a_b" with exam "c" gives the same key as grade "a" with exam "b_c".
        editor.putBoolean("exam_infos_"+grade+"_"+examName, loaded);
        editor.apply();
    }

    /**
     * Loading the condition of the exam infos for each grade
     * from SharedPreferences
     */

    public boolean loadExamInfosDownloaded(String grade, String examName){
        return pref.getBoolean("exam_infos_"+grade+"_"+examName, false);
    }

    /**
     * Storing the condition of the download for items of each exam
     * in SharedPreferences
     */
    public void saveExamItemsDownloaded(String grade, String examName, String year, String session, boolean loaded){
        editor = pref.edit();
        // Same underscore-joined key scheme. A null argument becomes the text "null" inside the
        // key.
        editor.putBoolean("exam_items_"+grade+"_"+examName+"_"+year+"_"+session, loaded);
        editor.apply();
    }

    /**
     * Loading the condition of the download for items of each exam
     * from SharedPreferences
     */

    public boolean loadExamItemsDownloaded(String grade, String examName, String year, String session){
        return pref.getBoolean("exam_items_"+grade+"_"+examName+"_"+year+"_"+session, false);
    }

    /**
     * Storing the condition of the exam infos in SharedPreferences
     */
    public void saveExamInfosLoaded(boolean loaded){
        editor = pref.edit();
        // The stored key is spelled exactly this way, so both reader and writer must keep the same
        // spelling or existing values are lost.
        editor.putBoolean("exam_infos_koaded", loaded);
        editor.apply();
    }

    /**
     * Loading the condition of the exam infos
     * from SharedPreferences
     */

    public boolean loadExamInfosLoaded(){
        return pref.getBoolean("exam_infos_koaded", false);
    }

    /**
     * Storing the user id in SharedPreferences
     */
    public void saveUserId(String id){
        editor = pref.edit();
        editor.putString("user_id", id);
        editor.apply();
    }

    /**
     * Loading the stored user id
     * from SharedPreferences
     */

    public String loadUserId(){
        // Returns null when nothing has been saved, so callers must handle null.
        return pref.getString("user_id", null);
    }

    /**
     * Storing the device token in SharedPreferences
     */
    public void saveDeviceToken(String deviceToken){
        editor = pref.edit();
        editor.putString("device_token", deviceToken);
        editor.apply();
    }

    /**
     * Loading the stored device token
     * from SharedPreferences
     */
    public String loadDeviceToken(){
        return pref.getString("device_token", null);
    }

    /**
     * Storing the grade in SharedPreferences
     */
    public void saveGrade(String grade){
        editor = pref.edit();
        editor.putString("grade", grade);
        editor.apply();
    }

    /**
     * Loading the stored grade
     * from SharedPreferences
     */
    public String loadGrade(){
        return pref.getString("grade", null);
    }

    /**
     * Storing the email in SharedPreferences
     */
    public void saveEmail(String email){
        editor = pref.edit();
        editor.putString("email", email);
        editor.apply();
    }

    /**
     * Loading the stored email
     * from SharedPreferences
     */
    public String loadEmail() {
        return pref.getString("email", null);
    }

    /**
     * Storing the app privacy in SharedPreferences
     */
    public void savePrivacy(String privacy) {
        editor = pref.edit();
        editor.putString("app_privacy", privacy);
        editor.apply();
    }

    /**
     * Loading APP release info from SharedPreferences
     */
    public ReleaseInfo loadReleaseInfo() {

        ReleaseInfo releaseInfo = new ReleaseInfo();

        releaseInfo.setVersionName(pref.getString("ver_name", null));
        // -1 is the value returned when no release info has been stored yet.
        releaseInfo.setVersionCode(pref.getLong("ver_code", -1));

        return releaseInfo;
    }

    /**
     * Storing APP release info in SharedPreferences
     */
    public void saveReleaseInfo(ReleaseInfo releaseInfo) {

        editor = pref.edit();

        editor.putString("ver_name", releaseInfo.getVersionName());
        // Both fields are written in one editor so they are applied together.
        editor.putLong("ver_code", releaseInfo.getVersionCode());
        editor.apply();
    }

    /**
     * Reads the value saved by savePrivacy under app_privacy. Returns null if nothing was saved.
     */
    public String loadPrivacy() {
        return pref.getString("app_privacy", null);
    }

    public static ProgressDialog showDialog(final Activity activity, String msg) {
        // Shows an indeterminate dialog with an empty title. The caller owns it and must dismiss
        // it.
        return ProgressDialog. show(activity, "", msg, true);
    }

    /**
     * Storing the condition whether hl table is created or not
     * in SharedPreferences
     */
    public void saveHLTableCreated(boolean hl_created){
        editor = pref.edit();
        editor.putBoolean("hl_created", hl_created);
        editor.apply();
    }

    /**
     * Loading the condition whether hl table is created or not
     * from SharedPreferences
     */
    public boolean loadHLTableCreated(){
        return pref.getBoolean("hl_created", false);
    }

    /**
     * Storing the condition whether an ad is running or not
     * in SharedPreferences
     */
    public void saveAdIsRunning(boolean adisRunning){
        editor = pref.edit();
        editor.putBoolean("ad_running", adisRunning);
        editor.apply();
    }

    /**
     * Loading the condition whether an ad is running or not
     * from SharedPreferences
     */
    public boolean loadAdIsRunning(){
        return pref.getBoolean("ad_running", false);
    }

    /**
     * Storing the phone number in SharedPreferences
     */
    public void savePhoneNumber(String phoneNumber){
        editor = pref.edit();
        editor.putString("phone", phoneNumber);
        editor.apply();
    }

    /**
     * Loading the phone number from SharedPreferences
     */
    public String loadPhoneNumber(){
        return pref.getString("phone", null);
    }

    /**
     * Sign out saving
     */
    public void saveSignOut(boolean signout){
        editor = pref.edit();
        editor.putBoolean("signout", signout);
        editor.apply();
    }

    /**
     * Sign out loading
     */
    public boolean loadSignOut(){
        return pref.getBoolean("signout", false);
    }

    /**
     * Choosing the language for the exam
     */
    public void saveIsExamLanguageEnglish(boolean isEnglish){
        editor = pref.edit();
        editor.putBoolean("exam_lang", isEnglish);
        editor.apply();
    }

    public boolean loadIsExamLanguageEnglish(){
        // Defaults to English when nothing has been chosen.
        return pref.getBoolean("exam_lang", true);
    }

    /**
     * Saving the book download status
     */
    public void saveBookIsDownloaded(String url, String isdownloaded){
        editor = pref.edit();
        // The raw URL is the preference key, so it shares one namespace with every other key in
        // this file.
        editor.putString(url, isdownloaded);
        editor.apply();
    }

    public String loadBookIsDownloaded(String key){

        // Returns "NOT DOWNLOADED" for any URL that was never saved.
        return pref.getString(key, "NOT DOWNLOADED");
    }
}
