package com.melrolix.wdbbw.kidsplace.module.search.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history of one user name, kept in a local SQLite table, newest first. Searching a
 * keyword again moves it to the top.
 */
public class RecordsDao {

    private static final String DB_NAME = "search_records.db";
    private static final String TABLE = "records";

    private final RecordsHelper helper;
    private final String username;

    public RecordsDao(Context context, String username) {
        this.helper = new RecordsHelper(context.getApplicationContext());
        this.username = username;
    }

    /** Stores a keyword as the newest record of this user; blank keywords are not stored. */
    public void addRecords(String record) {
        if (record == null || record.trim().isEmpty()) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, "username = ? AND keyword = ?", new String[]{username, record});
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("keyword", record);
        db.insert(TABLE, null, values);
    }

    /** At most length keywords of this user, newest first. */
    public List<String> getRecordsByNumber(int length) {
        List<String> records = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"keyword"}, "username = ?",
                new String[]{username}, null, null, "id DESC", String.valueOf(length));
        try {
            while (cursor.moveToNext()) {
                records.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /** Deletes every record of this user. */
    public void deleteUsernameAllRecords() {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
    }

    public void closeDatabase() {
        helper.close();
    }

    /** Nothing observes the records, so there is no listener to remove. */
    public void removeNotifyDataChanged() {
    }

    private static class RecordsHelper extends SQLiteOpenHelper {

        RecordsHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, keyword TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
