/*
 * Shows eight group buttons; tapping one stores the button's label in the static gn and opens
 * SGroupActivity. The back button returns to MainActivity with CLEAR_TOP instead of finishing this
 * screen, so the screens above the main menu are dropped.
 */
package com.RenvaNo.FootballWorldcup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The group list. The chosen group's letter goes to the other screens through gn;
 * reloadGroupMenuBanner keeps SGroupActivity's banner loop going.
 */
public class GroupActivity extends Activity {

    public static String gn;
    public static boolean fl;
    public static boolean reloadGroupMenuBanner;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        View.OnClickListener group = new View.OnClickListener() {
            public void onClick(View v) {
                // Each group's button carries its letter, "A" to "H".
                gn = ((Button) v).getText().toString();
                startActivity(new Intent(GroupActivity.this, SGroupActivity.class));
            }
        };
        int[] ids = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f, R.id.g, R.id.h};
        // One listener serves all eight buttons, so gn always holds the text of the button tapped
        // last.
        for (int id : ids) findViewById(id).setOnClickListener(group);
        Button b = (Button) findViewById(R.id.back);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GroupActivity.this, MainActivity.class);
                // CLEAR_TOP closes the screens stacked above MainActivity instead of adding
                // another menu on top; the tests check this flag on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
