/*
 * Checks the group table screen against a four-row feed for groups a and b. Only group a's rows
 * appear, in position order, with goal difference gf minus ga and a sign. The table screen is
 * opened once to press update and then again, so that the new screen reads the loaded rows. Later
 * tests swap or remove the feed and reopen the screen to see what the database holds.
 */
package com.RenvaNo.FootballWorldcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;

import org.junit.Test;

public class GroupTableTest extends Screens {

    private SGroupActivity group;

    private TableGroupActivity openTableA() {
        // The rows are out of position order and include a group b row, so the screen has to
        // filter by gr and sort by position.
        feed.put("table.csv", "2;Bravo;a;3;1;1;1;2;5;4\n1;Alpha;a;3;2;1;0;5;2;7\n"
                + "3;Charlie;a;3;1;0;2;3;3;3\n1;Delta;b;3;3;0;0;9;0;9\n");
        group = tap(tap(start(), R.id.groups, GroupActivity.class), R.id.a, SGroupActivity.class);
        tap(group, R.id.table, TableGroupActivity.class).findViewById(R.id.update).performClick();
        // A second table screen, opened after the update, reads the freshly stored rows.
        return tap(group, R.id.table, TableGroupActivity.class);
    }

    @Test
    public void tableShowsTheGroupsRowsInPositionOrderWithSignedGoalDifference() {
        TableGroupActivity table = openTableA();
        assertEquals("Table Group A", text(table, R.id.groupname));
        // Alpha scored 5 and let in 2, giving +3; Bravo's 2 and 5 give -3, and Charlie's 3 and 3
        // give 0, shown without a sign.
        assertEquals("1 Alpha 3 2 1 0 +3 7", row(table, R.id.pos1));
        assertEquals("2 Bravo 3 1 1 1 -3 4", row(table, R.id.pos2));
        assertEquals("3 Charlie 3 1 0 2 0 3", row(table, R.id.pos3));
        // Group a has only three rows, so the fourth row's team cell stays empty.
        assertEquals("", text(table, R.id.team4));
    }

    @Test
    public void updateReplacesTheRowsUnlessOfflineOrTheServerFails() {
        TableGroupActivity table = openTableA();
        feed.put("table.csv", "1;Echo;a;1;1;0;0;1;0;3\n");
        table.findViewById(R.id.update).performClick();
        assertEquals("Echo", text(table, R.id.team1));
        // The reload deleted the old rows, so only Echo is left and the second row is empty.
        assertEquals("", text(tap(group, R.id.table, TableGroupActivity.class), R.id.team2));

        // The server now answers 500 for this path, so load fails and the Echo row survives.
        feed.remove("table.csv");
        table.findViewById(R.id.update).performClick();
        assertEquals("Echo", text(tap(group, R.id.table, TableGroupActivity.class), R.id.team1));

        feed.put("table.csv", "1;Foxtrot;a;1;1;0;0;1;0;3\n");
        // With no active network the screen shows an alert instead of downloading, so Foxtrot
        // never arrives.
        offline(table);
        table.findViewById(R.id.update).performClick();
        assertEquals("For updating data, connect to the Internet", alertTitle());
        assertEquals("Echo", text(tap(group, R.id.table, TableGroupActivity.class), R.id.team1));
    }

    @Test
    public void shareSendsEachRowAndTheStoreLinkUnlessOffline() {
        TableGroupActivity table = openTableA();
        table.findViewById(R.id.tw).performClick();
        Intent chooser = shadowOf(table).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Pos: 1 | Team: Alpha | Pld: 3 | GD: +3 | Pts: 7\n"
                + "Pos: 2 | Team: Bravo | Pld: 3 | GD: -3 | Pts: 4\n"
                + "Pos: 3 | Team: Charlie | Pld: 3 | GD: 0 | Pts: 3\n"
                + "\n https://play.google.com/store/apps/details?id=com.example.footballworldcup",
                share.getStringExtra(Intent.EXTRA_TEXT));

        offline(table);
        table.findViewById(R.id.tw).performClick();
        assertEquals("Connect to the Internet", alertTitle());
    }

    @Test
    public void turningTheTableStartsItAgain() {
        TableGroupActivity table = openTableA();
        // Handling the change makes the screen start itself again with CLEAR_TOP.
        table.onConfigurationChanged(new Configuration(table.getResources().getConfiguration()));
        assertCleared(table, TableGroupActivity.class);
    }
}
