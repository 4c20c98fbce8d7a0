/*
 * Checks the app's launch, unlock, immersive-mode and exit behaviour under Robolectric, using its
 * paused main looper and the record of started activities. launch() builds MuchosActivity and
 * takes the intent it started, startGame() builds GameActivity from that intent, and
 * idleMainLooper() moves the looper clock forward. The tests share static state through the
 * unlocked flag and ImmersiveModeToggler.Instance, so the tests that depend on Instance set it to
 * null first.
 */
package com.rendatro.muchosmineros;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK;
import static android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MuchosMinerosTest
{
    /**
     * Every game or exit start carries these flags; while locked,
     * FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS is added on top.
     */
    private static final int GAME_TASK_FLAGS =
            FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_NO_ANIMATION;
    /**
     * The visibility is ANDed with this mask before comparing, so other bits set alongside these
     * do not fail a check.
     */
    private static final int BARS_HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;

    /** Launches MuchosActivity and returns the intent it started. */
    private static Intent launch()
    {
        MuchosActivity muchos = Robolectric.buildActivity(MuchosActivity.class).setup().get();
        // MuchosActivity must already be finishing after setup, having handed off to the game.
        assertTrue(muchos.isFinishing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static GameActivity startGame()
    {
        return Robolectric.buildActivity(GameActivity.class, launch()).setup().get();
    }

    private static void idleMainLooper(long millis)
    {
        // Each call advances the clock by millis and runs every task due by then, so waits add up
        // across calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launchStartsGameInFreshTaskOutOfRecentsWhileLocked()
    {
        assertEquals(GAME_TASK_FLAGS | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, launch().getFlags());
    }

    @Test
    public void unlockedFlagIsReadBackAndKeepsTheNextGameInRecents()
    {
        launch();
        MuchosActivity.setUnlocked(true);
        assertTrue(MuchosActivity.checkIfUnlocked(RuntimeEnvironment.getApplication()));
        assertEquals(GAME_TASK_FLAGS, launch().getFlags());

        // Turning the flag off must bring the recents exclusion back, so the flag is read at every
        // launch, not once.
        MuchosActivity.setUnlocked(false);
        assertFalse(MuchosActivity.checkIfUnlocked(RuntimeEnvironment.getApplication()));
        assertEquals(GAME_TASK_FLAGS | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, launch().getFlags());
    }

    @Test
    public void gameScreenRunsOnThePlayerActivity()
    {
        GameActivity game = startGame();
        assertFalse(game.isFinishing());
        // An attached decor view shows that setup carried the game through to a visible window.
        assertTrue(game.getWindow().getDecorView().isAttachedToWindow());
    }

    @Test
    public void immersiveModeHidesTheBarsTenMillisecondsAfterTheLastTimeTheyShow()
    {
        GameActivity game = startGame();
        View content = game.findViewById(android.R.id.content);
        UIListenerBridge.turnOnImmersiveMode(game);

        // The trace: the bars show at t=0 and again at t=5. At t=14, only 9 ms after the last
        // show, the bars are still visible. At t=15 they are hidden, so each show restarts a 10 ms
        // delay.
        content.dispatchSystemUiVisibilityChanged(0);
        idleMainLooper(5);
        content.dispatchSystemUiVisibilityChanged(0);
        idleMainLooper(9);
        assertEquals(0, content.getSystemUiVisibility());
        idleMainLooper(1);
        assertEquals(BARS_HIDDEN, content.getSystemUiVisibility() & BARS_HIDDEN);

        ImmersiveModeToggler.turnOffImmersiveMode(game);
        // After turning immersive mode off, a full 10 ms wait must still leave the visibility at
        // 0, so the listener no longer re-hides the bars.
        content.setSystemUiVisibility(0);
        content.dispatchSystemUiVisibilityChanged(0);
        idleMainLooper(10);
        assertEquals(0, content.getSystemUiVisibility());
    }

    @Test
    public void togglerActivityBecomesInstanceOnceAndHidesItsOwnBarsAgain()
    {
        ImmersiveModeToggler.Instance = null;
        ImmersiveModeToggler toggler = Robolectric.buildActivity(ImmersiveModeToggler.class).setup().get();
        // The second toggler is only created, and Instance must still be the first, so onCreate
        // keeps an Instance that already exists.
        ImmersiveModeToggler second = Robolectric.buildActivity(ImmersiveModeToggler.class).create().get();
        assertSame(toggler, ImmersiveModeToggler.Instance);
        // What Android checks after onCreate, else it throws SuperNotCalledException.
        assertTrue(ReflectionHelpers.<Boolean>getField(second, "mCalled"));

        View content = toggler.findViewById(android.R.id.content);
        // The toggler is passed as its own context, so it must hide its own bars 10 ms after they
        // show.
        ImmersiveModeToggler.turnOnImmersiveMode(toggler);
        content.dispatchSystemUiVisibilityChanged(0);
        idleMainLooper(10);
        assertEquals(BARS_HIDDEN, content.getSystemUiVisibility() & BARS_HIDDEN);
    }

    @Test
    public void bothEntryPointsTurnImmersiveModeOnBeforeAnyTogglerExists()
    {
        ImmersiveModeToggler.Instance = null;
        // Both entry points are given only the application, with no toggler built, and must still
        // create an Instance with isImmersive set.
        UIListenerBridge.turnOnImmersiveMode(RuntimeEnvironment.getApplication());
        assertTrue(ImmersiveModeToggler.Instance.isImmersive);

        ImmersiveModeToggler.Instance = null;
        ImmersiveModeToggler.turnOnImmersiveMode(RuntimeEnvironment.getApplication());
        assertTrue(ImmersiveModeToggler.Instance.isImmersive);
    }

    @Test
    public void exitStartsExitActivityThatFinishesAndRemovesItsTask()
    {
        GameActivity game = startGame();
        ExitActivity.exitApplication(game);
        Intent exit = shadowOf(game).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // The exit start uses the same flags as a locked launch, so it is also kept out of
        // recents.
        assertEquals(GAME_TASK_FLAGS | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, exit.getFlags());

        // Only create is run: the exit activity must already be finishing by then.
        ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).create().get();
        assertTrue(exitActivity.isFinishing());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Exiting Muchos Mineros");
        // Only the newest entry under this tag is checked; an empty log would throw here.
        assertEquals("finishAndRemoveTask", logs.get(logs.size() - 1).msg);
    }
}
