/*
 * Walks the menus as a user would and checks where each screen goes: forward taps start the next
 * screen, and Back or a back button returns by starting the screen below with CLEAR_TOP. It also
 * checks that the group menu's banner reload timer keeps running while any group menu is alive and
 * stops once the last one is destroyed.
 */
package com.RenvaNo.FootballWorldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NavigationTest extends Screens {

    /**
     * One key-down event is reused for every Back, because the screens act on onKeyDown.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void mainMenuLeadsToGroupsAndPlayoffs() {
        MainActivity main = start();
        tap(main, R.id.groups, GroupActivity.class);
        tap(main, R.id.playoff, PLActivity.class);
    }

    @Test
    public void groupMenuOpensTableAndMatchesAndLeadsBack() {
        GroupActivity groups = tap(start(), R.id.groups, GroupActivity.class);
        SGroupActivity group = tap(groups, R.id.c, SGroupActivity.class);
        assertEquals("Group C", text(group, R.id.groupname));

        TableGroupActivity table = tap(group, R.id.table, TableGroupActivity.class);
        // Back from the table starts the group menu again instead of only finishing, and
        // assertCleared reads that from the started intent.
        table.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertCleared(table, SGroupActivity.class);
        MatchGroupActivity matches = tap(group, R.id.matches, MatchGroupActivity.class);
        matches.findViewById(R.id.back).performClick();
        assertCleared(matches, SGroupActivity.class);

        group.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertCleared(group, GroupActivity.class);
        // getNextStartedActivity used the intent from the Back above, so this assertion sees the
        // button's own intent.
        group.findViewById(R.id.back).performClick();
        assertCleared(group, GroupActivity.class);
        groups.findViewById(R.id.back).performClick();
        assertCleared(groups, MainActivity.class);
    }

    @Test
    public void groupMenuStopsItsBannerReloadsWhenRotatedOrDestroyed() {
        ActivityController<SGroupActivity> first = Robolectric.buildActivity(SGroupActivity.class).setup();
        // recreate destroys the first menu and builds a new one inside the same controller, so the
        // timer has to survive a rotation.
        first.recreate();
        // Back from the table starts the menu anew before the old one is destroyed.
        ActivityController<SGroupActivity> second = Robolectric.buildActivity(SGroupActivity.class).setup();
        // The second menu is still alive, so a reload has to be pending a minute after the first
        // one goes.
        first.pause().stop().destroy();
        assertTrue(bannerReloading());
        // With the last menu gone, no task is left a minute on.
        second.pause().stop().destroy();
        assertFalse(bannerReloading());
    }

    @Test
    public void playoffMenuOpensEachRoundUnderItsTitle() {
        PLActivity playoffs = tap(start(), R.id.playoff, PLActivity.class);
        MatchPLActivity ro16 = tap(playoffs, R.id.ro16, MatchPLActivity.class);
        assertEquals("Round of 16", text(ro16, R.id.groupname));
        ro16.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertCleared(ro16, PLActivity.class);
        assertEquals("Quarter-finals", text(tap(playoffs, R.id.qf, MatchPLActivity1.class), R.id.groupname));
        assertEquals("Semi-finals", text(tap(playoffs, R.id.sf, MatchPLActivity2.class), R.id.groupname));
        MatchPLActivity2 fin = tap(playoffs, R.id.fin, MatchPLActivity2.class);
        assertEquals("Final", text(fin, R.id.groupname));
        fin.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertCleared(fin, PLActivity.class);
        // Back on the playoff menu also goes to MainActivity with CLEAR_TOP.
        playoffs.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertCleared(playoffs, MainActivity.class);
    }
}
