/*
 * Keeps one text flag in a SQLite table named rating, in row 1. onCreate seeds that row with "T"
 * when the database file is first made; getRating reads it, falling back to "T" when no row is
 * found, and updateRating overwrites it.
 */
package com.renrolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store for the rating flag: "T" (ask for a rating on exit) until updateRating stores
 * another value.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    public DatabaseManager(Context context) {
        super(context, "easytouch.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rating (id INTEGER PRIMARY KEY, value TEXT NOT NULL)");
        db.execSQL("INSERT INTO rating (id, value) VALUES (1, 'T')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getRating() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM rating WHERE id = ?", new String[]{"1"});
        try {
            // moveToFirst is false when row 1 is absent, so the default "T" is returned, and the
            // finally block still closes the cursor either way.
            return cursor.moveToFirst() ? cursor.getString(0) : "T";
        } finally {
            cursor.close();
        }
    }

    public void updateRating(String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        getWritableDatabase().update("rating", values, "id = ?", new String[]{"1"});
    }
}
