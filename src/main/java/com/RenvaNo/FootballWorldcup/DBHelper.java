/*
 * Opens the SQLite database myDB at version 1 and, the first time, creates its two tables without
 * keys or constraints, so the same rows can be stored twice and order comes only from the columns
 * the screens sort by.
 */
package com.RenvaNo.FootballWorldcup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store that the screens read by column position. mytable holds the group tables (gr is
 * the lower-case group name), mytable2 the matches (stage is "a" to "h", or ro16, qf, sf, fin).
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // The version stays 1, and onUpgrade leaves every table as it is, so raising it would
        // change no columns.
        super(context, "myDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matches the field order in table.csv, because load inserts each line's
        // fields by position.
        db.execSQL("create table mytable (position integer, team text, gr text, pld integer, w integer,"
                + " d integer, l integer, gf integer, ga integer, pts integer)");
        db.execSQL("create table mytable2 (stage text, num integer, stadium text, date text, comm1 text,"
                + " score text, comm2 text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
