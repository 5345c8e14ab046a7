/*
 * Walks the app from its launcher activity to the game host as a user would, printing each screen
 * along the way. Every activity is built through a full Robolectric lifecycle and has its shown
 * text printed, and the consent dialog's agree buttons are clicked by their labels. The loop then
 * idles the main looper 100 ms at a time, takes the next started activity from the shadow
 * application, and opens it, until the class name equals GAME_HOST or 60 s pass. System.out goes
 * to a null stream for the run, so only prints through the saved stream appear.
 */
package com.daldania.lb.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldania.lb.LbTesting;
import com.daldania.lb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user does, with Robolectric as the device and the stand-in server up: the
 * manifest's launcher activity, the consent dialog (agreed to), and on until the game host. Prints
 * each screen: which activity it is and the text it shows, dialogs included. Run by name:
 * mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Compared as a class-name string, so this runner does not need that class on its compile
     * path.
     */
    private static final String GAME_HOST = "org.cocos2dx.javascript.AppActivity";
    private static final long TIMEOUT_MS = 60_000;

    /**
     * Captured when the instance is built, before start() swaps System.out, so the screens still
     * reach the real stdout.
     */
    private final PrintStream out = System.out;

    @Test
    public void start() throws Exception {
        // The app's own debug prints would drown the screens; only this runner writes to stdout.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        try {
            run();
        } finally {
            // Restored in finally, so other tests keep stdout even when run() throws.
            System.setOut(out);
        }
    }

    private void run() throws Exception {
        LbTesting.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // setPackage limits the query to this app's own launcher entries.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
        }
        // The first match is taken, and an explicit class name gives open() a component to load.
        main.setClassName(app, found.get(0).activityInfo.name);
        out.println("== " + app.getString(R.string.app_name) + ": start from the launcher " + main.getComponent().getClassName());

        Activity screen = open(main);
        // The consent dialog: agree as a user does, then the reminder's agree if it asks.
        click(R.string.lb_premise_agree);
        // If no dialog shows this label (the reminder did not ask), click returns and nothing
        // happens.
        click(R.string.lb_license_agree);

        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!GAME_HOST.equals(screen.getClass().getName())) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no game host after " + TIMEOUT_MS + " ms; last screen "
                        + screen.getClass().getName());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity takes the intent off the queue, so each start is opened once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
            } else {
                // A short real-time pause when nothing new started, so background work can move on
                // before the next poll.
                Thread.sleep(20);
            }
        }
        out.println("== reached the game host");
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs work posted during setup, such as a dialog shown from onCreate, before the
        // screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getClass().getName(), activity.getWindow().getDecorView());
        return activity;
    }

    /** Clicks the shown dialog's button that carries this label (none showing: nothing to do). */
    private void click(int label) {
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        String text = RuntimeEnvironment.getApplication().getString(label);
        // Matches the resource string exactly, so a label with other text or spacing is not found.
        View button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            return;
        }
        print("dialog", dialog.getWindow().getDecorView());
        out.println("   click \"" + text + "\"");
        button.performClick();
        // Gives the dialog's click 500 ms of looper clock to take effect, for example to start the
        // next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void print(String what, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        out.println("-- " + what + (texts.isEmpty() ? " (no text)" : ""));
        for (String t : texts) {
            out.println("   " + t);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                texts.add(t.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        // contentEquals compares with any CharSequence, so styled text matches as well as a plain
        // String.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // A depth-first search in child order: the first shown match wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
