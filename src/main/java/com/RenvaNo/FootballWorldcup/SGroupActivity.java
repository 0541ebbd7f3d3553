package com.RenvaNo.FootballWorldcup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/**
 * The group submenu. It shows the group name and links to the table and match screens, and
 * refreshes the banner while GroupActivity.reloadGroupMenuBanner is true.
 */
public class SGroupActivity extends Activity {

    static AdView adView;
    public static InterstitialAd interstitial;
    static CountDownTimer tm;
    /**
     * Starts true and becomes false once onCreate runs.
     */
    static boolean reloadTableBanner =true;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // tim() stores each new timer in tm, so this cancels whichever timer is pending, first
            // or repeated.
            tm.cancel();
            Intent intent = new Intent(SGroupActivity.this, GroupActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else return super.onKeyDown(keyCode, event);
    }
    /**
     * Reloads the banner every 12 s and reschedules itself while
     * GroupActivity.reloadGroupMenuBanner is true. Each new timer replaces tm so it can still be
     * cancelled.
     */
    public static void tim() {
        tm =  new CountDownTimer(12000, 1000) {
            public void onTick(long l) {
            }
            public void onFinish() {
                if(GroupActivity.reloadGroupMenuBanner){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    tim();
                }
            }
        }.start();
    }
    protected void onDestroy() {
        // A newer instance may already run its own chain; stop tm only while the banner is this one's.
        if (adView == findViewById(R.id.adView)) tm.cancel();
        super.onDestroy();
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sgroup);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        TextView gname = (TextView) findViewById(R.id.groupname);
        String l1 = "ru", ll;
        ll = Locale.getDefault().getLanguage().toString();
        // intern() makes == compare content with the interned literal "ru".
        if (ll.intern() == l1)
            gname.setText("Группа " + GroupActivity.gn);
        else
            gname.setText("Group " + GroupActivity.gn);
        Button btablegroup = (Button) findViewById(R.id.table);
        Button bmatchgroup = (Button) findViewById(R.id.matches);
        // The refresh loop continues only while this stays true.
        GroupActivity.reloadGroupMenuBanner = true;
        reloadTableBanner = false;
        Button b = (Button) findViewById(R.id.back);
        b.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                tm.cancel();
                Intent intent = new Intent(SGroupActivity.this, GroupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        // First reload after 15 s, then every 12 s through tim(), for example at 15 s, 27 s and 39
        // s. An earlier instance's chain, still pending in tm, stops here.
        if (tm != null) tm.cancel();
        tm = new CountDownTimer(15000, 1000) {
            public void onTick(long l) {
            }
            public void onFinish() {
                if(GroupActivity.reloadGroupMenuBanner){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    tim();
                }
            }
        }.start();
        // Opening the table or the matches does not cancel tm, so banner reloads keep running
        // behind those screens.
        btablegroup.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(SGroupActivity.this, TableGroupActivity.class);
                startActivity(intent);
            }
        });
        bmatchgroup.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(SGroupActivity.this, MatchGroupActivity.class);
                startActivity(intent);
            }
        });
    }
}
