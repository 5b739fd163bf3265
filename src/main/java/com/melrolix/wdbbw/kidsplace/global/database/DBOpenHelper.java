/*
 * Opens the SQLite database wdbbw.db at schema version 1 and builds its single template_cache
 * table, which holds JSON text keyed by mobile, area code and page code.
 */
package com.melrolix.wdbbw.kidsplace.global.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    public static final int DBVersion = 1;
    public static final String DBName = "wdbbw.db";

    public DBOpenHelper(Context context) {
        super(context, DBName, null, DBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, so databases already on
        // disk keep the schema they were created with; raising DBVersion sends existing installs
        // through onUpgrade instead.
        String template_cache_table =
                "CREATE TABLE template_cache  (" +
                "  id integer primary key autoincrement," +
                "  mobile varchar(100) not null ," +
                "  areaCode varchar(100) not null ," +
                "  pageCode varchar(100) not null ," +
                "  jsonData text not null " +
                " ) ";
        db.execSQL(template_cache_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
