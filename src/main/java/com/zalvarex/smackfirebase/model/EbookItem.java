/*
 * Holds one category name with its list of Ebook objects and turns them into ContentValues rows
 * for two tables, whose column names are the nested constant classes. The category row records the
 * list's current length. Each ebook row is built from an Ebook plus a category id supplied by the
 * caller, so the category must be inserted first to learn that id. The selected flag and persistID
 * stay in memory only, since neither ContentValues builder writes them.
 */
package com.zalvarex.smackfirebase.model;

import android.content.ContentValues;

import java.util.List;

public class EbookItem {

    public static final String CATEGORY_TABLE_NAME = "categoryitems";
    public static final String EBOOK_TABLE_NAME = "ebookitems";

    public static final class CategoryCols {
        public static final String CATEGORY_ITEM_UNIQUE_ID = "categoryUniqueId";
        public static final String CATEGORY_ITEM_CATEGORY = "category";
        public static final String CATEGORY_ITEM_NUM_OF_BOOKS = "numOfBooks";
    }

    public static final class EbookCols {
        public static final String EBOOK_ITEM_UNIQUE_ID = "ebookUniqueId";
        public static final String EBOOK_ITEM_CATEGORY_ID = "categoryId";
        public static final String EBOOK_ITEM_NAME = "name";
        public static final String EBOOK_ITEM_NUM_OF_PAGES = "numOfPages";
        public static final String EBOOK_ITEM_SIZE = "size";
        public static final String EBOOK_ITEM_URL = "url";
        public static final String EBOOK_ITEM_STATUS = "status";
    }

    private int persistID;
    private String category;
    /**
     * Written by setSize but not read by getSize, which counts the ebook list instead.
     */
    private int size;
    private List<Ebook> ebooks;
    private boolean selected = false;

    public EbookItem(String category) {
        this.category = category;
    }

    /**
     * The unique id column is not put here, and the ebooks list must already be set because its
     * size is read; a null list throws NullPointerException.
     */
    public ContentValues getCategoryContentValues() {
        ContentValues values = new ContentValues();
        values.put(CategoryCols.CATEGORY_ITEM_CATEGORY, category);
        values.put(CategoryCols.CATEGORY_ITEM_NUM_OF_BOOKS, ebooks.size());
        return values;
    }

    /**
     * categoryID comes from the argument, not from the Ebook, and the unique id column is not put,
     * so an update keyed on that column never changes it.
     */
    public ContentValues getEbookContentValues(long categoryID, Ebook ebook) {
        ContentValues values = new ContentValues();
        values.put(EbookCols.EBOOK_ITEM_CATEGORY_ID, categoryID);
        values.put(EbookCols.EBOOK_ITEM_NAME, ebook.getName());
        values.put(EbookCols.EBOOK_ITEM_NUM_OF_PAGES, ebook.getPages());
        values.put(EbookCols.EBOOK_ITEM_SIZE, ebook.getSize());
        values.put(EbookCols.EBOOK_ITEM_URL, ebook.getUrl());
        values.put(EbookCols.EBOOK_ITEM_STATUS, ebook.getStatus());
        return values;
    }

    public int getPersistID() {
        return persistID;
    }

    public void setPersistID(int persistID) {
        this.persistID = persistID;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<Ebook> getEbooks() {
        return ebooks;
    }

    public void setEbooks(List<Ebook> ebooks) {
        this.ebooks = ebooks;
    }

    /**
     * Counts the current list on each call, so it throws NullPointerException until setEbooks has
     * supplied a non-null list.
     */
    public int getSize() {
        return ebooks.size();
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
