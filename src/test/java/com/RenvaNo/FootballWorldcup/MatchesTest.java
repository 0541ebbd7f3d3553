/*
 * Checks the match screens against match feeds. A group screen shows the six rows for its stage
 * letter in match-number order; the round of 16 and quarter-final screens label each row with its
 * match number, and the semi-final and final screens use their own labels. playoffs() loads a
 * seven-row feed once through the semi-final screen's update button, so every screen opened later
 * reads those stored rows.
 */
package com.RenvaNo.FootballWorldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

public class MatchesTest extends Screens {

    private PLActivity playoffs() {
        // Match numbers are out of order within ro16 and sf, and the fin stage lists 2 before 1,
        // so sorting by num decides which row comes first.
        feed.put("matches.csv", "ro16;50;Sochi;30.06;Uruguay;2:1;Portugal\nro16;49;Kazan;30.06;France;4:3;Argentina\n"
                + "qf;57;Samara;06.07;Uruguay;0:2;France\nsf;62;Moscow;11.07;Croatia;2:1;England\n"
                + "sf;61;Saint Petersburg;10.07;France;1:0;Belgium\nfin;2;Moscow;15.07;France;4:2;Croatia\n"
                + "fin;1;Saint Petersburg;14.07;Belgium;2:0;England\n");
        PLActivity playoffs = tap(start(), R.id.playoff, PLActivity.class);
        // This one update fills mytable2 for every stage, not just sf.
        tap(playoffs, R.id.sf, MatchPLActivity2.class).findViewById(R.id.update).performClick();
        return playoffs;
    }

    @Test
    public void groupMatchesShowTheGroupsSixRows() {
        // The group b row and the numbers running down from 6 to 1 check that only stage a is
        // shown, in num order.
        StringBuilder csv = new StringBuilder("b;7;Kazan;7.06;Bravo;7:0;Echo\n");
        // n = 1 appends "a;1;Samara;1.06;Alpha;1:0;Delta", the file's last group a line.
        for (int n = 6; n >= 1; n--) csv.append("a;" + n + ";Samara;" + n + ".06;Alpha;" + n + ":0;Delta\n");
        feed.put("matches.csv", csv.toString());
        GroupActivity groups = tap(start(), R.id.groups, GroupActivity.class);
        MatchGroupActivity matches = tap(tap(groups, R.id.a, SGroupActivity.class), R.id.matches, MatchGroupActivity.class);
        matches.findViewById(R.id.update).performClick();
        assertEquals("Matches Group A", text(matches, R.id.groupname));
        // Row one shows match 1 although it was written last, so the screen sorts and does not
        // keep file order.
        assertEquals("Alpha 1:0 Delta", row(matches, R.id.comm11));
        assertEquals("Samara 1.06", row(matches, R.id.stadium1));
        assertEquals("Alpha 6:0 Delta", row(matches, R.id.comm16));
        assertEquals("Samara 6.06", row(matches, R.id.stadium6));
    }

    @Test
    public void roundOf16AndQuarterFinalsLabelEachMatchByNumber() {
        PLActivity playoffs = playoffs();
        MatchPLActivity ro16 = tap(playoffs, R.id.ro16, MatchPLActivity.class);
        assertEquals("Match 49", text(ro16, R.id.num1));
        assertEquals("France 4:3 Argentina", row(ro16, R.id.comm11));
        assertEquals("Sochi 30.06", row(ro16, R.id.stadium2));
        // Only two ro16 matches are stored, so the third slot's label stays empty.
        assertEquals("", text(ro16, R.id.num3));
        MatchPLActivity1 qf = tap(playoffs, R.id.qf, MatchPLActivity1.class);
        assertEquals("Match 57", text(qf, R.id.num1));
        assertEquals("Uruguay 0:2 France", row(qf, R.id.comm11));
    }

    @Test
    public void finalLabelsTheThirdPlaceMatchAndTheFinal() {
        PLActivity playoffs = playoffs();
        MatchPLActivity2 sf = tap(playoffs, R.id.sf, MatchPLActivity2.class);
        assertEquals("Match 61", text(sf, R.id.num1));
        assertEquals("Croatia 2:1 England", row(sf, R.id.comm12));
        MatchPLActivity2 fin = tap(playoffs, R.id.fin, MatchPLActivity2.class);
        // In the fin stage, num 1 is labelled as the third place match and comes first, and num 2
        // as the final.
        assertEquals("Third place match", text(fin, R.id.num1));
        assertEquals("Belgium 2:0 England", row(fin, R.id.comm11));
        assertEquals("Final", text(fin, R.id.num2));
        fin.onConfigurationChanged(new Configuration(fin.getResources().getConfiguration()));
        assertCleared(fin, MatchPLActivity2.class);
    }

    @Test
    public void finalStopsItsBannerReloadsWhenRotatedAndLeft() {
        MatchPLActivity2 fin = tap(tap(start(), R.id.playoff, PLActivity.class), R.id.fin, MatchPLActivity2.class);
        shadowOf(fin.getMainLooper()).idleFor(Duration.ofSeconds(20));
        fin.onConfigurationChanged(new Configuration(fin.getResources().getConfiguration()));
        // The rotation starts a new final screen from an intent; bannerReloading looks at every
        // task on the main looper, so the first screen's timer must have stopped as well as the
        // relaunched one's.
        MatchPLActivity2 relaunched = Robolectric.buildActivity(MatchPLActivity2.class, shadowOf(fin).getNextStartedActivity()).setup().get();
        relaunched.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(bannerReloading());
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianLabels() {
        // The Russian resources change only the labels; the final screen still reads the rows
        // stored by playoffs().
        MatchPLActivity2 fin = tap(playoffs(), R.id.fin, MatchPLActivity2.class);
        assertEquals("Матч за 3-е место", text(fin, R.id.num1));
        assertEquals("Финал", text(fin, R.id.num2));
    }
}
