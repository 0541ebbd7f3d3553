/*
 * Shows up to four matches of one stage from mytable2 on its own layout, with refresh and a return
 * to PLActivity. onCreate stores a DBHelper statically and starts an interstitial ad that shows
 * itself on load. It then titles the screen from PLActivity.sn and fills six four-slot TextView
 * arrays through the static onmatch, keyed by PLActivity.ssn. The update button animates for two
 * seconds. If a network is available it calls MainActivity.update2 and re-reads the rows; without
 * one it shows a Russian or English dialog. The back key and the back button both reopen
 * PLActivity with CLEAR_TOP.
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

public class MatchPLActivity1 extends Activity {
	/**
	 * Set by onCreate; the static onmatch needs it, so it must be assigned before any onmatch
	 * call.
	 */
	static DBHelper dbHelper;
	public static InterstitialAd interstitial;
	/**
	 * Shared timer reference, so each tap can cancel the timer left by the previous tap.
	 */
	static CountDownTimer tm2 = null;
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Consumes the back key and navigates to PLActivity explicitly; CLEAR_TOP drops the
		// screens above an existing PLActivity in the task.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(MatchPLActivity1.this, PLActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		else 
			return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows only an ad that has finished loading; failures inside show are ignored.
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
		setContentView(R.layout.activity_matchpl1); 
		dbHelper = new DBHelper(this);
		// A new ad replaces the static one on each creation and shows itself from onAdLoaded.
		interstitial = new InterstitialAd(MatchPLActivity1.this);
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
        // The arrays have four slots, matching the four match rows this layout provides.
        final TextView[] comm1=new TextView[] {(TextView) findViewById(R.id.comm11), 
				(TextView) findViewById(R.id.comm12), (TextView) findViewById(R.id.comm13),
				(TextView) findViewById(R.id.comm14)};
		final TextView[] score=new TextView[] {(TextView) findViewById(R.id.score1), 
				(TextView) findViewById(R.id.score2), (TextView) findViewById(R.id.score3),
				(TextView) findViewById(R.id.score4)};
		final TextView[] comm2=new TextView[] { (TextView) findViewById(R.id.comm21), 
				(TextView) findViewById(R.id.comm22), (TextView) findViewById(R.id.comm23), 
				(TextView) findViewById(R.id.comm24)};
		final TextView[] stadium=new TextView[] {(TextView) findViewById(R.id.stadium1), 
				(TextView) findViewById(R.id.stadium2), (TextView) findViewById(R.id.stadium3), 
				(TextView) findViewById(R.id.stadium4)};
		final TextView[] date=new TextView[] {(TextView) findViewById(R.id.date1), 
				(TextView) findViewById(R.id.date2), (TextView) findViewById(R.id.date3), 
				(TextView) findViewById(R.id.date4)};
		final TextView[] num=new TextView[] {(TextView) findViewById(R.id.num1), 
				(TextView) findViewById(R.id.num2), (TextView) findViewById(R.id.num3), 
				(TextView) findViewById(R.id.num4)};		
		final String stage=PLActivity.ssn;
		onmatch(stage, comm1, score, comm2, stadium, date, num);
		final Button b=(Button) findViewById(R.id.back);		
		final Button bup=(Button) findViewById(R.id.update);       
		bup.setBackgroundResource(R.anim.animation); 
		// Static flags on MainActivity and PLActivity are set on every creation.
		MainActivity.fl=false;PLActivity.reloadStageBanner=true;
		bup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{			        
				// Requires the background set above to be an animation drawable.
				AnimationDrawable anim = (AnimationDrawable) bup.getBackground();
				anim.setOneShot(false);
				anim.start();	       	   
				// Replacing the previous timer keeps the animation running until two seconds after
				// the last tap.
				if (tm2 != null){
			        tm2.cancel();
				}
				tm2 = new CountDownTimer(2000, 1000) {
				   	public void onTick(long millisUntilFinished) {} 
				    public void onFinish() {            
				        anim.stop();
				    }
				}.start();
				ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				// Offline means there is no active network; a network that is still connecting is
				// treated as online.
				boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnectedOrConnecting();
				if (isConnected) {
					// Refreshes the data, then re-reads the same stage into the four rows.
					MainActivity.update2();
					onmatch(stage, comm1, score, comm2, stadium, date, num);
				}
				else
				{  String l,l1 = "ru";
					l = Locale.getDefault().getLanguage().toString();
				   	// Works by identity because intern and the literal both yield the pooled
				   	// string, so a language code of ru selects Russian.
				   	if (l.intern() == l1) {
				   		AlertDialog alert = new AlertDialog.Builder(MatchPLActivity1.this).create();
				   		alert.setTitle("Для обновления, подключитесь к Интернету");	      																
						// Ok carries no Message, so it only closes the dialog.
						alert.setButton("Ok", (Message) null);
				   		alert.setCancelable(true);
				   		alert.show();
				   	}
				   	else {
				   		AlertDialog alert = new AlertDialog.Builder(MatchPLActivity1.this).create();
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
			      Intent intent = new Intent(MatchPLActivity1.this, PLActivity.class);
			      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			      startActivity(intent);
			   }
			   
		});
		
	}
	
	/**
	 * Reads the rows of mytable2 with the given stage, ordered by num, and writes each at the
	 * row's index. Column 1 becomes the match label and columns 2 to 6 become stadium, date, first
	 * team, score and second team. More than four rows would index past the arrays and throw; zero
	 * rows leaves the views untouched.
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
		// если в выборке есть записи
		if ((c.moveToFirst())&&(c != null)&&(c.getCount()>0))
		{
		  do {
			   String l,l1="ru";
				l = Locale.getDefault().getLanguage().toString();
				// Example: with column 1 holding "2", the label becomes "Матч 2" under a Russian
				// default locale and "Match 2" under any other.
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
		// The cursor and the database are closed after each fill; the next call reopens them
		// through dbHelper.
		c.close();db.close();
		
	}
	
}
