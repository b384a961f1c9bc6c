/*
 * Drives ChronoWorkoutPlayerWithPreview over the two-exercise session that player() builds, with a
 * RecordingListener collecting the player's events as strings. Time moves only through run, which
 * advances the main looper's clock, so each test decides exactly how many seconds pass. The first
 * GoAhead starts the first exercise and the second starts its 30 s rest. The tests cover the
 * chrono, the running-out and time-out events, the notificator's configured actions and the
 * preview moves.
 */
package it.dalrodex.droidbuilding.common.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.notifications.VibratorService;
import it.dalrodex.droidbuilding.common.player.config.ChronoWorkoutPlayerConfig;
import it.dalrodex.droidbuilding.common.player.notifications.ChronoWorkoutPlayerNotificator;

/** The player's own classes are instrumented so that its clock is the looper's, which the tests move on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "it.dalrodex.droidbuilding.common.player")
public class ChronoWorkoutPlayerTest {
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty event list.
     */
    private final RecordingListener listener = new RecordingListener();

    private static void run(long seconds) {
        // Advances the looper clock by the given seconds and runs every task that falls due in
        // that span.
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** One classic series of 10 reps with a 30 s rest, then a second exercise. */
    private ChronoWorkoutPlayerWithPreview player(ChronoWorkoutPlayerConfig config) {
        ChronoWorkoutPlayerWithPreview player = new ChronoWorkoutPlayerWithPreview(RuntimeEnvironment.getApplication(), WorkoutPlayerTest.EXERCISES);
        // Every test starts with a 10 s running-out lead. The player keeps this same config
        // object, so changes made afterwards, as in the second test, still apply.
        config.SecTimeRunningOut = 10;
        player.setConfig(config);
        player.setListener(listener);
        WorkoutSession session = new WorkoutSession();
        session.Workouts.addAll(Arrays.asList(WorkoutPlayerTest.classic(1, 1, 10, 80f, 30000), WorkoutPlayerTest.classic(2, 1, 8, 60f, 0)));
        player.LoadSession(session);
        return player;
    }

    @Test
    public void chronoCountsPausesResetsAndWatchesTheRest() {
        ChronoWorkoutPlayerWithPreview player = player(new ChronoWorkoutPlayerConfig());
        player.GoAhead();
        run(5);
        assertTrue(player.IsRunning());
        assertEquals("05''", player.getTime());
        player.PauseChrono();
        run(5);
        assertTrue(player.IsPaused());
        // While paused the shown time stays at five seconds even though the clock moves on.
        assertEquals("05''", player.getTime());
        player.ResetChrono();
        // Resetting leaves the time display empty.
        assertEquals("", player.getTime());

        player.GoAhead(); // the 30 s rest
        // With a 30 s rest and a 10 s lead the warning falls due at 20 s. There is none after 19
        // s, exactly one after 21 s, and the rest-over event fires once after 31 s.
        run(19);
        assertFalse(listener.events.contains("running out"));
        run(2);
        assertEquals(1, Collections.frequency(listener.events, "running out"));
        assertFalse(listener.events.contains("rest over"));
        run(10);
        assertEquals(1, Collections.frequency(listener.events, "rest over"));
        player.close();
    }

    @Test
    public void withoutARunningOutLeadTheRestStillTimesOut() {
        ChronoWorkoutPlayerConfig config = new ChronoWorkoutPlayerConfig();
        ChronoWorkoutPlayerWithPreview player = player(config);
        // Set after player(), which puts the lead at 10. With a lead of 0 no warning fires, yet
        // the time-out still comes at 30 s.
        config.SecTimeRunningOut = 0;
        player.GoAhead();
        player.GoAhead(); // the 30 s rest
        run(31);
        assertFalse(listener.events.contains("running out"));
        assertEquals(1, Collections.frequency(listener.events, "rest over"));
        player.close();
    }

    @Test
    public void notificatorPerformsTheConfiguredActions() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        ChronoWorkoutPlayerConfig config = new ChronoWorkoutPlayerConfig();
        config.ActionTimeRunningOut = ChronoWorkoutPlayerConfig.ACTION_VIBRATE;
        config.ActionTimeOut = ChronoWorkoutPlayerConfig.ACTION_GO_AHEAD;
        ChronoWorkoutPlayerWithPreview player = player(config);
        player.setNotificator(new ChronoWorkoutPlayerNotificator(activity, config));
        player.GoAhead();
        player.GoAhead(); // the rest
        run(21);
        // At 21 s the vibrate action has started VibratorService.
        Intent vibration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VibratorService.class.getName(), vibration.getComponent().getClassName());
        run(10);
        // At 31 s the go-ahead action has moved on to the second exercise by itself. The vibration
        // service has also been stopped by then.
        assertTrue(listener.events.contains("Ex2#0")); // went ahead by itself
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

        // A second notificator is driven directly, without the clock, to try the other actions. It
        // reads the same config object, so each change below applies to the next Handle call.
        ChronoWorkoutPlayerNotificator notificator = new ChronoWorkoutPlayerNotificator(activity, config);
        config.ActionTimeOut = ChronoWorkoutPlayerConfig.ACTION_STOP_TIME;
        player.StartChrono();
        notificator.HandleOnTimeOut(player);
        // The stop-time action pauses the chrono started just before.
        assertTrue(player.IsPaused());

        config.ActionTimeRunningOut = ChronoWorkoutPlayerConfig.ACTION_BLINK;
        notificator.HandleOnTimeRunningOut(player);
        // The blink sets the brightness through posted work, so the value is polled for about half
        // a second.
        for (int i = 0; i < 100 && activity.getWindow().getAttributes().screenBrightness != 0f; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0f, activity.getWindow().getAttributes().screenBrightness, 0f);

        AtomicBoolean played = new AtomicBoolean();
        // The sound action is detected by a media player being created.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> played.set(true));
        config.ActionTimeOut = ChronoWorkoutPlayerConfig.ACTION_SOUND;
        notificator.HandleOnTimeOut(player);
        assertTrue(played.get());
        notificator.close();
        player.close();
    }

    @Test
    public void previewMovesAreReported() {
        ChronoWorkoutPlayerWithPreview player = player(new ChronoWorkoutPlayerConfig());
        // Preview moves start from the first exercise, which this GoAhead makes current.
        player.GoAhead();
        listener.events.clear();
        player.MovePreviewNext(); // the rest
        player.MovePreviewNext(); // the second exercise
        assertTrue(player.IsPreviewActive());
        player.MovePreviewPrevious();
        player.MovePreviewOnCurrent();
        assertFalse(player.IsPreviewActive());
        // Preview reports the exercise at each position, and the rest position belongs to the
        // first exercise. So next, next, previous and back-to-current report Ex1, Ex2, Ex1 and
        // Ex1, and returning to current ends the preview.
        assertEquals(Arrays.asList("preview Ex1", "preview Ex2", "preview Ex1", "preview Ex1"), listener.events);

        player.MovePreviewNext();
        player.MovePreviewNext();
        // Two moves from the first exercise reach the second. Going ahead from there and then once
        // more must record "Ex2#0" as the second-to-last event.
        player.GoAheadFromPreviewPosition();
        player.GoAhead();
        assertEquals("Ex2#0", listener.events.get(listener.events.size() - 2));
        player.close();
    }
}
