/*
 * Shows up to six matches of one group, read from the local mytable2 table, and lets the user
 * refresh them or go back to the group list screen. onCreate builds the layout, stores a DBHelper
 * in a static field, starts loading an interstitial ad that shows itself once loaded, and then
 * fills five parallel TextView arrays through the static onmatch. The update button animates for
 * two seconds. When a network is present it calls MainActivity.update2 and refills the same
 * arrays; otherwise it shows a localized dialog. Both the back key and the back button return to
 * SGroupActivity.
 */
package com.RenvaNo.FootballWorldcup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class MatchGroupActivity extends Activity {
	/**
	 * Set in each onCreate and read by the static onmatch, so onmatch must not run before an
	 * instance of this screen has been created.
	 */
	static DBHelper dbHelper;
	public static InterstitialAd interstitial;
	/**
	 * Timer that stops the update button's animation; being static, the latest tap's timer is the
	 * one that can still be cancelled.
	 */
	static CountDownTimer tm2 = null;
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Back is intercepted and replaced by an explicit jump to SGroupActivity, and returning
		// true stops the default finish. Every other key falls through to the framework.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(MatchGroupActivity.this, SGroupActivity.class);
			// CLEAR_TOP finishes any activities stacked above an existing SGroupActivity in the
			// task, so going back reuses it rather than stacking another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		else 
			return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows the interstitial only when loading has finished; any exception thrown by show is
	 * swallowed so the screen keeps running.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			try{
				interstitial.show();
			} catch (Exception e) {};
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matchgroup);
		dbHelper = new DBHelper(this);
		// A new ad object replaces the static one on every creation; its listener calls
		// displayInterstitial as soon as loading completes, so the ad appears without any user
		// action.
		interstitial = new InterstitialAd(MatchGroupActivity.this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		final AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		TextView gname =(TextView) findViewById(R.id.groupname);
		String l,l1="ru";
		l = Locale.getDefault().getLanguage().toString();
		// Reference comparison works here because intern returns the pooled instance and the
		// literal "ru" is pooled too, so a default language of ru gives the Russian title and any
		// other gives the English one.
		if (l.intern()==l1) 
			gname.setText("Матчи Группы "+GroupActivity.gn);
		else
			gname.setText("Matches Group "+GroupActivity.gn);		
		// Static flags on the group screens are changed each time this screen opens.
		SGroupActivity.reloadTableBanner=true;GroupActivity.reloadGroupMenuBanner=false;
		// The five arrays are parallel: index i of each holds one field of the i-th match row,
		// with six rows in this layout.
		final TextView[] comm1 = new TextView[] {(TextView) findViewById(R.id.comm11), 
				(TextView) findViewById(R.id.comm12), (TextView) findViewById(R.id.comm13),
				(TextView) findViewById(R.id.comm14),  (TextView) findViewById(R.id.comm15), (TextView) findViewById(R.id.comm16)};
		final TextView[] score = new TextView[] {(TextView) findViewById(R.id.score1), 
				(TextView) findViewById(R.id.score2), (TextView) findViewById(R.id.score3),
				(TextView) findViewById(R.id.score4),  (TextView) findViewById(R.id.score5), (TextView) findViewById(R.id.score6)};
		final TextView[] comm2 = new TextView[] { (TextView) findViewById(R.id.comm21), 
				(TextView) findViewById(R.id.comm22),  (TextView) findViewById(R.id.comm23), 
				(TextView) findViewById(R.id.comm24), (TextView) findViewById(R.id.comm25), (TextView) findViewById(R.id.comm26)};
		final TextView[] stadium = new TextView[] { (TextView) findViewById(R.id.stadium1), 
				(TextView) findViewById(R.id.stadium2), (TextView) findViewById(R.id.stadium3), 
				(TextView) findViewById(R.id.stadium4), (TextView) findViewById(R.id.stadium5), (TextView) findViewById(R.id.stadium6)};
		final TextView[] date = new TextView[] { (TextView) findViewById(R.id.date1), 
				(TextView) findViewById(R.id.date2), (TextView) findViewById(R.id.date3), 
				(TextView) findViewById(R.id.date4), (TextView) findViewById(R.id.date5), (TextView) findViewById(R.id.date6)};
		// The stage column is matched against the lower-cased group name, so a group name of "B"
		// queries rows whose stage is "b".
		final String group=GroupActivity.gn.toLowerCase();
		onmatch(group, comm1, score, comm2, stadium, date);
        Button b=(Button) findViewById(R.id.back);
        final Button bup=(Button) findViewById(R.id.update);
        // The background is an animation drawable; the click handler casts it back to
        // AnimationDrawable, which would fail if this resource were changed to a plain drawable.
        bup.setBackgroundResource(R.anim.animation); 
        bup.setOnClickListener(new View.OnClickListener() {              
	       	 @Override
	       	 public void onClick(View arg0) 
	       	 {	   
	       	        AnimationDrawable anim = (AnimationDrawable) bup.getBackground();
	       	        anim.setOneShot(false);
		       	    anim.start();   
	       	        // Cancelling the earlier timer before starting a new one means rapid taps keep
	       	        // the animation running until two seconds after the last tap, instead of an
	       	        // older timer stopping it early.
	       	        if (tm2 != null)
	       	        	tm2.cancel();
	       	        // Runs 2000 ms in total with 1000 ms ticks; the ticks do nothing and only
	       	        // onFinish matters.
	       	        tm2 = new CountDownTimer(2000, 1000) {
		       	        public void onTick(long millisUntilFinished) {}
		       	        public void onFinish() {anim.stop();}
		       	    }.start();  
	       	        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE); 
	       	        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	       	        // A null active network means no connection at all; a connection that is still
	       	        // being set up also counts as connected.
	       	        boolean isConnected = activeNetwork != null &&  activeNetwork.isConnectedOrConnecting();		       	        
	       	        if (isConnected) {
	       	        	// Data is refreshed through MainActivity.update2, and then the table is
	       	        	// re-read into the same views.
	       	        	MainActivity.update2();
	       	        	onmatch(group, comm1, score, comm2, stadium, date);
	       	        }
	       	    	else
	       	    	{   
	       	    		String l,l1="ru"; 
	       	    		l = Locale.getDefault().getLanguage().toString();
	       	    		if (l.intern()==l1) {
	       	    			AlertDialog.Builder builder = new AlertDialog.Builder(MatchGroupActivity.this);
	       	    	  		AlertDialog  alert = builder.create();
	       	    	  		alert.setTitle("Для обновления, подключитесь к Интернету");	      																
	       	    	  		// A null Message gives the Ok button no action beyond closing the
	       	    	  		// dialog.
	       	    	  		alert.setButton("Ok", (Message) null);
	       	    	  		alert.setCancelable(true);
	       	    	  		alert.show();
	       	    		}
	       	    		else {
	       	    			AlertDialog.Builder builder = new AlertDialog.Builder(MatchGroupActivity.this);
	       	    			AlertDialog  alert = builder.create();
	       	    			alert.setTitle("For updating data, connect to the Internet");
	       	    			alert.setButton("Ok", (Message) null);
	       	    			alert.setCancelable(true);
	       	    			alert.show();
	       	    		}
	       	    	}	
                }
	       	});
        b.setOnClickListener(new View.OnClickListener() {      
    	@Override
    	public void onClick(View v) {		
    	Intent intent = new Intent(MatchGroupActivity.this, SGroupActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    	}    
        });
	}
	/**
	 * Queries mytable2 for rows whose stage equals the given value, ordered by num. It writes
	 * columns 2 to 6 of each row into stadium, date, first team, score and second team at the same
	 * index. Precondition: the result must have no more rows than the arrays hold, or indexing
	 * past them throws. With no matching rows nothing is written and the views keep their previous
	 * text.
	 */
	public static void onmatch(String group, TextView[] comm1, TextView[] score, TextView[] comm2, 
			TextView[] stadium, TextView[] date) {			
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String p_query="select * from mytable2 where stage = ? ORDER BY num";		    			
        Cursor c=db.rawQuery(p_query, new String[]{group});  					
        c.moveToFirst();
        int i=0;
        // moveToFirst returns false on an empty result, so the loop only runs when there is a
        // first row.
        if ((c.moveToFirst())&&(c != null)&&(c.getCount()>0))
        {
        	do {
        	   stadium[i].setText(c.getString(2));
        	   date[i].setText(c.getString(3));
        	   comm1[i].setText(c.getString(4));
        	   score[i].setText(c.getString(5));
        	   comm2[i].setText(c.getString(6));
        	   i=i+1;
        	} while (c.moveToNext());
        };	
        // Both the cursor and the database are closed on each call; the next call reopens them
        // through dbHelper.
        c.close();db.close(); 
	}
}
