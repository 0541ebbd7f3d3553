/*
 * Builds the main menu and, when a network is up, downloads both CSV files into the database
 * before the user can go on. load streams a file line by line into one table, splits each line on
 * ';' and binds the fields to the columns in order, all inside one transaction. url and dbHelper
 * are static and set in onCreate, so update and update2 from other screens work only after
 * MainActivity has been created once in the process.
 */
package com.RenvaNo.FootballWorldcup;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * The main menu. It also refreshes the local database from the results server: url + "table.csv"
 * fills mytable and url + "matches.csv" fills mytable2, one row a line, fields separated by ';'.
 */
public class MainActivity extends Activity {

    public static boolean fl;
    public static String url;
    static DBHelper dbHelper;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The update buttons download on the main thread and reread the database right after.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        url = getString(R.string.url);
        dbHelper = new DBHelper(getApplicationContext());
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Offline at launch, no download is tried, and the screens show whatever the last
        // successful load left.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            update();
            update2();
        }
        Button groups = (Button) findViewById(R.id.groups);
        Button playoff = (Button) findViewById(R.id.playoff);
        groups.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GroupActivity.class));
            }
        });
        playoff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PLActivity.class));
            }
        });
    }

    /** Replaces the group tables with the server's. */
    public static void update() {
        // Ten placeholders, one for each mytable column, in the order the fields come in a line.
        load("table.csv", "mytable", "?,?,?,?,?,?,?,?,?,?");
    }

    /** Replaces the matches with the server's. */
    public static void update2() {
        load("matches.csv", "mytable2", "?,?,?,?,?,?,?");
    }

    /**
     * Replaces all rows of table with the lines of the file, in one transaction: a download or a
     * line that fails leaves the rows as they were.
     */
    static void load(String file, String table, String values) {
        // Opened before the try, so a database that cannot be opened throws to the caller instead
        // of being swallowed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The stream is opened before the transaction begins, so a server that cannot be
            // reached or answers with an error never touches the table.
            BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url + file).openStream(), "UTF-8"));
            db.beginTransaction();
            try {
                db.delete(table, null, null);
                for (String line; (line = in.readLine()) != null; )
                    db.execSQL("insert into " + table + " values (" + values + ")", line.split(";", -1));
                // Without this mark endTransaction rolls back, so an exception from any insert
                // also undoes the delete above.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                // The reader is closed only after the transaction has ended, whether the loop
                // finished or threw.
                in.close();
            }
        } catch (Exception e) {
        }
        // Runs on success and failure alike; the next load gets an open database again from
        // getWritableDatabase.
        db.close();
    }
}
