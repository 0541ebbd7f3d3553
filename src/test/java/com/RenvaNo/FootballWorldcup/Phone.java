/*
 * Runs the app in Robolectric and drives it from the taps property, keeping its own stack of
 * activity controllers, because Robolectric only records the intents a screen starts. After each
 * tap it reads the intent the top screen started: a chooser is printed as shared text, a screen
 * intent pushes a new controller after popping down to the target when CLEAR_TOP is set, and a
 * finishing screen is popped. It then prints the top screen's visible texts and any new alert
 * title, and stops once the stack is empty.
 */
package com.RenvaNo.FootballWorldcup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's host for a person: starts MainActivity, then follows the words of the system property
 * taps (a view's id name, BACK, OFFLINE or ROTATE), printing each screen. Run it with
 * mvn -q test -Dtest=Phone -Dtaps="groups a table".
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    /**
     * The bottom entry is MainActivity and the top is the screen shown; every screen started is
     * pushed here and destroyed when popped.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The dialog seen at the last print, so an alert that stays latest is printed only once.
     */
    private Dialog shown;

    @Test
    public void run() throws Exception {
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        print();
        // An empty property splits into one empty word, which is skipped, so only the main menu is
        // printed.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) continue;
            System.out.println("> " + tap);
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            Activity screen = top.get();
            if (tap.equals("BACK")) {
                // The screens handle Back in onKeyDown, most of them by starting the screen below.
                screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                // A screen that leaves Back to the system is finished, as its key-up would do.
                if (shadowOf(screen).peekNextStartedActivity() == null) screen.onBackPressed();
            } else if (tap.equals("OFFLINE")) {
                // Only the connectivity the screens read is set to no network; no tap turns it
                // back on.
                shadowOf((ConnectivityManager) screen.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            } else if (tap.equals("ROTATE")) {
                boolean portrait = screen.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                // "+land" or "+port" is added to the current qualifiers, and configurationChange
                // then gives the new configuration to the top screen.
                RuntimeEnvironment.setQualifiers(portrait ? "+land" : "+port");
                top.configurationChange();
            } else {
                // An unknown name gives 0, and a known id that this layout lacks gives a null
                // view; both only print a note.
                int id = screen.getResources().getIdentifier(tap, "id", screen.getPackageName());
                View view = id == 0 ? null : screen.findViewById(id);
                if (view == null) System.out.println("(no " + tap + " on this screen)");
                else view.performClick();
            }
            // Read right after the tap, so only the intent that this tap caused is handled, and it
            // is used up here.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                Intent share = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("(shares) " + share.getStringExtra(Intent.EXTRA_TEXT));
            } else if (next != null) {
                // The screen class is looked up by the intent's component name, so only explicit
                // intents are followed.
                Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // CLEAR_TOP drops the screens above the target and, in the standard launch mode,
                // the target itself, which starts again.
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    // Searches from the top, so the nearest screen of the target class is the one
                    // cleared, together with all above it.
                    for (int i = stack.size() - 1; i >= 0; i--) {
                        if (stack.get(i).get().getClass() == target) {
                            while (stack.size() > i) stack.remove(stack.size() - 1).pause().stop().destroy();
                            break;
                        }
                    }
                }
                // The target is pushed even after a clear, so it is rebuilt from this intent as a
                // new screen.
                stack.add(Robolectric.buildActivity(target, next).setup());
            } else if (screen.isFinishing()) {
                // A Back that started no screen finished this one: it is popped and destroyed as
                // the system would.
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (stack.isEmpty()) {
                    System.out.println("(the app is closed)");
                    return;
                }
            }
            print();
        }
    }

    private void print() {
        Activity screen = stack.get(stack.size() - 1).get();
        System.out.println("== " + screen.getClass().getSimpleName());
        // android.R.id.content holds the layout given to setContentView, without the window's
        // decoration.
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an AlertDialog that is new since the last print and still open is printed.
        if (dialog != shown && dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("(alert) " + shadowOf((AlertDialog) dialog).getTitle());
        }
        shown = dialog;
    }

    /** One line a text, or a table row's texts on one line. */
    private void print(View view) {
        // A hidden view hides its children too, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TableRow) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View cell = ((ViewGroup) view).getChildAt(i);
                // Hidden and empty cells are skipped, so cells "1", "", "Alpha" print as "1 |
                // Alpha".
                if (cell instanceof TextView && cell.getVisibility() == View.VISIBLE && ((TextView) cell).getText().length() > 0) {
                    line.append(line.length() > 0 ? " | " : "").append(((TextView) cell).getText());
                }
            }
            if (line.length() > 0) System.out.println(line);
        } else if (view instanceof ViewGroup) {
            // Other groups are walked child by child in layout order, so texts print top to
            // bottom.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
    }
}
