/*
 * Runs the app the way its hosts would, inside Robolectric, and prints each step instead of
 * asserting anything. Each step follows the same path: resolve the launcher intent from the
 * manifest, build that activity, then take the intent it started from the application's record and
 * build that activity too. The static entry points are then called on the game activity. Because
 * that record is a queue, every launch or exit must be followed by exactly one next(), or later
 * reads pick up the wrong intent.
 */
package com.rendatro.muchosmineros;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its hosts do: Android's launcher starts the launcher activity from the
 * manifest, and the game's Unity scripts call the static entry points. Prints what each step did.
 * Run with: mvn -q test -Dtest=MuchosHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class MuchosHostExample
{
    /**
     * Its shadow records every startActivity call, and next() reads from that record.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception
    {
        Activity game = start(launch(), "game screen");

        System.out.println("script: checkIfUnlocked -> " + MuchosActivity.checkIfUnlocked(game));
        MuchosActivity.setUnlocked(true);
        System.out.println("script: setUnlocked(true); checkIfUnlocked -> " + MuchosActivity.checkIfUnlocked(game));
        // Launching again after changing the flag shows in the printed flags whether the new game
        // start is kept out of recents; the returned intent itself is not used.
        launch();
        MuchosActivity.setUnlocked(false);
        System.out.println("script: setUnlocked(false); checkIfUnlocked -> " + MuchosActivity.checkIfUnlocked(game));
        launch();

        // The same view is passed to barsShownBySystem, so the printout shows whether immersive
        // mode re-hid the bars on it.
        View content = game.findViewById(android.R.id.content);
        UIListenerBridge.turnOnImmersiveMode(game);
        System.out.println("script: turnOnImmersiveMode");
        barsShownBySystem(content);
        UIListenerBridge.turnOffImmersiveMode(game);
        System.out.println("script: turnOffImmersiveMode");
        barsShownBySystem(content);

        ExitActivity.exitApplication(game);
        System.out.println("script: exitApplication");
        // exitApplication only started an activity; building it shows whether it finishes at once.
        start(next(), "exit");
    }

    /** Does what the launcher does, and returns the intent that the launcher activity started. */
    private Intent launch() throws Exception
    {
        // Resolves the MAIN/LAUNCHER activity from the manifest; a null result would throw at the
        // next line.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: starts " + launcher.getComponent().getShortClassName());
        start(launcher, "launcher");
        return next();
    }

    private Intent next()
    {
        // Removes and returns the oldest recorded start, or null if none is pending, which would
        // throw below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("  started " + intent.getComponent().getShortClassName() + " with flags 0x"
                + Integer.toHexString(intent.getFlags()) + (((intent.getFlags()
                & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) != 0) ? " (kept out of recents)" : ""));
        return intent;
    }

    private Activity start(Intent intent, String what) throws Exception
    {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed along so the built activity sees the same flags through getIntent;
        // setup runs the lifecycle through resume and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("  " + what + " activity " + type.getSimpleName() + " finishing: " + activity.isFinishing());
        return activity;
    }

    /** Stands for the system showing the bars: clears the content view's flags and tells its listener. */
    private void barsShownBySystem(View content)
    {
        content.setSystemUiVisibility(0);
        // Clearing the flags alone notifies no one, so the change is dispatched to the listener by
        // hand.
        content.dispatchSystemUiVisibilityChanged(0);
        // The main looper is paused, so a task the listener posted with a delay only runs once the
        // clock is advanced past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        System.out.println("  system shows the bars; 10 ms later the content view's system UI visibility is 0x"
                + Integer.toHexString(content.getSystemUiVisibility()));
    }
}
