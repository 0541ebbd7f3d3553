/*
 * Shows up to eight matches of one stage from mytable2, each with a numbered label, and supports
 * refresh and a return to PLActivity. onCreate inflates the layout, keeps a DBHelper in a static
 * field and starts an interstitial ad that displays itself once loaded. It then takes the title
 * from PLActivity.sn and the stage key from PLActivity.ssn, and fills six parallel TextView arrays
 * via the static onmatch. The update button animates for two seconds. When online it runs
 * MainActivity.update2 and re-reads the stage; offline it shows a dialog in Russian or English.
 * The back key and the back button both go to PLActivity.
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

public class MatchPLActivity extends Activity {
	/**
	 * Assigned in onCreate and used by the static onmatch, so onmatch depends on an instance
	 * having been created first.
	 */
	static DBHelper dbHelper;
	public static InterstitialAd interstitial;
	/**
	 * Static handle to the timer that ends the update animation, kept so that a new tap can cancel
	 * the previous one.
	 */
	static CountDownTimer tm2 = null;
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Back is consumed by returning true and replaced by an explicit start of PLActivity.
		// CLEAR_TOP finishes the screens above an existing PLActivity instead of adding a new
		// copy.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(MatchPLActivity.this, PLActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent);
		    return true;
		}
		else 
			return super.onKeyDown(keyCode, event);
	}
	/**
	 * Guards against showing the ad before it has loaded, and ignores any exception from show.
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
		setContentView(R.layout.activity_matchpl); 
		dbHelper = new DBHelper(this);
		// Each creation makes a fresh ad and replaces the static reference; onAdLoaded then shows
		// it right away.
		interstitial = new InterstitialAd(MatchPLActivity.this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		final AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		TextView gname=(TextView) findViewById(R.id.groupname);
        gname.setText(PLActivity.sn);
        // Six parallel arrays with eight slots each: index i of every array describes the i-th row
        // returned for the stage.
        final TextView[] comm1=new TextView[] {(TextView) findViewById(R.id.comm11), 
				(TextView) findViewById(R.id.comm12), (TextView) findViewById(R.id.comm13),
				(TextView) findViewById(R.id.comm14), (TextView) findViewById(R.id.comm15),
				(TextView) findViewById(R.id.comm16), (TextView) findViewById(R.id.comm17),
				(TextView) findViewById(R.id.comm18)};
		final TextView[] score=new TextView[] {(TextView) findViewById(R.id.score1), 
				(TextView) findViewById(R.id.score2), (TextView) findViewById(R.id.score3),
				(TextView) findViewById(R.id.score4), (TextView) findViewById(R.id.score5),
				(TextView) findViewById(R.id.score6), (TextView) findViewById(R.id.score7),
				(TextView) findViewById(R.id.score8)};
		final TextView[] comm2=new TextView[] { (TextView) findViewById(R.id.comm21), 
				(TextView) findViewById(R.id.comm22), (TextView) findViewById(R.id.comm23), 
				(TextView) findViewById(R.id.comm24), (TextView) findViewById(R.id.comm25),
				(TextView) findViewById(R.id.comm26), (TextView) findViewById(R.id.comm27),
				(TextView) findViewById(R.id.comm28)};
		final TextView[] stadium=new TextView[] {(TextView) findViewById(R.id.stadium1), 
				(TextView) findViewById(R.id.stadium2), (TextView) findViewById(R.id.stadium3), 
				(TextView) findViewById(R.id.stadium4), (TextView) findViewById(R.id.stadium5),
				(TextView) findViewById(R.id.stadium6), (TextView) findViewById(R.id.stadium7),
				(TextView) findViewById(R.id.stadium8)};
		final TextView[] date=new TextView[] {(TextView) findViewById(R.id.date1), 
				(TextView) findViewById(R.id.date2), (TextView) findViewById(R.id.date3), 
				(TextView) findViewById(R.id.date4), (TextView) findViewById(R.id.date5),
				(TextView) findViewById(R.id.date6), (TextView) findViewById(R.id.date7),
				(TextView) findViewById(R.id.date8)};
		final TextView[] num=new TextView[] {(TextView) findViewById(R.id.num1), 
				(TextView) findViewById(R.id.num2), (TextView) findViewById(R.id.num3), 
				(TextView) findViewById(R.id.num4), (TextView) findViewById(R.id.num5),
				(TextView) findViewById(R.id.num6), (TextView) findViewById(R.id.num7),
				(TextView) findViewById(R.id.num8)};
		// The stage key is used exactly as given, with no lower-casing before the query.
		final String stage = PLActivity.ssn;
		onmatch(stage, comm1, score, comm2, stadium, date, num);
		final Button b=(Button) findViewById(R.id.back);		
		final Button bup=(Button) findViewById(R.id.update);       
		bup.setBackgroundResource(R.anim.animation); 
		// Static flags on MainActivity and PLActivity are set each time this screen opens.
		MainActivity.fl=false;PLActivity.reloadStageBanner=true;
		bup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{			        
				// The cast relies on the background set above being an animation drawable.
				AnimationDrawable anim = (AnimationDrawable) bup.getBackground();
				anim.setOneShot(false);
				anim.start();	       	   
				// Cancelling the old timer lets repeated taps extend the animation until two
				// seconds after the latest tap.
				if (tm2 != null){
					tm2.cancel();
				}
				// Fires onFinish after 2000 ms; the 1000 ms ticks are unused.
				tm2 = new CountDownTimer(2000, 1000) {
					public void onTick(long millisUntilFinished) {}
					public void onFinish() {            
						anim.stop();
					}
				}.start();
				ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				// No active network counts as offline; a connection still being set up counts as
				// online.
				boolean isConnected = activeNetwork != null &&
						activeNetwork.isConnectedOrConnecting();
				if (isConnected) {
					// After update2 returns, the stage is queried again so the views show the
					// current table contents.
					MainActivity.update2();
					onmatch(stage, comm1, score, comm2, stadium, date, num);
				}
				else
				{
					String l,l1 = "ru";
					l = Locale.getDefault().getLanguage().toString();
					// Identity comparison holds because both the interned language code and the
					// literal come from the string pool.
					if (l.intern() == l1) {
						AlertDialog alert = new AlertDialog.Builder(MatchPLActivity.this).create();
						alert.setTitle("Для обновления, подключитесь к Интернету");	      																
						// Passing a null Message leaves the Ok button with no action other than
						// dismissing the dialog.
						alert.setButton("Ok", (Message) null);
						alert.setCancelable(true);
						alert.show();
					}
					else {
						AlertDialog alert = new AlertDialog.Builder(MatchPLActivity.this).create();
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
				Intent intent = new Intent(MatchPLActivity.this, PLActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			   
		});
		
	}
	/**
	 * Fills the views from rows of mytable2 whose stage equals the argument, ordered by num.
	 * Column 1 becomes the match label, and columns 2 to 6 go to stadium, date, first team, score
	 * and second team. The result must not exceed eight rows, the length of the arrays, or
	 * indexing throws. An empty result writes nothing.
	 */
	public static void onmatch(String stage, TextView[] comm1, TextView[] score, TextView[] comm2, 
			TextView[] stadium, TextView[] date,TextView[]num)	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String p_query="select * from mytable2 where stage = ? ORDER BY num";		    			
		Cursor c=db.rawQuery(p_query, new String[]{stage});  
		// ставим позицию курсора на первую строку выборки
		// если в выборке нет строк, вернется false
		c.moveToFirst();
		int i=0;
		// moveToFirst is false for an empty cursor, so the do-while only starts with a valid
		// current row.
		if ((c.moveToFirst())&&(c != null)&&(c.getCount()>0))
		{
			do {
				String l,l1="ru";
				l = Locale.getDefault().getLanguage().toString();
				// The locale is checked for each row; for example, column 1 holding "5" shows
				// "Матч 5" under a Russian locale and "Match 5" otherwise.
				if (l.intern()==l1)
				     num[i].setText("Матч "+c.getString(1));
				else
				     num[i].setText("Match "+c.getString(1));
				stadium[i].setText(c.getString(2));
				date[i].setText(c.getString(3));
				comm1[i].setText(c.getString(4));
				score[i].setText(c.getString(5));
				comm2[i].setText(c.getString(6));
				i=i+1;
			} while (c.moveToNext());
		};
		// Closing the database here means every call opens a fresh connection through dbHelper.
		c.close();db.close(); 
	}
	
}
