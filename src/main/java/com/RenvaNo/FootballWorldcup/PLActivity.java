/*
 * Menu of the knockout stages. Each of the four stage buttons stores a localized title in sn and a
 * stage key in ssn, then opens a match screen. ro16 opens MatchPLActivity, qf opens
 * MatchPLActivity1, and sf and fin both open MatchPLActivity2, which reads these statics rather
 * than intent extras. onCreate sets reloadStageBanner to false, which stops a stage screen's
 * banner chain, and sets the menu flags of GroupActivity and MainActivity. Back, by key or button,
 * returns to MainActivity with CLEAR_TOP.
 */
package com.RenvaNo.FootballWorldcup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class PLActivity extends Activity {

    /**
     * Title that the stage screens show in their header.
     */
    public static String sn;
    /**
     * Stage key that MatchPLActivity2 uses as the query parameter.
     */
    public static  String ssn;
    /**
     * A stage screen sets this true to keep its 12 s banner reload going; false stops the chain at
     * its next finish.
     */
    public static Boolean reloadStageBanner;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(PLActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl);

        Button b = (Button) findViewById(R.id.back);
        Button ro16 = (Button) findViewById(R.id.ro16);
        Button qf = (Button) findViewById(R.id.qf);
        Button sf = (Button) findViewById(R.id.sf);
        Button fin = (Button) findViewById(R.id.fin);
        final Resources res = getResources();
        // Stops any banner chain left running by a stage screen once this menu is shown.
        reloadStageBanner = false;
        GroupActivity.fl = false;
        MainActivity.fl = true;
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PLActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        ro16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before startActivity because the target's onCreate reads sn and ssn.
                sn = res.getString(R.string.ro16);
                ssn = "ro16";
                Intent intent = new Intent(PLActivity.this, MatchPLActivity.class);
                startActivity(intent);
            }
        });
        qf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sn = res.getString(R.string.qf);
                ssn = "qf";
                Intent intent = new Intent(PLActivity.this, MatchPLActivity1.class);
                startActivity(intent);
            }
        });
        sf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sn = res.getString(R.string.sf);
                ssn = "sf";
                // sf and fin open the same screen, and ssn tells it which stage's rows to load.
                Intent intent = new Intent(PLActivity.this, MatchPLActivity2.class);
                startActivity(intent);
            }
        });
        fin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sn = res.getString(R.string.fin);
                ssn = "fin";
                Intent intent = new Intent(PLActivity.this, MatchPLActivity2.class);
                startActivity(intent);
            }
        });
    }
}
