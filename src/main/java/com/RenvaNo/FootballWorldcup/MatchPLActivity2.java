/*
 * Shows the two matches of the knockout stage picked in PLActivity, read from the local SQLite
 * table mytable2, along with a banner and an interstitial ad. onCreate loads the ads and fills the
 * views through onmatch. In portrait it also starts a 15 s timer that reloads the banner and hands
 * off to tim(), which repeats every 12 s. The update button animates for 2 s, and if a network is
 * active it calls MainActivity.update2() and rereads the rows; otherwise it shows an alert in
 * Russian or English. Back, by key or button, returns to PLActivity with CLEAR_TOP and cancels tm
 * in portrait. State is shared through static fields: dbHelper, adView and tm here, and sn, ssn
 * and reloadStageBanner in PLActivity.
 */
package com.RenvaNo.FootballWorldcup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class MatchPLActivity2 extends Activity {

    /**
     * Static so the static onmatch can reach it; each onCreate replaces it with a helper bound to
     * the new activity.
     */
    static DBHelper dbHelper;
    /**
     * Assigned only in portrait; the timer callbacks load into whichever view was stored last.
     */
    static AdView adView;
    public static InterstitialAd interstitial;
    /**
     * Holds the 2 s animation timer so a repeated tap cancels the pending one first; otherwise an
     * older timer could stop the newer animation early.
     */
    static CountDownTimer tm2 = null;
    /**
     * Holds whichever banner timer is pending: first the 15 s one from onCreate, then each 12 s
     * one from tim().
     */
    static CountDownTimer tm = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The relaunched onCreate overwrites tm, so the running chain stops first.
        if (tm != null) tm.cancel();
        // Relaunches this screen with CLEAR_TOP so onCreate rebuilds the layout and the
        // orientation-dependent banner setup for the new orientation.
        Intent intent = new Intent(MatchPLActivity2.this, MatchPLActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(MatchPLActivity2.this, PLActivity.class);
            // Only portrait starts tm in onCreate, so the cancel is limited to portrait.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                tm.cancel();
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Returning true consumes the key, so the default finish does not run and the screen
            // is left through the new intent.
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads the banner every 12 s and reschedules itself while PLActivity.reloadStageBanner is
     * true. Each new timer replaces tm, so tm.cancel() stops the loop too.
     */
    public static void tim(){
        tm = new CountDownTimer(12000, 1000) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                if(PLActivity.reloadStageBanner){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    tim();
                }
            }
        }.start();
    }
    /**
     * Shows the ad only once it has loaded; any exception from show() is swallowed so a failed ad
     * does not end the activity.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            try{
                interstitial.show();
            }
            catch (Exception c){
            }
        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matchpl2);
        dbHelper = new DBHelper(this);
        interstitial= new InterstitialAd(MatchPLActivity2.this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // Shows the interstitial as soon as loading completes.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });

        TextView gname = (TextView) findViewById(R.id.groupname);
        // sn is the stage title that PLActivity stores before launching this screen.
        gname.setText(PLActivity.sn);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            adView.loadAd(adRequest1);
        }
        // While this stays true the tim() chain keeps rescheduling; PLActivity.onCreate sets it
        // false, which ends the chain at its next finish.
        PLActivity.reloadStageBanner = true;
        MainActivity.fl = false;
        // Each array holds slot 0 and slot 1, and onmatch writes row k of the query into slot k.
        final TextView[] comm1 = {(TextView) findViewById(R.id.comm11), (TextView) findViewById(R.id.comm12)};
        final TextView[] score = {(TextView) findViewById(R.id.score1), (TextView) findViewById(R.id.score2)};
        final TextView[] comm2 = {(TextView) findViewById(R.id.comm21), (TextView) findViewById(R.id.comm22)};
        final TextView[] stadium = {(TextView) findViewById(R.id.stadium1), (TextView) findViewById(R.id.stadium2)};
        final TextView[] date = {(TextView) findViewById(R.id.date1), (TextView) findViewById(R.id.date2)};
        final TextView[] num = {(TextView) findViewById(R.id.num1), (TextView) findViewById(R.id.num2)};
        // Captured once, so the update button rereads the same stage even if PLActivity.ssn
        // changes later.
        final String stage = PLActivity.ssn;
        onmatch(stage, comm1, score, comm2, stadium, date, num);
        Button b = (Button) findViewById(R.id.back);
        final Button bup = (Button) findViewById(R.id.update);
        // The background is an animation resource, which is why the click handler casts it to
        // AnimationDrawable.
        bup.setBackgroundResource(R.anim.animation);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The first reload comes after 15 s and tim() adds one every 12 s, for example at 15
            // s, 27 s and 39 s. This first finish ignores reloadStageBanner; only tim() checks it.
            tm = new CountDownTimer(15000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    tim();
                }
            }.start();
        }
        bup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final AnimationDrawable anim = (AnimationDrawable) bup.getBackground();
                // Looping keeps the frames running until tm2 stops the animation 2 s later.
                anim.setOneShot(false);
                anim.start();
                if (tm2!=null) {
                    tm2.cancel();
                }
                tm2 = new CountDownTimer(2000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        anim.stop();
                    }
                }.start();
                boolean isConnected = false;
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                    isConnected = true;
                }
                if (isConnected) {
                    MainActivity.update2();
                    onmatch(stage, comm1, score, comm2, stadium, date, num);
                } else {
                    String l1 = "ru", ll;
                    ll = Locale.getDefault().getLanguage().toString();
                    // intern() returns the pooled copy and "ru" is a pooled literal, so the ==
                    // check acts as an equality test on the language code.
                    if (ll.intern() == l1) {
                        AlertDialog alertDialog = new AlertDialog.Builder(MatchPLActivity2.this).create();
                        alertDialog.setTitle("Для обновления, подключитесь к Интернету");
                        // A null Message gives an Ok button that only dismisses the dialog.
                        alertDialog.setButton("Ok", (Message)null);
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(MatchPLActivity2.this).create();
                        alertDialog.setTitle("For updating data, connect to the Internet");
                        alertDialog.setButton("Ok", (Message) null);
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                    }
                }
            }
        });
        b.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(MatchPLActivity2.this, PLActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Cancelled only in portrait, matching where onCreate creates tm.
                    tm.cancel();
                }
                startActivity(intent);
            }
        });
    }
    /**
     * Reads the rows of mytable2 for the given stage, ordered by num. Column 1 becomes the label,
     * 2 the stadium, 3 the date, 4 comm1, 5 the score and 6 comm2. If no rows match, the views
     * keep their text.
     */
    public static void onmatch( String stage, TextView[] comm1,TextView[] score,TextView[] comm2,TextView[] stadium,TextView[] date,TextView[] num){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String p_query = "select * from mytable2 where stage = ? ORDER BY num";
        Cursor c = db.rawQuery(p_query, new String[]{stage});
        c.moveToFirst();
        int i = 0;
        // moveToFirst() returns false on an empty cursor, so nothing is written in that case.
        if (c.moveToFirst() && c != null && c.getCount()>0)
            do {
                String l1 ="ru", ll;
                ll = Locale.getDefault().getLanguage().toString();
                // For the final, column 1 picks the label: 1 gives the third place match and any
                // other value gives the final. With num values 1 and 2, slot 0 becomes third place
                // and slot 1 the final.
                if(stage == "fin"){
                    if(c.getInt(1) == 1){
                        if (ll.intern() == l1)
                            num[i].setText("Матч за 3-е место");
                        else
                            num[i].setText("Third place match");
                    }
                    else{
                        if (ll.intern() == l1)
                            num[i].setText("Финал");
                        else
                            num[i].setText("Final");
                    }
                }
                else{
                    if (ll.intern() == l1)
                        num[i].setText("Матч " + c.getString(1));
                    else
                        num[i].setText("Match " + c.getString(1));
                }
                stadium[i].setText(c.getString(2));
                date[i].setText(c.getString(3));
                comm1[i].setText(c.getString(4));
                score[i].setText(c.getString(5));
                comm2[i].setText(c.getString(6));
                i++;
            } while (c.moveToNext());
        // Both the cursor and the database are closed after every read, because onmatch runs again
        // on each update.
        c.close();
        db.close();
    }
}
