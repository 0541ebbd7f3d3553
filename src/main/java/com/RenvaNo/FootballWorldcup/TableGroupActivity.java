/*
 * Shows one group's standings table, read from the local SQLite table mytable for the group chosen
 * in GroupActivity, and lets the user refresh, share or leave it. onCreate loads a banner and an
 * interstitial ad, fills the four-row table through ontable, wires the update, share and back
 * buttons, and starts the static timer tm that reloads the banner. Every way out of the screen
 * (back key, back button, configuration change) cancels tm first. The refresh chain in tim() keeps
 * reassigning tm, so that cancel reaches the latest timer.
 */
package com.RenvaNo.FootballWorldcup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class TableGroupActivity extends Activity {
		
	/**
	 * Static so the static ontable helper and the timer callbacks can reach them without an
	 * instance; each onCreate overwrites them with this instance's objects.
	 */
	static DBHelper dbHelper;
	static AdView adView;	
	public static InterstitialAd interstitial;
	static CountDownTimer tm;
	/**
	 * Drives only the update button's animation; stays null until the first tap.
	 */
	static CountDownTimer tm2=null;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);	     
	        // The restarted instance's onCreate assigns a fresh tm, so the running chain must be
	        // stopped here or both chains would keep reloading the shared adView.
	        tm.cancel();
	        Intent intent = new Intent(this, TableGroupActivity.class);
			// CLEAR_TOP finishes this instance, with any activities above it, and starts a new one
			// in its place instead of stacking another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
	}

	@Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	// Returning true consumes the key, so the default back handling does not also run; the
    	// user lands on SGroupActivity instead.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
			tm.cancel();
		    Intent intent = new Intent(this, SGroupActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
    		return true;
    	}else{
    		return super.onKeyDown(keyCode, event);
    	}
    }
	
	/**
	 * Schedules one banner reload 12 s from now, and the reload reschedules itself, giving a
	 * reload every 12 s until the flag turns false.
	 */
	public static void tim(){
		tm= new CountDownTimer(12000, 1000) {
			// The tick callback is empty, so the 1000 ms interval has no effect; only the 12000 ms
			// onFinish matters.
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				if(SGroupActivity.reloadTableBanner==true)
				{           
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				// Each call replaces the static tm, which is why the cancel calls elsewhere stop
				// the chain at its newest link.
				tim();
				}
			}
		}.start();
	}
	
	/**
	 * Shows the interstitial only once it has finished loading; any exception from show() is
	 * swallowed, so the screen carries on without the ad.
	 */
	public void displayInterstitial() {  
	    if (interstitial.isLoaded()) {
	    	 try {
	    		 interstitial.show();
	    	 } catch (final Exception e) {}
	    }
	 }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tablegroup);
				
		adView=(AdView)findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		dbHelper = new DBHelper(this);
		
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    AdRequest adRequest2 = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest2);
	    // The listener shows the ad as soon as it loads, so the interstitial appears without any
	    // user action.
	    interstitial.setAdListener(new AdListener() {
	          @Override
	          public void onAdLoaded() {
	              displayInterstitial();	              
	          }
	       });
	    
		TextView gname=(TextView)findViewById(R.id.groupname);
		final String l1="ru";
    	String ll=Locale.getDefault().getLanguage().toString();		
		// The "ru" literal is interned, so comparing the interned language code with == matches
		// exactly when the device language is Russian; any other language gets the English title.
		if(ll.intern()==l1) gname.setText("Таблица Группы "+GroupActivity.gn);
		else gname.setText("Table Group "+GroupActivity.gn);
		// Turning this flag on is what lets both banner timers in this class keep rescheduling.
		SGroupActivity.reloadTableBanner=true;//включаем раскрытие таблиц
		GroupActivity.reloadGroupMenuBanner=false;
		
		// Each array holds the four rows of one column; index i is the i-th row of the table.
		TextView pos[]={(TextView)findViewById(R.id.pos1),(TextView)findViewById(R.id.pos2),
				(TextView)findViewById(R.id.pos3),(TextView)findViewById(R.id.pos4)};
		TextView team[]={(TextView)findViewById(R.id.team1),(TextView)findViewById(R.id.team2),
				(TextView)findViewById(R.id.team3),(TextView)findViewById(R.id.team4)};
		TextView pld[]={(TextView)findViewById(R.id.pld1),(TextView)findViewById(R.id.pld2),
				(TextView)findViewById(R.id.pld3),(TextView)findViewById(R.id.pld4)};
		TextView w[]={(TextView)findViewById(R.id.w1),(TextView)findViewById(R.id.w2),
				(TextView)findViewById(R.id.w3),(TextView)findViewById(R.id.w4)};
		TextView d[]={(TextView)findViewById(R.id.d1),(TextView)findViewById(R.id.d2),
				(TextView)findViewById(R.id.d3),(TextView)findViewById(R.id.d4)};
		TextView l[]={(TextView)findViewById(R.id.l1),(TextView)findViewById(R.id.l2),
				(TextView)findViewById(R.id.l3),(TextView)findViewById(R.id.l4)};
		TextView gdd[]={(TextView)findViewById(R.id.gdd1),(TextView)findViewById(R.id.gdd2),
				(TextView)findViewById(R.id.gdd3),(TextView)findViewById(R.id.gdd4)};
		TextView pts[]={(TextView)findViewById(R.id.pts1),(TextView)findViewById(R.id.pts2),
				(TextView)findViewById(R.id.pts3),(TextView)findViewById(R.id.pts4)};
		
		// The lower-cased group name is the value bound to gr = ? in both queries.
		final String group=GroupActivity.gn.toLowerCase();
		ontable(group,pos,team,pld,w,d,l,gdd,pts);
		
		final Button b=(Button)findViewById(R.id.back);//нажатие кнопки Назад
		final Button btw=(Button)findViewById(R.id.tw);//нажатие кнопки Поделиться
		final Button bup=(Button)findViewById(R.id.update);//нажатие кнопки update
				
		bup.setBackgroundResource(R.anim.animation);
		bup.setOnClickListener(new View.OnClickListener() { // обрабатываем нажатие
			public void onClick(View v) {
				AnimationDrawable anim = 
						(AnimationDrawable) bup.getBackground();
				anim.setOneShot(false);
				anim.start();
				// Cancelling the previous timer means a repeat tap restarts the full 2 s window
				// instead of letting an older timer stop the animation early.
				if(tm2!=null) tm2.cancel();
				tm2= new CountDownTimer(2000, 1000) {
					public void onTick(long millisUntilFinished) {
					}
					public void onFinish() {
						anim.stop();				
					}
				}.start();
				
				// getActiveNetworkInfo returns null when no network is active, hence the null
				// check before isConnectedOrConnecting.
				boolean isConnected = false;
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
					isConnected = true;
				}
				if(isConnected==true){
					// Runs the data update first, then rereads the table so the same TextViews
					// show the new rows.
					MainActivity.update();
					ontable(group,pos,team,pld,w,d,l,gdd,pts);				
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(TableGroupActivity.this).create();
					alertDialog.setTitle("For updating data, connect to the Internet");
					alertDialog.setButton("Ok", (android.os.Message)null);
				    alertDialog.setCancelable(true);
				    alertDialog.show();	
				}				
			}	
		});		
		btw.setOnClickListener(new View.OnClickListener() { // обрабатываем нажатие				
			public void onClick(View v) {				
				boolean isConnected = false;
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
					isConnected = true;
				}					
				if(isConnected==true){
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					final String l1="ru";
					String ll=Locale.getDefault().getLanguage().toString();
					String temp="";					
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					String p_query = "select * from mytable where gr = ? ORDER BY position";
					Cursor c = db.rawQuery(p_query,new String[]{group});
					c.moveToFirst();
					if (c.moveToFirst() && c != null && c.getCount() > 0) {						
						do{
							String gd;
							// Goal difference is column 7 minus column 8, with a plus sign only
							// when positive: 5 and 2 give "+3", 1 and 1 give "0", 0 and 2 give
							// "-2".
							if(c.getInt(7)-c.getInt(8)>0) gd="+"+(c.getInt(7)-c.getInt(8));
							else gd=""+(c.getInt(7)-c.getInt(8));
							// Builds one line per team, in position order, from columns 0, 1, 3
							// and 9 of mytable, with labels taken from string resources.
							temp+=getString(R.string.pos)+": "+c.getString(0)+" | "+getString(R.string.team)+": "
									+c.getString(1)+" | "+getString(R.string.pld)+": "+c.getString(3)+" | "
									+getString(R.string.gdd)+": "+gd+" | "+getString(R.string.pts)+": "+c.getString(9)+ "\n";
						}while(c.moveToNext());}
			   	    c.close();
			   	    db.close();			   	    
					temp+="\n https://play.google.com/store/apps/details?id=com.example.footballworldcup";
					shareIntent.putExtra(Intent.EXTRA_TEXT, temp);
					// The chooser title follows the same Russian-or-English check as the group
					// title.
					if(ll.intern()==l1)
						startActivity(Intent.createChooser(shareIntent, "Поделится"));
					else startActivity(Intent.createChooser(shareIntent, "Share"));
				} else {
					final String l1="ru";
			    	String ll=Locale.getDefault().getLanguage().toString();
			    	if(ll.intern()==l1){
			    		AlertDialog.Builder alertDialog = new AlertDialog.Builder(TableGroupActivity.this);
			    		AlertDialog dialog=alertDialog.create();
			    		dialog.setTitle("Подключитесь к Интернету");
			    		dialog.setButton("Ok", (android.os.Message)null);
				    	dialog.setCancelable(true);
				    	dialog.show();		
			    	} else {
			    		AlertDialog.Builder alertDialog = new AlertDialog.Builder(TableGroupActivity.this);
			    		AlertDialog dialog=alertDialog.create();
			    		dialog.setTitle("Connect to the Internet");
			    		dialog.setButton("Ok", (android.os.Message)null);
				    	dialog.setCancelable(true);
				    	dialog.show();	
			    	}
				}			
			}	
		});		
		b.setOnClickListener(new View.OnClickListener() { // обрабатываем нажатие				
			public void onClick(View v) {				
				// Does the same as the hardware back key: stop the banner timer, then return to
				// SGroupActivity.
				tm.cancel();
				Intent intent = new Intent(TableGroupActivity.this, SGroupActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		// The first banner refresh comes after 15 s; each later one comes from tim() every 12 s,
		// for as long as SGroupActivity.reloadTableBanner stays true.
		tm= new CountDownTimer(15000, 1000) {
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				if(SGroupActivity.reloadTableBanner==true)
				{           
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				tim();
				}
			}
		}.start();
				
	}	
	
	/**
	 * Reads the group's rows ordered by position and writes row i into element i of each array, so
	 * the top-placed team fills the first row. The arrays have four elements, so a group must have
	 * at most four rows. With no rows, the TextViews keep their current text. The database is
	 * closed after each call.
	 */
	public static void ontable(String group,TextView pos[],TextView team[],TextView pld[],TextView w[],TextView d[],TextView l[],TextView gdd[],TextView pts[]){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String p_query = "select * from mytable where gr = ? ORDER BY position";
		Cursor c = db.rawQuery(p_query,new String[]{group});
		c.moveToFirst();
		int i=0;
		if (c.moveToFirst() && c != null && c.getCount() > 0) {						
			do{
				pos[i].setText(c.getString(0));
	    		team[i].setText(c.getString(1));     
	    		pld[i].setText(c.getString(3));
	    		w[i].setText(c.getString(4));
	    		d[i].setText(c.getString(5));
	    		l[i].setText(c.getString(6)); 
	    		// Same goal-difference rule as the share text: column 7 minus column 8, with a "+"
	    		// prefix only when the result is above zero.
	    		if(c.getInt(7)-c.getInt(8)>0) gdd[i].setText("+"+(c.getInt(7)-c.getInt(8)));
				else gdd[i].setText(""+(c.getInt(7)-c.getInt(8)));	    		
	    		pts[i].setText(c.getString(9));
	     		i++;
			}while(c.moveToNext());}
   	    c.close();
   	    db.close();	   	    
		
	}
}
